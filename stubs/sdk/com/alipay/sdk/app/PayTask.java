// Billing stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which no registry serves.
// No payment can be made here: payV2 always answers "6001" (cancelled, unpaid), never "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
        // Nothing to show: there is no payment screen in this stand-in.
    }

    /**
     * Called off the main thread by the app. The order info is not sent anywhere.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }
}

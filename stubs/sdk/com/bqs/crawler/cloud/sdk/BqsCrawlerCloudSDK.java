// Plain stand-in for the carrier-login SDK (com.bqs.crawler.cloud.sdk), a sign-in service no registry
// serves. loginMno() answers the listener on the main thread from the params it was given: success
// when name, ID number and mobile are all non-empty, else failure "PARAMS_MISSING".
package com.bqs.crawler.cloud.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BqsCrawlerCloudSDK {
    /** The carrier (mobile network operator) service. */
    private static final int SERVICE_MNO = 1;

    private static OnLoginResultListener sListener;
    private static BqsParams sParams;

    /** The real SDK opens its login screen from this activity; the stand-in has none. */
    public static void setFromActivity(Activity activity) {
    }

    public static void setOnLoginResultListener(OnLoginResultListener listener) {
        sListener = listener;
    }

    public static void setParams(BqsParams params) {
        sParams = params;
    }

    public static void loginMno() {
        final OnLoginResultListener listener = sListener;
        final BqsParams params = sParams;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params != null && !TextUtils.isEmpty(params.getName())
                    && !TextUtils.isEmpty(params.getCertNo()) && !TextUtils.isEmpty(params.getMobile())) {
                listener.onLoginSuccess(SERVICE_MNO);
            } else {
                listener.onLoginFailure("PARAMS_MISSING", "姓名、身份证号或手机号为空", SERVICE_MNO);
            }
        });
    }
}

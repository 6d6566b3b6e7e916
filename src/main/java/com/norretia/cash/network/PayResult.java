/*
 * Wraps the key/value map returned by a payment SDK and keeps the status code and result text.
 */
package com.norretia.cash.network;

import java.util.Map;

/**
 * 支付宝 payV2 返回结果 (resultStatus "9000" 为支付成功)
 */
public class PayResult {

    private String mResultStatus;
    private String mResult;

    /**
     * Missing keys leave the fields null, and a null map throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        mResultStatus = rawResult.get("resultStatus");
        mResult = rawResult.get("result");
    }

    public String getResultStatus() {
        return mResultStatus;
    }

    public String getResult() {
        return mResult;
    }
}

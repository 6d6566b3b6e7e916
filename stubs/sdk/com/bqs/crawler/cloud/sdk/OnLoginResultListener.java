// Plain stand-in for the carrier-login SDK's result listener (com.bqs.crawler.cloud.sdk), which no
// registry serves. Shaped as PhoneCertificateActivity implements it.
package com.bqs.crawler.cloud.sdk;

public interface OnLoginResultListener {
    void onLoginSuccess(int serviceId);

    void onLoginFailure(String resultCode, String resultDesc, int serviceId);
}

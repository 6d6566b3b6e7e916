// Plain stand-in for the carrier-login SDK's parameters (com.bqs.crawler.cloud.sdk), which no registry
// serves. Holds what the app sets; BqsCrawlerCloudSDK reads name, ID number and mobile.
package com.bqs.crawler.cloud.sdk;

public class BqsParams {
    private String mName;
    private String mCertNo;
    private String mMobile;
    private String mPartnerId;
    private int mThemeColor;

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setCertNo(String certNo) {
        mCertNo = certNo;
    }

    public String getCertNo() {
        return mCertNo;
    }

    public void setMobile(String mobile) {
        mMobile = mobile;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setPartnerId(String partnerId) {
        mPartnerId = partnerId;
    }

    /** The login screen's colour; this stand-in has no screen, so it is only kept. */
    public void setThemeColor(int themeColor) {
        mThemeColor = themeColor;
    }
}

/*
 * Process-wide store for the session values that RetrofitManager's interceptor copies onto each
 * request. A setter takes effect from the next request sent. The values live only in memory, so a
 * new process starts with nulls and status 0.
 */
package com.norretia.cash.util;

/**
 * Holds the login values that go on every request's headers.
 */
public class HeaderManager {

    private static final HeaderManager INSTANCE = new HeaderManager();

    /**
     * A null value is skipped by the interceptor, so that header is simply absent.
     */
    private String mAuthKey;
    private String mSessionId;
    private String mPhone;
    // 1 once logged in
    private int mStatus;

    private HeaderManager() {
    }

    public static HeaderManager getInstance() {
        return INSTANCE;
    }

    public String getAuthKey() {
        return mAuthKey;
    }

    public void setAuthKey(String authKey) {
        mAuthKey = authKey;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        mSessionId = sessionId;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * The interceptor sends this number as text in the status header.
     */
    public void setStatus(int status) {
        mStatus = status;
    }
}

/*
 * Payload of the login, registration and user-info calls. authKey and sessionId carry the session
 * values, and the two nested beans carry profile and identity. Any part missing from the JSON
 * stays null.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 登录 / 用户信息接口返回的数据
 */
public class UserInfoData implements Serializable {

    private String authKey;
    private String sessionId;
    private UserInfoBean userInfoBean;
    private IdInfoBean idInfoBean;

    public String getAuthKey() {
        return authKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public IdInfoBean getIdInfoBean() {
        return idInfoBean;
    }
}

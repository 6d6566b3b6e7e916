/*
 * Basic account profile, nested in UserInfoData and also returned alone by the nickname call. It
 * is Serializable to match its parent.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 用户基本信息
 */
public class UserInfoBean implements Serializable {

    private String userId;
    private String phone;
    private String userName; // 昵称
    private String registDate; // 注册时间

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserName() {
        return userName;
    }

    public String getRegistDate() {
        return registDate;
    }
}

/*
 * Identity fields nested in the login data. It is Serializable, like the enclosing UserInfoData,
 * so the whole object graph can be serialized.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 实名信息
 */
public class IdInfoBean implements Serializable {

    private String userId;
    private String name;
    private String idCardNumber;

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }
}

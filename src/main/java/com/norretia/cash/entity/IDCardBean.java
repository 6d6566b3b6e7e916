/*
 * Name and ID number read from a card image, filled by Gson.
 */
package com.norretia.cash.entity;

/**
 * 身份证 OCR 结果
 */
public class IDCardBean {

    private String name;
    private String idCardNumber;

    public String getName() {
        return name;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }
}

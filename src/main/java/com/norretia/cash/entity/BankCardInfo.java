/*
 * Bank name and card number of the bound card, read-only, filled by Gson.
 */
package com.norretia.cash.entity;

/**
 * 绑定的银行卡
 */
public class BankCardInfo {

    private String bankname;
    private String bankcard;

    public String getBankname() {
        return bankname;
    }

    public String getBankcard() {
        return bankcard;
    }
}

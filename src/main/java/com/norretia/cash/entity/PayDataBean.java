/*
 * Payment parameters returned by the server, read-only and filled by Gson. The snake_case field
 * names must match the JSON keys exactly. If a key differs, Gson leaves that field null without
 * any error.
 */
package com.norretia.cash.entity;

/**
 * 后台返回的连连支付参数
 */
public class PayDataBean {

    private String busi_partner;
    private String no_order;
    private String dt_order;
    private String notify_url;
    private String sign_type;
    private String sms_param;
    private String risk_item;
    private String card_no;
    private String oid_partner;
    /**
     * The signature comes from the server as a string and is exposed unchanged, like every other
     * field.
     */
    private String sign;

    public String getBusi_partner() {
        return busi_partner;
    }

    public String getNo_order() {
        return no_order;
    }

    public String getDt_order() {
        return dt_order;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getSms_param() {
        return sms_param;
    }

    public String getRisk_item() {
        return risk_item;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getOid_partner() {
        return oid_partner;
    }

    public String getSign() {
        return sign;
    }
}

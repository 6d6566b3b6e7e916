/*
 * Read-only review state of a submitted payment account. Gson fills it from the status call,
 * because it has no setters.
 */
package com.norretia.cash.entity;

/**
 * 支付宝账号审核状态
 */
public class AlipayStatusBean {

    private int status; // 0 未提交, 1 审核中, 2 被拒绝, 3 审核不通过, 4 审核通过
    private String username; // 支付宝账号
    private String createTime; // 提交时间
    private String passtime; // 通过时间
    private String reason; // 审核备注

    /**
     * Returns the raw code. Callers compare it against the values listed on the field.
     */
    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPasstime() {
        return passtime;
    }

    public String getReason() {
        return reason;
    }
}

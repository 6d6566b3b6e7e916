/*
 * A loan order as returned by the create, list and detail calls. Every field is read-only and set
 * by Gson. Amounts, dates and day counts stay as server strings, so callers parse them before
 * doing arithmetic. Only loanStatus and isOverdue are ints, which allows direct comparison.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 借款订单
 */
public class OrderBean implements Serializable {

    private String orderId;
    private String loanAmount;
    private String loanPeriod;
    /**
     * A missing key leaves 0, which matches none of the listed statuses.
     */
    private int loanStatus; // 1 审核中, 2 被拒绝, 3 已同意, 4 待还款, 5 已还款
    /**
     * Overdue is kept apart from loanStatus, so both need checking when deciding how to show an
     * order.
     */
    private int isOverdue; // 1 逾期
    private String receivedAmount;
    private String feeAmount;
    private String shouldPay;
    private String penaltInterest; // 逾期罚息
    private String loanDate;
    private String repayDate;
    private String repayDateReal; // 实际还款日
    private String overDueDay; // 逾期天数
    private String beforeRepayDay; // 距离还款日天数

    public String getOrderId() {
        return orderId;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public String getLoanPeriod() {
        return loanPeriod;
    }

    public int getLoanStatus() {
        return loanStatus;
    }

    public int getIsOverdue() {
        return isOverdue;
    }

    public String getReceivedAmount() {
        return receivedAmount;
    }

    public String getFeeAmount() {
        return feeAmount;
    }

    public String getShouldPay() {
        return shouldPay;
    }

    public String getPenaltInterest() {
        return penaltInterest;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public String getRepayDateReal() {
        return repayDateReal;
    }

    public String getOverDueDay() {
        return overDueDay;
    }

    public String getBeforeRepayDay() {
        return beforeRepayDay;
    }
}

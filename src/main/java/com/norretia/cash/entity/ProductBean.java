/*
 * Product configuration with a limit, a show flag, and loan amount and period as primitive ints,
 * plus fee and payment figures as Strings.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

/**
 * 产品配置
 *
 */
public class ProductBean implements Serializable {
	/**
	 * Primitive ints default to 0 when unset, so a missing value cannot be told apart from a real
	 * zero. With no serialVersionUID declared, Java serialization derives one from the class
	 * structure, so adding or changing members changes it.
	 */
	private int limit;
	private int isShow;
	private String feeAmount;
	private String shouldPay;
	private String receivedAmount;
	private int loanAmount;
	private int loanPeriod;

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getIsShow() {
		return isShow;
	}

	public void setIsShow(int isShow) {
		this.isShow = isShow;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}

	public String getShouldPay() {
		return shouldPay;
	}

	public void setShouldPay(String shouldPay) {
		this.shouldPay = shouldPay;
	}

	public String getReceivedAmount() {
		return receivedAmount;
	}

	public void setReceivedAmount(String receivedAmount) {
		this.receivedAmount = receivedAmount;
	}

	public int getLoanAmount() {
		return loanAmount;
	}

	public void setLoanAmount(int loanAmount) {
		this.loanAmount = loanAmount;
	}

	public int getLoanPeriod() {
		return loanPeriod;
	}

	public void setLoanPeriod(int loanPeriod) {
		this.loanPeriod = loanPeriod;
	}

}

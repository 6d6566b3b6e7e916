/*
 * Describes one renewal record with an id, amounts, dates, period and charges, all as Strings.
 * Only renewId is annotated, so Gson reads it from the renew_id key while every other field uses
 * its own name as the JSON key.
 */
package com.norretia.cash.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RenewalInfoBean implements Serializable {
	/**
	 * Changing this key string breaks reading the id, whereas renaming the Java field does not.
	 */
	@SerializedName("renew_id")
	private String renewId;
	/**
	 * Amounts and times stay Strings, so any parsing of numbers or dates falls to the caller, and
	 * absent keys leave them null.
	 */
	private String totalAmount;

	private String applicationTime;
	private String loanPeriod;
	private String endTime;
	private String renewPrincipal;
	
	private String serviceCharge;
	private String penaltInterest;

	public String getRenewId() {
		return renewId;
	}

	public void setRenewId(String renewId) {
		this.renewId = renewId;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getApplicationTime() {
		return applicationTime;
	}

	public void setApplicationTime(String applicationTime) {
		this.applicationTime = applicationTime;
	}

	public String getLoanPeriod() {
		return loanPeriod;
	}

	public void setLoanPeriod(String loanPeriod) {
		this.loanPeriod = loanPeriod;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRenewPrincipal() {
		return renewPrincipal;
	}

	public void setRenewPrincipal(String renewPrincipal) {
		this.renewPrincipal = renewPrincipal;
	}

	public String getServiceCharge() {
		return serviceCharge;
	}

	public void setServiceCharge(String serviceCharge) {
		this.serviceCharge = serviceCharge;
	}

	public String getPenaltInterest() {
		return penaltInterest;
	}

	public void setPenaltInterest(String penaltInterest) {
		this.penaltInterest = penaltInterest;
	}
	
}

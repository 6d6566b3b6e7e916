/*
 * Describes one loan option: whether it is active, the amount and period as nullable Integers, and
 * the payable, received and fee figures kept as Strings. It implements Serializable so instances
 * can go through Java serialization, and the fields are only stored and returned, with no
 * calculation linking them.
 */
package com.norretia.cash.entity;

import java.io.Serializable;

public class ProducetBeanList implements Serializable {
	
	/**
	 * The fixed version id keeps earlier serialized instances readable after compatible field
	 * changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 1L; 

	/**
	 * Boxed Integer fields stay null when never set, and assigning such a getter result to an int
	 * throws NullPointerException on unboxing.
	 */
	private Integer isActived;
	private Integer loanAmount;
	private Integer loanPeriod;
	
	/**
	 * Money figures are Strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String shouldPay;
	private String receivedAmount;
	
	private String feeAmount;
	private String paySystemFee;
	private String loanPlatformFee;
	private String receiveInterest;
	private String riskAssessmentFee;
	private String auditServiceFee;
	
	public Integer getIsActived() {
		return isActived;
	}
	public void setIsActived(Integer isActived) {
		this.isActived = isActived;
	}
	public Integer getLoanAmount() {
		return loanAmount;
	}
	public void setLoanAmount(Integer loanAmount) {
		this.loanAmount = loanAmount;
	}
	public Integer getLoanPeriod() {
		return loanPeriod;
	}
	public void setLoanPeriod(Integer loanPeriod) {
		this.loanPeriod = loanPeriod;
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
	public String getFeeAmount() {
		return feeAmount;
	}
	public void setFeeAmount(String feeAmount) {
		this.feeAmount = feeAmount;
	}
	public String getPaySystemFee() {
		return paySystemFee;
	}
	public void setPaySystemFee(String paySystemFee) {
		this.paySystemFee = paySystemFee;
	}
	public String getLoanPlatformFee() {
		return loanPlatformFee;
	}
	public void setLoanPlatformFee(String loanPlatformFee) {
		this.loanPlatformFee = loanPlatformFee;
	}
	public String getReceiveInterest() {
		return receiveInterest;
	}
	public void setReceiveInterest(String receiveInterest) {
		this.receiveInterest = receiveInterest;
	}
	public String getRiskAssessmentFee() {
		return riskAssessmentFee;
	}
	public void setRiskAssessmentFee(String riskAssessmentFee) {
		this.riskAssessmentFee = riskAssessmentFee;
	}
	public String getAuditServiceFee() {
		return auditServiceFee;
	}
	public void setAuditServiceFee(String auditServiceFee) {
		this.auditServiceFee = auditServiceFee;
	}

}

/*
 * Holds eight String values under snake_case field names, each read and written only through its
 * matching getter and setter, with no checks or conversion. The class has no serialization
 * annotations, so a mapper that keys on field names, as Gson does by default, uses these names
 * exactly as written.
 */
package com.norretia.cash.entity;

public class BindCardBean {
	/**
	 * Fields that are never set stay null, and the setters store null or empty strings unchanged,
	 * so callers must check values themselves.
	 */
	private String user_info_dt_register;
	private String sign;
	private String oid_partner;
	private String user_info_identify_type;
	private String sms_param;
	private String user_info_identify_state;
	private String frms_ware_category;
	private String sign_type;
	
	
	
	/**
	 * Accessor names keep the underscores of the fields, so bean tools that derive property names
	 * from getters see names such as user_info_dt_register.
	 */
	public String getUser_info_dt_register() {
		return user_info_dt_register;
	}
	public void setUser_info_dt_register(String user_info_dt_register) {
		this.user_info_dt_register = user_info_dt_register;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
	public String getOid_partner() {
		return oid_partner;
	}
	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}
	public String getUser_info_identify_type() {
		return user_info_identify_type;
	}
	public void setUser_info_identify_type(String user_info_identify_type) {
		this.user_info_identify_type = user_info_identify_type;
	}
	public String getSms_param() {
		return sms_param;
	}
	public void setSms_param(String sms_param) {
		this.sms_param = sms_param;
	}
	public String getUser_info_identify_state() {
		return user_info_identify_state;
	}
	public void setUser_info_identify_state(String user_info_identify_state) {
		this.user_info_identify_state = user_info_identify_state;
	}
	public String getFrms_ware_category() {
		return frms_ware_category;
	}
	public void setFrms_ware_category(String frms_ware_category) {
		this.frms_ware_category = frms_ware_category;
	}
	public String getSign_type() {
		return sign_type;
	}
	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}
	
	
	
}

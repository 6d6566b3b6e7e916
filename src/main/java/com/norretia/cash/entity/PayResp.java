/*
 * Generic response envelope with a String code, error text, message and a typed data payload.
 */
package com.norretia.cash.entity;

public class PayResp<T> {
	public String code;
	public String error;
	public String msg;
	public T data;
}

/*
 * Generic response envelope with an int code, error text, message and a typed data payload.
 */
package com.norretia.cash.entity;

public class Resp<T> {
	public int code;
	public String error;
	public String msg;
	public T data;
}

package com.norretia.cash.entity;

/**
 * 银行卡 (MyBankCardActivity 只声明了列表, 未读取任何字段)
 */
public class BankCardBean {
}

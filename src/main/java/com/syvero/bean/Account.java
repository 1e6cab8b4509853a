/*
 * Holds one account's balance and trustee service fee as nullable Integers, and is serializable so
 * it can travel as one unit.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 账户
 */
public class Account implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer balance; 		// 用户账户金额
	
	private Integer trusteeFee; 	// 代付服务费	

	/**
	 * Leaves both fields null until a setter fills them.
	 */
	public Account() {	}

	/**
	 * Stores both values as given, with no null or range check.
	 */
	public Account(Integer balance, Integer trusteeFee) {
		this.balance = balance;
		this.trusteeFee = trusteeFee;
	}

	public Integer getBalance() {
		return balance;
	}

	public void setBalance(Integer balance) {
		this.balance = balance;
	}

	public Integer getTrusteeFee() {
		return trusteeFee;
	}

	public void setTrusteeFee(Integer trusteeFee) {
		this.trusteeFee = trusteeFee;
	}
	
}

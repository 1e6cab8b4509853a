/*
 * Adds one account object to the code, message and top-level fields inherited from BeanBase.
 */
package com.syvero.bean;

public class AccountResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Account account;		// 账户

	public Account getAccount() {
		return account;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

}

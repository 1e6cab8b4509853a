/*
 * Pairs a recharge order number with its amount in cents, e.g. 5000 for 50.00; BeanBase carries
 * the same two fields directly.
 */
package com.syvero.bean;

import java.io.Serializable;

// 充值订单
public class OutTrade implements Serializable {

	private static final long serialVersionUID = 1L;

	private String outTradeNo;		// 订单号

	private int money;		// 金额(分)

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

}

/*
 * Wraps one OutTrade as the payload of a BeanBase response, without a toString override.
 */
package com.syvero.bean;

public class OutTradeResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private OutTrade outTrade;

	public OutTrade getOutTrade() {
		return outTrade;
	}

	public void setOutTrade(OutTrade outTrade) {
		this.outTrade = outTrade;
	}

}

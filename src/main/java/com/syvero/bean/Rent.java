/*
 * Holds renter-side statistics: a valid-house count and a user-growth count, both nullable
 * Integers.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 租客
 */
public class Rent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A separate figure from Region's total house count; the two are never compared here.
	 */
	private Integer houseTotal; // 有效房源数

	private Integer userRate; // 用户增长量

	public Integer getHouseTotal() {
		return houseTotal;
	}

	public void setHouseTotal(Integer houseTotal) {
		this.houseTotal = houseTotal;
	}

	public Integer getUserRate() {
		return userRate;
	}

	public void setUserRate(Integer userRate) {
		this.userRate = userRate;
	}

}

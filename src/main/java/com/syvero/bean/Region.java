/*
 * Groups region-wide counts: house growth, total houses and user growth, each a nullable Integer
 * set on its own.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 城市
 *
 */
public class Region implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer houseRate; // 房源增长量
	
	/**
	 * Stored independently; nothing here keeps it consistent with houseRate.
	 */
	private Integer houseTotal; // 总房源数
	
	private Integer userRate; // 用户增长量

	public Integer getHouseRate() {
		return houseRate;
	}

	public void setHouseRate(Integer houseRate) {
		this.houseRate = houseRate;
	}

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

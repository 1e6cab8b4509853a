/*
 * Holds one rental requirement: its id, the district and region as text, a numeric region code,
 * and price and stay length as text.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 租房需求
 */
public class Requirement implements Serializable {

	private static final long serialVersionUID = 1L;

	private String requirementId;		// 需求ID

	private String district;		// 区

	private String region;		// 区域

	/**
	 * Primitive int, so an unset code reads as 0 while the region text next to it stays null.
	 */
	private int regionCode;		// 区域代码

	/**
	 * Price and day are strings, so any arithmetic or range check on them needs parsing, which
	 * fails on non-numeric text.
	 */
	private String price;		// 租金

	private String day;		// 入住天数

	public String getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(String requirementId) {
		this.requirementId = requirementId;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public int getRegionCode() {
		return regionCode;
	}

	public void setRegionCode(int regionCode) {
		this.regionCode = regionCode;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

}

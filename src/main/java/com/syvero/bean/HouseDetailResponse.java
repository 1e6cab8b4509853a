/*
 * Wraps a single HouseDetail as the payload of a BeanBase response.
 */
package com.syvero.bean;

public class HouseDetailResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private HouseDetail house;

	/**
	 * Uses house's own toString, or prints "null" when unset.
	 */
	@Override
	public String toString() {
		return "HouseDetailResponse [house=" + house + "]";
	}

	public HouseDetail getHouse() {
		return house;
	}

	public void setHouse(HouseDetail house) {
		this.house = house;
	}
}

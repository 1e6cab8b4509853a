/*
 * Wraps a list of HouseListWrapper entries as the payload of a BeanBase response.
 */
package com.syvero.bean;

import java.util.List;

public class HousesResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<HouseListWrapper> houses;

	public List<HouseListWrapper> getHouses() {
		return houses;
	}

	public void setHouses(List<HouseListWrapper> houses) {
		this.houses = houses;
	}

	/**
	 * Concatenation prints the list through its toString, or "null" if houses was never set.
	 */
	@Override
	public String toString() {
		return "HousesResponse [houses=" + houses + "]";
	}
}

/*
 * Bundles the Region, Rent and Day statistics into one BeanBase response; each part is set
 * separately and stays null if never supplied.
 */
package com.syvero.bean;

public class RequirementResponses extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Region region;
	
	private Rent rent;
	
	private Day day;

	public Region getRegion() {
		return region;
	}

	public void setRegion(Region region) {
		this.region = region;
	}

	public Rent getRent() {
		return rent;
	}

	public void setRent(Rent rent) {
		this.rent = rent;
	}

	public Day getDay() {
		return day;
	}

	public void setDay(Day day) {
		this.day = day;
	}
	
	
}

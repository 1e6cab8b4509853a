/*
 * Wraps one OpenedArea, under the name city, in a BeanBase response.
 */
package com.syvero.bean;

public class OpenedAreaResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private OpenedArea city;

	public OpenedArea getCity() {
		return city;
	}

	public void setCity(OpenedArea city) {
		this.city = city;
	}
}

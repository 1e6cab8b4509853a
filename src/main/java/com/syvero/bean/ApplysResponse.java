/*
 * Carries the list of team applications; the list is null, not empty, when the response omits it.
 */
package com.syvero.bean;

import java.util.List;

public class ApplysResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<Applys> applys;

	public List<Applys> getApplys() {
		return applys;
	}

	public void setApplys(List<Applys> applys) {
		this.applys = applys;
	}

}

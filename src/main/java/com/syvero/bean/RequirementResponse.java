/*
 * Carries the current requirement, or null when the response omits it.
 */
package com.syvero.bean;

public class RequirementResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Requirement requirement;

	public Requirement getRequirement() {
		return requirement;
	}

	public void setRequirement(Requirement requirement) {
		this.requirement = requirement;
	}

}

/*
 * Carries the ids for several uploaded listing images; the list is null when absent.
 */
package com.syvero.bean;

import java.util.List;

public class ResourcesResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<Resources> resources;

	public List<Resources> getResources() {
		return resources;
	}

	public void setResources(List<Resources> resources) {
		this.resources = resources;
	}

}

/*
 * Carries one uploaded image's path object; null when not present.
 */
package com.syvero.bean;

public class ResourceResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Resource resource;

	public Resource getResource() {
		return resource;
	}

	public void setResource(Resource resource) {
		this.resource = resource;
	}

}

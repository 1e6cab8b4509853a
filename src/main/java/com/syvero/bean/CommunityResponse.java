/*
 * Carries one community detail; null when the response omits it, so check before reading its
 * fields.
 */
package com.syvero.bean;

public class CommunityResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Community community;

	public Community getCommunity() {
		return community;
	}

	public void setCommunity(Community community) {
		this.community = community;
	}

}

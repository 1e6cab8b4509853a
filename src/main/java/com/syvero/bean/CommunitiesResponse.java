/*
 * Carries the nearby-community list; it stays null if the response has no such field, so iterate
 * only after a null check.
 */
package com.syvero.bean;

import java.util.List;

public class CommunitiesResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<Communities> communities;

	public List<Communities> getCommunities() {
		return communities;
	}

	public void setCommunities(List<Communities> communities) {
		this.communities = communities;
	}

}

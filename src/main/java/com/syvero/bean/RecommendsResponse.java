/*
 * Carries the mixed list of leader and house recommendations; null when the response has none.
 */
package com.syvero.bean;

import java.util.List;

public class RecommendsResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<Recommends> recommends;

	public List<Recommends> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<Recommends> recommends) {
		this.recommends = recommends;
	}

}

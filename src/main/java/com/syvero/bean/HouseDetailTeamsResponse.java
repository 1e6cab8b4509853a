/*
 * Wraps a list of HouseDetailTeams as the payload of a BeanBase response.
 */
package com.syvero.bean;

import java.util.List;

public class HouseDetailTeamsResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private List<HouseDetailTeams> teams;

	public List<HouseDetailTeams> getTeams() {
		return teams;
	}

	public void setTeams(List<HouseDetailTeams> teams) {
		this.teams = teams;
	}

	/**
	 * Concatenation prints the list through its toString, or "null" if teams was never set.
	 */
	@Override
	public String toString() {
		return "HouseDetailTeamsResponse [teams=" + teams + "]";
	}
}

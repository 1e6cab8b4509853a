/*
 * Adds one Team or a list of Teams to what BeanBase holds. Which one is filled depends on the
 * request, and the other stays null.
 */
package com.syvero.bean;

import java.util.List;

public class TeamsResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Team team;		// GET /v3/teams/{teamId}

	private List<Team> teams;		// GET /v3/teams/users/{userId}

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public List<Team> getTeams() {
		return teams;
	}

	public void setTeams(List<Team> teams) {
		this.teams = teams;
	}

}

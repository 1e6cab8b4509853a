/*
 * Bundles one listing summary with its follower count and its teams. The follower count is boxed
 * and may be null, and the teams list is null rather than empty when absent.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

// 房源列表的一项: 房源, 关注数和拼团
public class HouseListWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private House house;		// 房源

	private Integer favoriteNum;		// 关注数

	private List<Teams> teams;		// 拼团的室长

	public House getHouse() {
		return house;
	}

	public void setHouse(House house) {
		this.house = house;
	}

	public Integer getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(Integer favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public List<Teams> getTeams() {
		return teams;
	}

	public void setTeams(List<Teams> teams) {
		this.teams = teams;
	}

}

/*
 * Lists one team on a listing detail: its id, the listing id, its deadline and its seats. The
 * deadline is text, so checking whether the team has expired means first parsing it with the
 * pattern in its comment. The seats include empty places as well as filled ones.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

// 房源详情中的拼团
public class HouseDetailTeams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String teamId;		// 拼团ID

	private String houseId;		// 房源ID

	private String expireTime;		// 截止时间 yyyy-MM-dd HH:mm:ss

	private List<Seats> seats;		// 座位

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public List<Seats> getSeats() {
		return seats;
	}

	public void setSeats(List<Seats> seats) {
		this.seats = seats;
	}

}

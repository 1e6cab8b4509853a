/*
 * Holds the id, nickname and avatar of one group leader, with plain getters and setters. It is
 * Serializable, so it can be written with Java serialization.
 */
package com.syvero.bean;

import java.io.Serializable;

// 房源列表中拼团的室长
public class Teams implements Serializable {

	private static final long serialVersionUID = 1L;

	private String leaderId;		// 室长ID

	private String leaderName;		// 室长昵称

	private String leaderAvatar;		// 室长头像

	public String getLeaderId() {
		return leaderId;
	}

	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}

	public String getLeaderName() {
		return leaderName;
	}

	public void setLeaderName(String leaderName) {
		this.leaderName = leaderName;
	}

	public String getLeaderAvatar() {
		return leaderAvatar;
	}

	public void setLeaderAvatar(String leaderAvatar) {
		this.leaderAvatar = leaderAvatar;
	}

}

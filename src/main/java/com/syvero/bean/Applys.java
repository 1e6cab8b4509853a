/*
 * Holds one application to join a team: who applied, which team and room, and when. All fields are
 * plain strings with no validation, so each is null until set. Gender and time keep whatever text
 * the server sent.
 */
package com.syvero.bean;

import java.io.Serializable;

// 拼团申请
public class Applys implements Serializable {

	private static final long serialVersionUID = 1L;

	private String applyId;		// 申请ID

	private String teamId;		// 拼团ID

	private String userId;		// 申请人ID

	private String userName;		// 申请人昵称

	private String userAvatar;		// 申请人头像

	/**
	 * Stored as text, so any value other than the two listed letters passes through unchanged and
	 * display code has to handle it.
	 */
	private String userGender;		// 申请人性别 m/f

	private String roomName;		// 申请的房间

	/**
	 * Kept as a string, so ordering applications by time means parsing it first; sorting the raw
	 * text works only if every value shares one fixed-width format.
	 */
	private String createTime;		// 申请时间

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getUserGender() {
		return userGender;
	}

	public void setUserGender(String userGender) {
		this.userGender = userGender;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}

/*
 * Describes one member of a schedule: identity, avatar, room, rent and whether their deposit is
 * held. The deposit flag is a primitive boolean read through getTrustee. It defaults to false when
 * absent, which reads the same as not yet held.
 */
package com.syvero.bean;

import java.io.Serializable;

// 日程成员
public class Members implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;		// 用户ID

	private String userName;		// 昵称

	private String userAvatar;		// 头像

	private boolean trustee;		// 是否已托管

	private String roomName;		// 房间

	/**
	 * Boxed, unlike the rent in HouseDetail, so a member without a room rent is null, not 0.
	 */
	private Integer rent;		// 租金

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

	public boolean getTrustee() {
		return trustee;
	}

	public void setTrustee(boolean trustee) {
		this.trustee = trustee;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public Integer getRent() {
		return rent;
	}

	public void setRent(Integer rent) {
		this.rent = rent;
	}

}

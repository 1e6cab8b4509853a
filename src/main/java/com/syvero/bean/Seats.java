/*
 * Describes one place in a team with its id, occupant details, room, rent and leader flag.
 */
package com.syvero.bean;

import java.io.Serializable;

// 拼团座位, 无人时 userId 为空
public class Seats implements Serializable {

	private static final long serialVersionUID = 1L;

	private String seatId;		// 座位ID

	/**
	 * Test this before reading name, avatar or gender, since on an empty seat those carry no
	 * person.
	 */
	private String userId;		// 用户ID

	private String userName;		// 昵称

	private String userAvatar;		// 头像

	private String userGender;		// 性别 m/f

	private String roomName;		// 房间

	/**
	 * Boxed, so a seat without a rent value is null; unboxing it into an int sum throws.
	 */
	private Integer rent;		// 租金

	/**
	 * Primitive, so it reads false on any seat where it was not set; nothing here stops several
	 * seats from being true.
	 */
	private boolean leader;		// 是否室长

	public String getSeatId() {
		return seatId;
	}

	public void setSeatId(String seatId) {
		this.seatId = seatId;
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

	public Integer getRent() {
		return rent;
	}

	public void setRent(Integer rent) {
		this.rent = rent;
	}

	public boolean getLeader() {
		return leader;
	}

	public void setLeader(boolean leader) {
		this.leader = leader;
	}

}

/*
 * Holds the id, nickname and avatar of one user who follows a house, with plain getters and
 * setters. It is Serializable, so it can be written with Java serialization.
 */
package com.syvero.bean;

import java.io.Serializable;

// 关注房源的用户
public class Users implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;		// 用户ID

	private String userName;		// 昵称

	private String userAvatar;		// 头像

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

}

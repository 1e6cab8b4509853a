/*
 * Holds one push notification with its type, title, body, received time and new flag, all stored
 * as strings.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 推送消息, 由 MyReceiver 收到通知时生成, 以 JSON 存在偏好设置里 (SharePreferencesUtils)。
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;		// 消息类型 system|teammate|schedule|favorite|teamApply

	private String title;		// 标题

	private String content;		// 内容

	private String date;		// 收到时间 MM-dd HH:mm

	/**
	 * A string, not a boolean, so test it with "1".equals(isNew), which also treats null as not
	 * new.
	 */
	private String isNew;		// "1" 为新消息

	/**
	 * Kept next to the full constructor so an instance can be created first and filled through the
	 * setters.
	 */
	public Message() {
	}

	public Message(String type, String title, String content, String date,
			String isNew) {
		this.type = type;
		this.title = title;
		this.content = content;
		this.date = date;
		this.isNew = isNew;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

}

/*
 * Serves as the parent of every response type here, so a caller can check the code and message
 * before looking at any subclass payload. Fields for several unrelated endpoints sit side by side.
 * Only those an endpoint fills are set; the rest stay null, or 0 for money.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 接口返回的基类: code 为 0 表示成功, 401 表示未登录, msg 为提示信息。
 * 其余字段是部分接口直接放在顶层的值, 调用方按 BeanBase 读取。
 */
public class BeanBase implements Serializable {

	/**
	 * Subclass streams also carry this class's fields, so changing them without bumping this value
	 * lets old serialized objects load with the new fields left at their defaults.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it is null when absent; comparing it with an int such as 0 unboxes it and throws
	 * NullPointerException in that case.
	 */
	private Integer code;			// 返回码

	private String msg;				// 提示信息

	// 分享链接 (GET /v3/sharelinks)
	private String link;

	private String title;

	private String description;

	private String thumbnail;		// 缩略图地址

	// 托管金、定金 (GET /v3/payments/trustees, /v3/payments/earnests), 单位: 分
	private Integer balance;		// 账户余额

	/**
	 * Amounts are in cents: a value of 150000 means 1500.00 in the main unit, so divide by 100
	 * only when displaying.
	 */
	private Integer totalTrustee;	// 应托管总额

	private Integer trustee;		// 已托管

	private Integer singleTrustee;	// 每间托管金

	private Integer totalEarnests;	// 定金总额

	// 充值 (POST /v3/payments/inpours)
	private String outTradeNo;		// 订单号

	/**
	 * Primitive, unlike the other amounts, so a response without it reads as 0 rather than null.
	 */
	private int money;				// 金额(分)

	// 发起拼团 (POST /v3/teams)
	private String teamId;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public Integer getBalance() {
		return balance;
	}

	public void setBalance(Integer balance) {
		this.balance = balance;
	}

	public Integer getTotalTrustee() {
		return totalTrustee;
	}

	public void setTotalTrustee(Integer totalTrustee) {
		this.totalTrustee = totalTrustee;
	}

	public Integer getTrustee() {
		return trustee;
	}

	public void setTrustee(Integer trustee) {
		this.trustee = trustee;
	}

	public Integer getSingleTrustee() {
		return singleTrustee;
	}

	public void setSingleTrustee(Integer singleTrustee) {
		this.singleTrustee = singleTrustee;
	}

	public Integer getTotalEarnests() {
		return totalEarnests;
	}

	public void setTotalEarnests(Integer totalEarnests) {
		this.totalEarnests = totalEarnests;
	}

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
}

/*
 * Holds one roommate group for a house: the group's ids, a copy of the house details it is listed
 * with, its times, status, apply count and seats. It has no logic. Each field has a plain getter
 * and setter, and being Serializable lets a Team be written with Java serialization.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

// 拼团 (室友团)
public class Team implements Serializable {

	/**
	 * Kept fixed so that stored Team objects stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String teamId;		// 拼团ID

	private String houseId;		// 房源ID

	private String leaderId;		// 室长ID

	private String houseCover;		// 首图

	private String houseCommunity;		// 小区

	private String houseRegion;		// 区域

	/**
	 * A primitive int, so a rent that was never set reads as 0, not null, and cannot be told apart
	 * from a real zero.
	 */
	private int houseRent;		// 租金

	/**
	 * Also a primitive, so it reads 0 when unset, unlike the boxed hall, toilet and area counts
	 * below.
	 */
	private int houseRoomNum;		// 室

	/**
	 * Boxed, so this field and the other Integer and Boolean fields may be null when unset.
	 * Unboxing one of them into int or boolean then throws NullPointerException.
	 */
	private Integer houseHallNum;		// 厅

	private Integer houseToiletNum;		// 卫

	private Integer houseArea;		// 面积

	private String houseSeemode;		// 看房方式

	private Boolean houseCheck;		// 是否审核

	private Integer houseSingRentFloor;		// 可合租层数

	/**
	 * Held as text and never parsed here, so any date comparison must first parse it in the noted
	 * format.
	 */
	private String createTime;		// 创建时间 yyyy-MM-dd HH:mm

	private String expireTime;		// 截止时间

	/**
	 * Free text with no check here, so a comparison must match the exact spelling the server
	 * sends.
	 */
	private String status;		// 拼团状态 doing|full|...

	private Integer applyNum;		// 申请数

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

	public String getLeaderId() {
		return leaderId;
	}

	public void setLeaderId(String leaderId) {
		this.leaderId = leaderId;
	}

	public String getHouseCover() {
		return houseCover;
	}

	public void setHouseCover(String houseCover) {
		this.houseCover = houseCover;
	}

	public String getHouseCommunity() {
		return houseCommunity;
	}

	public void setHouseCommunity(String houseCommunity) {
		this.houseCommunity = houseCommunity;
	}

	public String getHouseRegion() {
		return houseRegion;
	}

	public void setHouseRegion(String houseRegion) {
		this.houseRegion = houseRegion;
	}

	public int getHouseRent() {
		return houseRent;
	}

	public void setHouseRent(int houseRent) {
		this.houseRent = houseRent;
	}

	public int getHouseRoomNum() {
		return houseRoomNum;
	}

	public void setHouseRoomNum(int houseRoomNum) {
		this.houseRoomNum = houseRoomNum;
	}

	public Integer getHouseHallNum() {
		return houseHallNum;
	}

	public void setHouseHallNum(Integer houseHallNum) {
		this.houseHallNum = houseHallNum;
	}

	public Integer getHouseToiletNum() {
		return houseToiletNum;
	}

	public void setHouseToiletNum(Integer houseToiletNum) {
		this.houseToiletNum = houseToiletNum;
	}

	public Integer getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(Integer houseArea) {
		this.houseArea = houseArea;
	}

	public String getHouseSeemode() {
		return houseSeemode;
	}

	public void setHouseSeemode(String houseSeemode) {
		this.houseSeemode = houseSeemode;
	}

	public Boolean getHouseCheck() {
		return houseCheck;
	}

	public void setHouseCheck(Boolean houseCheck) {
		this.houseCheck = houseCheck;
	}

	public Integer getHouseSingRentFloor() {
		return houseSingRentFloor;
	}

	public void setHouseSingRentFloor(Integer houseSingRentFloor) {
		this.houseSingRentFloor = houseSingRentFloor;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(String expireTime) {
		this.expireTime = expireTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getApplyNum() {
		return applyNum;
	}

	public void setApplyNum(Integer applyNum) {
		this.applyNum = applyNum;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this Team.
	 */
	public List<Seats> getSeats() {
		return seats;
	}

	public void setSeats(List<Seats> seats) {
		this.seats = seats;
	}

}

/*
 * Holds the summary of a listing as used in lists: cover, community name, layout counts, area,
 * viewing method and review flag. HouseDetail repeats these fields and adds the full description,
 * but not always with the same types, so copying between the two needs care with nulls.
 */
package com.syvero.bean;

import java.io.Serializable;

// 房源列表中的房源
public class House implements Serializable {

	private static final long serialVersionUID = 1L;

	private String houseId;		// 房源ID

	private String cover;		// 首图

	private String community;		// 小区

	/**
	 * Boxed here but a primitive int in HouseDetail; assigning a null value there unboxes it and
	 * throws.
	 */
	private Integer singleRentFloor;		// 可合租层数

	private String region;		// 区域

	/**
	 * Room, hall and toilet counts are stored separately, e.g. 3, 2 and 1 for a three-room,
	 * two-hall, one-toilet home; any of them may be null.
	 */
	private Integer roomNum;		// 室

	private Integer hallNum;		// 厅

	private Integer toiletNum;		// 卫

	private Integer area;		// 面积

	private String seemode;		// 看房方式

	private boolean check;		// 是否审核

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public Integer getSingleRentFloor() {
		return singleRentFloor;
	}

	public void setSingleRentFloor(Integer singleRentFloor) {
		this.singleRentFloor = singleRentFloor;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public Integer getRoomNum() {
		return roomNum;
	}

	public void setRoomNum(Integer roomNum) {
		this.roomNum = roomNum;
	}

	public Integer getHallNum() {
		return hallNum;
	}

	public void setHallNum(Integer hallNum) {
		this.hallNum = hallNum;
	}

	public Integer getToiletNum() {
		return toiletNum;
	}

	public void setToiletNum(Integer toiletNum) {
		this.toiletNum = toiletNum;
	}

	public Integer getArea() {
		return area;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	public String getSeemode() {
		return seemode;
	}

	public void setSeemode(String seemode) {
		this.seemode = seemode;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}

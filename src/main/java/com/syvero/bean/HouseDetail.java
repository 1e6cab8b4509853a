/*
 * Holds everything known about one listing: identity and community, images, rooms with their own
 * items, shared items, rent, floor data, decoration, payment and viewing terms. Lists are stored
 * and handed out by reference, so changing a returned list changes this object. Some numbers are
 * primitives and some are boxed, which decides whether a missing value reads as 0 or as null.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

// 房源详情
public class HouseDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	private String houseId;		// 房源ID

	/**
	 * Kept alongside the community display name below; House has only the name.
	 */
	private String communityId;		// 小区ID

	private String community;		// 小区

	private List<Images> images;		// 图片

	private List<Rooms> rooms;		// 房间

	private List<Facilities> facilities;		// 公共设施

	/**
	 * Primitive int, so a listing without a whole-unit rent reads 0, which cannot be told apart
	 * from a genuine zero.
	 */
	private int rent;		// 整租租金

	private String cover;		// 首图

	private String comment;		// 描述

	private String sourceNo;		// 房源编号

	private String orientation;		// 朝向

	private Integer decade;		// 年份

	/**
	 * The floor is text while the total is a number, so a position like "floor 5 of 18" must be
	 * built from a string and an Integer that may be null.
	 */
	private String floorSection;		// 楼层

	private Integer floorTotal;		// 总楼层

	private String style;		// 装修

	private String paymode;		// 付款方式

	/**
	 * Primitive here but Integer in House and Recommends; a missing value reads as 0 here and as
	 * null there.
	 */
	private int singleRentFloor;		// 可合租层数

	private String region;		// 区域

	private Integer roomNum;		// 室

	private Integer hallNum;		// 厅

	/**
	 * The toilet count is int while the room and hall counts are Integer, so only the toilet count
	 * defaults to 0 when absent.
	 */
	private int toiletNum;		// 卫

	private Integer area;		// 面积

	private String seemode;		// 看房方式

	/**
	 * Primitive boolean, so an absent value reads as false, the same as not reviewed.
	 */
	private boolean check;		// 是否审核

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getCommunity() {
		return community;
	}

	public void setCommunity(String community) {
		this.community = community;
	}

	public List<Images> getImages() {
		return images;
	}

	public void setImages(List<Images> images) {
		this.images = images;
	}

	public List<Rooms> getRooms() {
		return rooms;
	}

	public void setRooms(List<Rooms> rooms) {
		this.rooms = rooms;
	}

	public List<Facilities> getFacilities() {
		return facilities;
	}

	public void setFacilities(List<Facilities> facilities) {
		this.facilities = facilities;
	}

	public int getRent() {
		return rent;
	}

	public void setRent(int rent) {
		this.rent = rent;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getSourceNo() {
		return sourceNo;
	}

	public void setSourceNo(String sourceNo) {
		this.sourceNo = sourceNo;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public Integer getDecade() {
		return decade;
	}

	public void setDecade(Integer decade) {
		this.decade = decade;
	}

	public String getFloorSection() {
		return floorSection;
	}

	public void setFloorSection(String floorSection) {
		this.floorSection = floorSection;
	}

	public Integer getFloorTotal() {
		return floorTotal;
	}

	public void setFloorTotal(Integer floorTotal) {
		this.floorTotal = floorTotal;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public int getSingleRentFloor() {
		return singleRentFloor;
	}

	public void setSingleRentFloor(int singleRentFloor) {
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

	public int getToiletNum() {
		return toiletNum;
	}

	public void setToiletNum(int toiletNum) {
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

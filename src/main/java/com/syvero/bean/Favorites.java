/*
 * Describes one favorited house: the favorite's own ID and time plus flat copies of the house's
 * listing fields, such as rent, layout, area and region. It also carries a house-level favorite
 * total and a list of Teams. Every field is a wrapper type or String reached only through plain
 * getters and setters, with no checks, so any value may be null.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

// 收藏表
public class Favorites implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Favorite count for the house; as an Integer it is null, not zero, when never filled in.
	 */
	private Integer houseTotalFavorite;
	
	
	
	
	/**
	 * Kept by reference: the setter stores the caller's list and the getter returns it, so changes
	 * made through either side show up in this object.
	 */
	private List<Teams> teams;
	
	
	
	public Integer getHouseTotalFavorite() {
		return houseTotalFavorite;
	}

	public void setHouseTotalFavorite(Integer houseTotalFavorite) {
		this.houseTotalFavorite = houseTotalFavorite;
	}

	public List<Teams> getTeams() {
		return teams;
	}

	public void setTeams(List<Teams> teams) {
		this.teams = teams;
	}

	private String favoriteId; 		// 收藏ID
	
	/**
	 * Kept as a String, so its format is whatever the source supplied; nothing here parses or
	 * checks it.
	 */
	private String createTime;  	// 收藏时间

	private String houseId;			// 房源ID

	/**
	 * Boolean wrapper, so it has three states: true, false, or null when unset.
	 */
	private Boolean houseCheck;		// 是否审核

	private String houseCommunity;	// 小区

	private String houseCover;		// 首图

	/**
	 * Room, hall and toilet counts are separate Integers with no lower bound enforced.
	 */
	private Integer houseRoomNum;	// 室

	private Integer houseHallNum;	// 厅

	private Integer houseToiletNum;	// 卫

	/**
	 * No unit or range is enforced on area or rent; any Integer, including a negative one, is
	 * stored as given.
	 */
	private Integer houseArea;		// 面积

	private String houseRegion;		// 区域

	private Integer houseRent;		// 租金

	private String houseSeemode;	// 看房方式

	private Integer houseSingRentFloor;		// 可合租层数

	public String getFavoriteId() {
		return favoriteId;
	}

	public void setFavoriteId(String favoriteId) {
		this.favoriteId = favoriteId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public Boolean getHouseCheck() {
		return houseCheck;
	}

	public void setHouseCheck(Boolean houseCheck) {
		this.houseCheck = houseCheck;
	}

	public String getHouseCommunity() {
		return houseCommunity;
	}

	public void setHouseCommunity(String houseCommunity) {
		this.houseCommunity = houseCommunity;
	}

	public String getHouseCover() {
		return houseCover;
	}

	public void setHouseCover(String houseCover) {
		this.houseCover = houseCover;
	}

	public Integer getHouseRoomNum() {
		return houseRoomNum;
	}

	public void setHouseRoomNum(Integer houseRoomNum) {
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

	public String getHouseRegion() {
		return houseRegion;
	}

	public void setHouseRegion(String houseRegion) {
		this.houseRegion = houseRegion;
	}

	public Integer getHouseRent() {
		return houseRent;
	}

	public void setHouseRent(Integer houseRent) {
		this.houseRent = houseRent;
	}

	public String getHouseSeemode() {
		return houseSeemode;
	}

	public void setHouseSeemode(String houseSeemode) {
		this.houseSeemode = houseSeemode;
	}

	public Integer getHouseSingRentFloor() {
		return houseSingRentFloor;
	}

	public void setHouseSingRentFloor(Integer houseSingRentFloor) {
		this.houseSingRentFloor = houseSingRentFloor;
	}

	
}

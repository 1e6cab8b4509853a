/*
 * Holds one recommendation whose meaning depends on recommendType: either the leader fields or the
 * house fields are filled, and the other group is left at its defaults. Reason and time apply to
 * both. Because the two groups share one class, a reader must branch on the type first. Reading
 * house fields on a leader item gives null for boxed values and false for check.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐, recommendType 为 leader(室长) 或 house(房源), 只有对应的字段有值
 */
public class Recommends implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain string with no enum behind it, so any unexpected value passes through unchanged.
	 */
	private String recommendType;		// 推荐类型 leader|house

	private String reason;		// 推荐理由

	/**
	 * Kept as text, so ordering by time needs parsing unless all values share one fixed-width
	 * format.
	 */
	private String createTime;		// 时间

	/**
	 * From teamNum through tags the fields describe the leader, per their own comments; on house
	 * items they are null, false or a null list.
	 */
	private Integer teamNum;		// 拼团数

	private String userId;		// 室长ID

	private String name;		// 室长昵称

	private String gender;		// 性别 m/f

	private Integer ageGroup;		// 年龄段

	private String constellation;		// 星座

	private String industry;		// 行业

	private String profession;		// 职业

	/**
	 * Primitive boolean, so false means either not certified or a house item where the field was
	 * never sent.
	 */
	private boolean certification;		// 是否实名认证

	/**
	 * Returned by reference, so changes to the list show up in this object; null when not sent.
	 */
	private List<String> tags;		// 标签

	/**
	 * From here to check the fields describe the house and mirror House, with singleRentFloor
	 * boxed as in House rather than int as in HouseDetail.
	 */
	private String houseId;		// 房源ID

	private String cover;		// 首图

	private String community;		// 小区

	private String region;		// 区域

	private Integer roomNum;		// 室

	private Integer hallNum;		// 厅

	private Integer toiletNum;		// 卫

	private Integer area;		// 面积

	private Integer singleRentFloor;		// 可合租层数

	/**
	 * Primitive, like certification, so on a leader item it reads false even though no review
	 * state applies.
	 */
	private boolean check;		// 是否审核

	public String getRecommendType() {
		return recommendType;
	}

	public void setRecommendType(String recommendType) {
		this.recommendType = recommendType;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public Integer getTeamNum() {
		return teamNum;
	}

	public void setTeamNum(Integer teamNum) {
		this.teamNum = teamNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public Integer getAgeGroup() {
		return ageGroup;
	}

	public void setAgeGroup(Integer ageGroup) {
		this.ageGroup = ageGroup;
	}

	public String getConstellation() {
		return constellation;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public boolean getCertification() {
		return certification;
	}

	public void setCertification(boolean certification) {
		this.certification = certification;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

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

	public Integer getSingleRentFloor() {
		return singleRentFloor;
	}

	public void setSingleRentFloor(Integer singleRentFloor) {
		this.singleRentFloor = singleRentFloor;
	}

	public boolean getCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}

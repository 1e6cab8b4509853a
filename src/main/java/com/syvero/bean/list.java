/*
 * Describes one scheduled viewing joined with the house it concerns: schedule and team IDs,
 * status, main-appointment flag, meeting place, time, contact and coordinates, then the same
 * listing fields that Favorites carries. All values are wrapper types or Strings reached only
 * through plain getters and setters, with no validation or derived values. As a Serializable class
 * with a fixed serialVersionUID, its field names and types make up its serialized form.
 */
package com.syvero.bean;

import java.io.Serializable;

// 时间表
public class list implements Serializable {

	/**
	 * Fixed at 1 so edits that Java serialization treats as compatible, such as adding a field,
	 * still let older serialized instances load.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Time values are Strings; their format comes from whoever sets them and is never parsed here.
	 */
	private String createTime;			// 	创建时间
	private String scheduleId ;	         // 	排期ID
	private String teamId;            // 	拼团ID
	/**
	 * Free text rather than an enum, so any string, including null, is accepted.
	 */
	private String status;            // 	拼团状态
	/**
	 * Boolean wrapper: null means unset, which is distinct from false.
	 */
	private Boolean major;           // 	是否主约
	/**
	 * Latitude and longitude are separate Doubles; nothing checks that both are set together or
	 * that they lie within -90..90 and -180..180.
	 */
	private Double meetingLatitude;// 	集合地点纬度
	private Double meetingLongitude;//	集合地点经度	
	/**
	 * Stored as a String so leading zeros and symbols in the number are kept.
	 */
	private String meetingMobile;       //	约见联系人电话
	private String meetingPeople;       // 	约见联系人
	private String meetingSite;         //	集合地点
	private String meetingTime;         // 	约见时间
		
	/**
	 * From here on the fields describe the house, held as flat values rather than as a nested
	 * object.
	 */
	private String houseId;	                // 	房源ID
	private String  houseRegion;	            		// 	区域
	private String  houseCommunity;	 // 	小区
	/**
	 * Area and the room, hall and toilet counts are Integers with no unit or lower bound enforced;
	 * a negative value is stored as given.
	 */
	private Integer houseArea;	            // 	面积
	private Integer houseRoomNum;	        // 	室
	private Integer houseHallNum;	        //	厅	
	private Integer houseToiletNum;	 // 	卫
	private String houseCover;	            //	首图	
	/**
	 * Nullable Boolean, so an unreviewed house may show false or null depending on the source.
	 */
	private Boolean houseCheck;	            //	是否审核
	private String houseSeemode;	            // 	看房方式
	/**
	 * Rent is an Integer, so a fractional amount has to be rounded before it is set.
	 */
	private Integer houseRent;	                // 	租金
	private Integer houseSingRentFloor;	   //	可合租层数
    /**
     * Each accessor below is a plain pass-through with no copying, conversion or null check.
     */
    public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
    public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getTeamId() {
		return teamId;
	}

	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
    public Boolean getMajor() {
		return major;
	}

	public void setMajor(Boolean major) {
		this.major = major;
	}

	public Double getMeetingLatitude() {
		return meetingLatitude;
	}

	public void setMeetingLatitude(Double meetingLatitude) {
		this.meetingLatitude = meetingLatitude;
	}

	public Double getMeetingLongitude() {
		return meetingLongitude;
	}

	public void setMeetingLongitude(Double meetingLongitude) {
		this.meetingLongitude = meetingLongitude;
	}

	public String getMeetingMobile() {
		return meetingMobile;
	}

	public void setMeetingMobile(String meetingMobile) {
		this.meetingMobile = meetingMobile;
	}

	public String getMeetingPeople() {
		return meetingPeople;
	}

	public void setMeetingPeople(String meetingPeople) {
		this.meetingPeople = meetingPeople;
	}

	public String getMeetingSite() {
		return meetingSite;
	}

	public void setMeetingSite(String meetingSite) {
		this.meetingSite = meetingSite;
	}

	public String getMeetingTime() {
		return meetingTime;
	}

	public void setMeetingTime(String meetingTime) {
		this.meetingTime = meetingTime;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getHouseRegion() {
		return houseRegion;
	}

	public void setHouseRegion(String houseRegion) {
		this.houseRegion = houseRegion;
	}

	public String getHouseCommunity() {
		return houseCommunity;
	}

	public void setHouseCommunity(String houseCommunity) {
		this.houseCommunity = houseCommunity;
	}

	public Integer getHouseArea() {
		return houseArea;
	}

	public void setHouseArea(Integer houseArea) {
		this.houseArea = houseArea;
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

	public String getHouseCover() {
		return houseCover;
	}

	public void setHouseCover(String houseCover) {
		this.houseCover = houseCover;
	}

	public Boolean getHouseCheck() {
		return houseCheck;
	}

	public void setHouseCheck(Boolean houseCheck) {
		this.houseCheck = houseCheck;
	}

	public String getHouseSeemode() {
		return houseSeemode;
	}

	public void setHouseSeemode(String houseSeemode) {
		this.houseSeemode = houseSeemode;
	}

	public Integer getHouseRent() {
		return houseRent;
	}

	public void setHouseRent(Integer houseRent) {
		this.houseRent = houseRent;
	}

	public Integer getHouseSingRentFloor() {
		return houseSingRentFloor;
	}

	public void setHouseSingRentFloor(Integer houseSingRentFloor) {
		this.houseSingRentFloor = houseSingRentFloor;
	}

	
    
}

/*
 * Holds the full community record: identity and cover, location, size, green ratio, build year and
 * free-text sections. Numeric fields are boxed, so each one is null when the server leaves it out
 * rather than 0.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 小区
 */
public class Community implements Serializable {

	private static final long serialVersionUID = 1L;

	private String communityId;		// 小区ID

	private String name;		// 小区名称

	private String cover;		// 首图

	private String location;		// 位置

	private Integer area;		// 面积

	/**
	 * Already a percentage, so 35.5 means 35.5%; do not multiply by 100 again when formatting.
	 */
	private Double virescence;		// 绿化率(%)

	private Integer decade;		// 年份

	private String trafficInfos;		// 交通

	private String lifeServices;		// 生活配套

	/**
	 * The accessors are getDesc and setDesc, so any name-based mapping must use desc as the
	 * property name.
	 */
	private String desc;		// 小区介绍

	public String getCommunityId() {
		return communityId;
	}

	public void setCommunityId(String communityId) {
		this.communityId = communityId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getArea() {
		return area;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	public Double getVirescence() {
		return virescence;
	}

	public void setVirescence(Double virescence) {
		this.virescence = virescence;
	}

	public Integer getDecade() {
		return decade;
	}

	public void setDecade(Integer decade) {
		this.decade = decade;
	}

	public String getTrafficInfos() {
		return trafficInfos;
	}

	public void setTrafficInfos(String trafficInfos) {
		this.trafficInfos = trafficInfos;
	}

	public String getLifeServices() {
		return lifeServices;
	}

	public void setLifeServices(String lifeServices) {
		this.lifeServices = lifeServices;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

}

/*
 * Holds the short form of a nearby community, only id, name and cover image; Community carries the
 * full record with the same first three fields.
 */
package com.syvero.bean;

import java.io.Serializable;

// 周边小区
public class Communities implements Serializable {

	private static final long serialVersionUID = 1L;

	private String communityId;		// 小区ID

	private String name;		// 小区名称

	private String cover;		// 首图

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

}

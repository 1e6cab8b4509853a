/*
 * Describes one room with its name, area and its own item list, which reuses the Facilities type
 * used for shared items. The item list is returned by reference and may be null.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

// 房间
public class Rooms implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;		// 房间名称

	private Integer area;		// 面积

	private List<Facilities> facilities;		// 房间内物品

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getArea() {
		return area;
	}

	public void setArea(Integer area) {
		this.area = area;
	}

	public List<Facilities> getFacilities() {
		return facilities;
	}

	public void setFacilities(List<Facilities> facilities) {
		this.facilities = facilities;
	}

}

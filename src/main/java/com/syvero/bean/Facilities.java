/*
 * Names one item and how many exist; the count is a primitive, so a missing value reads as 0 and
 * the item shows as absent.
 */
package com.syvero.bean;

import java.io.Serializable;

// 设施
public class Facilities implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;		// 物品名称

	private int count;		// 数量, 大于0为有这个物品

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

}

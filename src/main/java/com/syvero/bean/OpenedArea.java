/*
 * Forms a tree: each area holds its child areas in subs, which can nest to any depth. Nothing
 * initialises subs, so a walk over the tree must treat null as no children.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 开通的城市/区域, subs 为下级区域
 */
public class OpenedArea implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;		// 名称

	private Integer code;		// 行政区划代码

	private ArrayList<OpenedArea> subs;		// 下级区域

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public ArrayList<OpenedArea> getSubs() {
		return subs;
	}

	public void setSubs(ArrayList<OpenedArea> subs) {
		this.subs = subs;
	}

}

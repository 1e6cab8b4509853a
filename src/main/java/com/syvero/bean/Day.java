/*
 * Carries one nullable user-growth count for today, serializable for use inside
 * RequirementResponses.
 */
package com.syvero.bean;

import java.io.Serializable;

/**
 * 今日数据
 *
 */
public class Day implements Serializable{

	private Integer userRate;		// 用户增长量
	
	

	public Integer getUserRate() {
		return userRate;
	}

	public void setUserRate(Integer userRate) {
		this.userRate = userRate;
	}
	
}

/*
 * Holds the current user's schedule: whether they lead, the deposit state, the members and the
 * viewing arrangements.
 */
package com.syvero.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 日程
 */
public class Schedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean leader;		// 当前用户是否室长

	private Boolean earnest;		// 是否已交定金, 未知时为null

	private List<Members> members;		// 成员

	private List<list> list;		// 看房安排

	public boolean getLeader() {
		return leader;
	}

	public void setLeader(boolean leader) {
		this.leader = leader;
	}

	/**
	 * Returns the boxed value, so using it directly in a condition unboxes null and throws;
	 * compare with Boolean.TRUE instead.
	 */
	public Boolean getEarnest() {
		return earnest;
	}

	public void setEarnest(Boolean earnest) {
		this.earnest = earnest;
	}

	public List<Members> getMembers() {
		return members;
	}

	public void setMembers(List<Members> members) {
		this.members = members;
	}

	public List<list> getList() {
		return list;
	}

	public void setList(List<list> list) {
		this.list = list;
	}

}

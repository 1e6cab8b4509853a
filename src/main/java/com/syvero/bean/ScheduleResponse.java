/*
 * Carries one schedule object; null when the response has none.
 */
package com.syvero.bean;

public class ScheduleResponse extends BeanBase {

	private static final long serialVersionUID = 1L;

	private Schedule schedule;

	public Schedule getSchedule() {
		return schedule;
	}

	public void setSchedule(Schedule schedule) {
		this.schedule = schedule;
	}

}

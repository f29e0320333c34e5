/*
 * Mutable CRM task record: ids, a linked project, a comment and an action date plus separate hour
 * and minute. getBeginDate merges them into one timestamp, which the alarm helper uses to schedule
 * the task.
 */
package com.pribedor.placeapp.objects.crm;

import java.util.Calendar;

public class Task {
	private long id, nextStepId, teamId, actionDate;
	private int hour, minute;
	private String comment;
	private Project project;

	public long getId() { return id; }
	public void setId(long id) { this.id = id; }
	public long getNextStepId() { return nextStepId; }
	public void setNextStepId(long nextStepId) { this.nextStepId = nextStepId; }
	public long getTeamId() { return teamId; }
	public void setTeamId(long teamId) { this.teamId = teamId; }
	public long getActionDate() { return actionDate; }
	public void setActionDate(long actionDate) { this.actionDate = actionDate; }
	public int getHour() { return hour; }
	public void setHour(int hour) { this.hour = hour; }
	public int getMinute() { return minute; }
	public void setMinute(int minute) { this.minute = minute; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public Project getProject() { return project; }
	public void setProject(Project project) { this.project = project; }
	/**
	 * Reads through the project, so it throws NullPointerException until setProject has been given
	 * a non-null project.
	 */
	public long getProjectActionId() { return project.getId(); }

	/**
	 * The action's day at its hour and minute.
	 */
	public long getBeginDate() {
		// Default time zone: the day is taken in device local time, for example an actionDate at
		// 10:45 with hour 9 and minute 30 gives 9:30:00 that day.
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(actionDate);
		// Calendar is lenient by default, so an hour of 24 rolls over to midnight of the following
		// day.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		// Only seconds are reset; any milliseconds in actionDate carry into the result.
		calendar.set(Calendar.SECOND, 0);
		return calendar.getTimeInMillis();
	}
}

/*
 * Immutable pairing of a project id and a team id with a display name; only the name has a getter.
 */
package com.pribedor.placeapp.objects.crm;

/**
 * A member of a project's team.
 */
public class ProjectTeam {
	private final long projectId, teamId;
	private final String name;

	public ProjectTeam(long projectId, long teamId, String name) {
		this.projectId = projectId;
		this.teamId = teamId;
		this.name = name;
	}

	public String getName() { return name; }
}

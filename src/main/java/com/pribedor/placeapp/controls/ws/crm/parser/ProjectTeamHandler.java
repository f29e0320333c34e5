/*
 * SAX handler that turns each result element of a CRM reply into a ProjectTeam of project id, team
 * id and team name. Text is buffered between element events, values are kept as their elements
 * close, and each closing result appends a ProjectTeam; getResults gives the list after parsing.
 */
package com.pribedor.placeapp.controls.ws.crm.parser;

import android.content.Context;

import com.pribedor.placeapp.objects.crm.ProjectTeam;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads each "result" element (ProjetId, TeamId, TeamName) as a ProjectTeam.
 */
public class ProjectTeamHandler extends DefaultHandler {
	private final ArrayList<ProjectTeam> mResults = new ArrayList<>();
	private final StringBuilder mText = new StringBuilder();
	/**
	 * The values carry over between results, so a missing tag reuses the previous value: 0 for the
	 * ids and null for the name on the first result.
	 */
	private long mProjectId, mTeamId;
	private String mName;

	public ProjectTeamHandler(Context context) {
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Clearing at each start tag keeps only the text inside the most recent element.
		mText.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so they are appended, not
		// assigned.
		mText.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (qName.equals("ProjetId")) {
			mProjectId = Long.parseLong(mText.toString());
		} else if (qName.equals("TeamId")) {
			mTeamId = Long.parseLong(mText.toString());
		} else if (qName.equals("TeamName")) {
			// The name is taken as read, including any surrounding whitespace.
			mName = mText.toString();
		} else if (qName.equals("result")) {
			// Entries are appended in document order; duplicates are kept.
			mResults.add(new ProjectTeam(mProjectId, mTeamId, mName));
		}
	}

	public ArrayList<ProjectTeam> getResults() {
		return mResults;
	}
}

/*
 * SAX handler that collects project and contact id pairs while a CRM reply is parsed. Text is
 * buffered between element events, each id is kept as its element closes, and each closing result
 * element appends the last seen pair; getResults gives the list after parsing.
 */
package com.pribedor.placeapp.controls.ws.crm.parser;

import android.content.Context;
import android.util.Pair;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * Reads each "result" element's ProjetId and ContactId as a pair of project id and contact id.
 */
public class ProjectContactHandler extends DefaultHandler {
	private final ArrayList<Pair<Long, Long>> mResults = new ArrayList<>();
	private final StringBuilder mText = new StringBuilder();
	/**
	 * The ids carry over between results, so a result without a ContactId reuses the previous one,
	 * or 0 for the first.
	 */
	private long mProjectId, mContactId;

	public ProjectContactHandler(Context context) {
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
			// Empty or non-numeric text makes Long.parseLong throw and stops the parse.
			mProjectId = Long.parseLong(mText.toString());
		} else if (qName.equals("ContactId")) {
			mContactId = Long.parseLong(mText.toString());
		} else if (qName.equals("result")) {
			// Pairs are boxed into Long and appended in document order; duplicates are kept.
			mResults.add(new Pair<>(mProjectId, mContactId));
		}
	}

	public ArrayList<Pair<Long, Long>> getResults() {
		return mResults;
	}
}

package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Relative offset of a motion animation, written as its own p:by element. x and y are kept as read;
 * null leaves them out.
 */
public class OffsetLocation
{
	private String x;
	private String y;

	private OffsetLocation()
	{

	}

	OffsetLocation(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		x = xmlStreamReader.get().getAttributeValue(null, "x");
		y = xmlStreamReader.get().getAttributeValue(null, "y");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public OffsetLocation clone()
	{
		OffsetLocation copy = new OffsetLocation();
		copy.x = x;
		copy.y = y;
		return copy;
	}

	public String toString()
	{
		String childString = "";

		if (x != null)
		{
			childString = childString + " x=\"" + Util.encodeEscapeCharacters(x) + "\"";
		}

		if (y != null)
		{
			childString = childString + " y=\"" + Util.encodeEscapeCharacters(y) + "\"";
		}

		return "<p:by" + childString + "/>";
	}
}

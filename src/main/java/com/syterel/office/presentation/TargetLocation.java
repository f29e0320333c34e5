package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * End point of a motion animation, written as its own p:to element. x and y are kept as read; null
 * leaves them out.
 */
public class TargetLocation
{
	private String x;
	private String y;

	private TargetLocation()
	{

	}

	TargetLocation(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		x = xmlStreamReader.get().getAttributeValue(null, "x");
		y = xmlStreamReader.get().getAttributeValue(null, "y");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public TargetLocation clone()
	{
		TargetLocation copy = new TargetLocation();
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

		return "<p:to" + childString + "/>";
	}
}

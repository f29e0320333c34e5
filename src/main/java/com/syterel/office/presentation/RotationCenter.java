package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Centre of rotation of a motion animation, written as its own p:rCtr element. x and y are kept as
 * read; null leaves them out.
 */
public class RotationCenter
{
	private String x;
	private String y;

	private RotationCenter()
	{

	}

	RotationCenter(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		x = xmlStreamReader.get().getAttributeValue(null, "x");
		y = xmlStreamReader.get().getAttributeValue(null, "y");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public RotationCenter clone()
	{
		RotationCenter copy = new RotationCenter();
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

		return "<p:rCtr" + childString + "/>";
	}
}

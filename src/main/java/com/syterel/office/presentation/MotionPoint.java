package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A point of a motion animation, written as its own element. x and y are kept as read; null
 * leaves them out.
 */
abstract class MotionPoint
{
	String x;
	String y;

	MotionPoint()
	{

	}

	MotionPoint(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		x = xmlStreamReader.get().getAttributeValue(null, "x");
		y = xmlStreamReader.get().getAttributeValue(null, "y");
		CommonBehavior.readContent(xmlStreamReader);
	}

	<T extends MotionPoint> T copyTo(T copy)
	{
		copy.x = x;
		copy.y = y;
		return copy;
	}

	String toString(String elementName)
	{
		return "<" + elementName + CommonBehavior.attribute("x", x) + CommonBehavior.attribute("y", y) + "/>";
	}
}

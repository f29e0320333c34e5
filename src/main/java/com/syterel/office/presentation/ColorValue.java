package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Colour animation value, p:clrVal. The colour element it holds is kept as read.
 */
public class ColorValue implements ITimeAnimationValue
{
	private String color;

	private ColorValue()
	{

	}

	ColorValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		color = CommonBehavior.readContent(xmlStreamReader);
	}

	public ColorValue clone()
	{
		ColorValue copy = new ColorValue();
		copy.color = color;
		return copy;
	}

	public String toString()
	{
		return "<p:clrVal>" + color + "</p:clrVal>";
	}
}

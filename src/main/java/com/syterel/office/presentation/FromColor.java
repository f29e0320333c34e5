package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The colour inside p:animClr's p:from, kept as read. toString gives the colour element alone,
 * since AnimationColorBehavior writes the p:from wrapper.
 */
public class FromColor
{
	private String color;

	private FromColor()
	{

	}

	FromColor(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		color = CommonBehavior.readContent(xmlStreamReader);
	}

	public FromColor clone()
	{
		FromColor copy = new FromColor();
		copy.color = color;
		return copy;
	}

	public String toString()
	{
		return color;
	}
}

package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * The colour inside p:animClr's p:to, kept as read. toString gives the colour element alone, since
 * AnimationColorBehavior writes the p:to wrapper.
 */
public class ToColor
{
	private String color;

	private ToColor()
	{

	}

	ToColor(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		color = CommonBehavior.readContent(xmlStreamReader);
	}

	public ToColor clone()
	{
		ToColor copy = new ToColor();
		copy.color = color;
		return copy;
	}

	public String toString()
	{
		return color;
	}
}

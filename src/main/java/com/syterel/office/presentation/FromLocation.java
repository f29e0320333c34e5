package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Starting point of a motion animation, written as its own p:from element.
 */
public class FromLocation extends MotionPoint
{
	private FromLocation()
	{

	}

	FromLocation(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public FromLocation clone()
	{
		return copyTo(new FromLocation());
	}

	public String toString()
	{
		return toString("p:from");
	}
}

package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * End point of a motion animation, written as its own p:to element.
 */
public class TargetLocation extends MotionPoint
{
	private TargetLocation()
	{

	}

	TargetLocation(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public TargetLocation clone()
	{
		return copyTo(new TargetLocation());
	}

	public String toString()
	{
		return toString("p:to");
	}
}

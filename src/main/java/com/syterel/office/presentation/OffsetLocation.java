package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Relative offset of a motion animation, written as its own p:by element.
 */
public class OffsetLocation extends MotionPoint
{
	private OffsetLocation()
	{

	}

	OffsetLocation(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public OffsetLocation clone()
	{
		return copyTo(new OffsetLocation());
	}

	public String toString()
	{
		return toString("p:by");
	}
}

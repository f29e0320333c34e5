package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Centre of rotation of a motion animation, written as its own p:rCtr element.
 */
public class RotationCenter extends MotionPoint
{
	private RotationCenter()
	{

	}

	RotationCenter(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public RotationCenter clone()
	{
		return copyTo(new RotationCenter());
	}

	public String toString()
	{
		return toString("p:rCtr");
	}
}

/*
 * Reading goes through SingleValue, which takes val and moves past the element's end tag; clone
 * and toString reuse its copyTo and toString helpers.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Boolean animation value, written as its own p:boolVal element.
 */
public class BooleanValue extends SingleValue
{
	/**
	 * Used only by clone, which leaves the val field for copyTo to fill.
	 */
	private BooleanValue()
	{

	}

	BooleanValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public BooleanValue clone()
	{
		return copyTo(new BooleanValue());
	}

	public String toString()
	{
		return toString("p:boolVal");
	}
}

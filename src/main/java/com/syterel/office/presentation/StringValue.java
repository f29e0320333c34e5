/*
 * Like the other SingleValue types, it keeps val as the raw attribute string and writes it back
 * escaped inside a self-closing p:strVal.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * String animation value, written as its own p:strVal element.
 */
public class StringValue extends SingleValue
{
	/**
	 * For clone only; copyTo fills val afterwards.
	 */
	private StringValue()
	{

	}

	StringValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public StringValue clone()
	{
		return copyTo(new StringValue());
	}

	public String toString()
	{
		return toString("p:strVal");
	}
}

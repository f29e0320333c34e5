/*
 * Parsing and writing come from SingleValue: val is kept as text, unchecked as a number, and
 * written back unchanged, or left out when absent.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Integer animation value, written as its own p:intVal element.
 */
public class IntegerValue extends SingleValue
{
	/**
	 * Only clone calls this; copyTo then sets the single field.
	 */
	private IntegerValue()
	{

	}

	IntegerValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public IntegerValue clone()
	{
		return copyTo(new IntegerValue());
	}

	public String toString()
	{
		return toString("p:intVal");
	}
}

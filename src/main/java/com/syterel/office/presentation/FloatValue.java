/*
 * The SingleValue constructor reads val and leaves the reader on the end tag, and clone copies
 * that one string into a fresh instance.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Floating-point animation value, written as its own p:fltVal element.
 */
public class FloatValue extends SingleValue
{
	/**
	 * Reached only through clone, so the val field is set by copyTo, never read here.
	 */
	private FloatValue()
	{

	}

	FloatValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		super(xmlStreamReader);
	}

	public FloatValue clone()
	{
		return copyTo(new FloatValue());
	}

	public String toString()
	{
		return toString("p:fltVal");
	}
}

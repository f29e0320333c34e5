package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Integer animation value, p:intVal. Its val attribute is kept as read; null leaves it out.
 */
public class IntegerValue implements ITimeAnimationValue
{
	private String value;

	private IntegerValue()
	{

	}

	IntegerValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		value = xmlStreamReader.get().getAttributeValue(null, "val");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public IntegerValue clone()
	{
		IntegerValue copy = new IntegerValue();
		copy.value = value;
		return copy;
	}

	public String toString()
	{
		return "<p:intVal" + (value != null ? " val=\"" + Util.encodeEscapeCharacters(value) + "\"" : "") + "/>";
	}
}

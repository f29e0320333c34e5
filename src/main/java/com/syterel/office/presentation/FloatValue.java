package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Floating-point animation value, p:fltVal. Its val attribute is kept as read; null leaves it out.
 */
public class FloatValue implements ITimeAnimationValue
{
	private String value;

	private FloatValue()
	{

	}

	FloatValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		value = xmlStreamReader.get().getAttributeValue(null, "val");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public FloatValue clone()
	{
		FloatValue copy = new FloatValue();
		copy.value = value;
		return copy;
	}

	public String toString()
	{
		return "<p:fltVal" + (value != null ? " val=\"" + Util.encodeEscapeCharacters(value) + "\"" : "") + "/>";
	}
}

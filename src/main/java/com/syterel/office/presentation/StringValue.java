package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * String animation value, p:strVal. Its val attribute is kept as read; null leaves it out.
 */
public class StringValue implements ITimeAnimationValue
{
	private String value;

	private StringValue()
	{

	}

	StringValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		value = xmlStreamReader.get().getAttributeValue(null, "val");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public StringValue clone()
	{
		StringValue copy = new StringValue();
		copy.value = value;
		return copy;
	}

	public String toString()
	{
		return "<p:strVal" + (value != null ? " val=\"" + Util.encodeEscapeCharacters(value) + "\"" : "") + "/>";
	}
}

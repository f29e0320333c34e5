package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Boolean animation value, p:boolVal. Its val attribute is kept as read; null leaves it out.
 */
public class BooleanValue implements ITimeAnimationValue
{
	private String value;

	private BooleanValue()
	{

	}

	BooleanValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		value = xmlStreamReader.get().getAttributeValue(null, "val");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public BooleanValue clone()
	{
		BooleanValue copy = new BooleanValue();
		copy.value = value;
		return copy;
	}

	public String toString()
	{
		return "<p:boolVal" + (value != null ? " val=\"" + Util.encodeEscapeCharacters(value) + "\"" : "") + "/>";
	}
}

package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * A typed animation value with one val attribute, written as its own element. val is kept as read;
 * null leaves it out.
 */
abstract class SingleValue implements ITimeAnimationValue
{
	String value;

	SingleValue()
	{

	}

	SingleValue(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		value = xmlStreamReader.get().getAttributeValue(null, "val");
		CommonBehavior.readContent(xmlStreamReader);
	}

	/**
	 * Declared again so that Object's protected clone does not stand in for the interface's one.
	 */
	public abstract SingleValue clone();

	<T extends SingleValue> T copyTo(T copy)
	{
		copy.value = value;
		return copy;
	}

	String toString(String elementName)
	{
		return "<" + elementName + CommonBehavior.attribute("val", value) + "/>";
	}
}

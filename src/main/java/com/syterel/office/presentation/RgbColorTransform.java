package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Red, green and blue offset, p:rgb inside p:animClr's p:by. r, g and b are kept as
 * read; null leaves them out.
 */
public class RgbColorTransform extends AnimationColorTransform
{
	private String r;
	private String g;
	private String b;

	private RgbColorTransform()
	{

	}

	RgbColorTransform(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		r = xmlStreamReader.get().getAttributeValue(null, "r");
		g = xmlStreamReader.get().getAttributeValue(null, "g");
		b = xmlStreamReader.get().getAttributeValue(null, "b");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public RgbColorTransform clone()
	{
		RgbColorTransform copy = new RgbColorTransform();
		copy.r = r;
		copy.g = g;
		copy.b = b;
		return copy;
	}

	public String toString()
	{
		return "<p:rgb" + CommonBehavior.attribute("r", r) + CommonBehavior.attribute("g", g) + CommonBehavior.attribute("b", b) + "/>";
	}
}

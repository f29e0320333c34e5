package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Hue, saturation and lightness offset, p:hsl inside p:animClr's p:by. h, s and l are kept as
 * read; null leaves them out.
 */
public class HslColorTransform extends AnimationColorTransform
{
	private String h;
	private String s;
	private String l;

	private HslColorTransform()
	{

	}

	HslColorTransform(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		h = xmlStreamReader.get().getAttributeValue(null, "h");
		s = xmlStreamReader.get().getAttributeValue(null, "s");
		l = xmlStreamReader.get().getAttributeValue(null, "l");
		CommonBehavior.readContent(xmlStreamReader);
	}

	public HslColorTransform clone()
	{
		HslColorTransform copy = new HslColorTransform();
		copy.h = h;
		copy.s = s;
		copy.l = l;
		return copy;
	}

	public String toString()
	{
		return "<p:hsl" + CommonBehavior.attribute("h", h) + CommonBehavior.attribute("s", s) + CommonBehavior.attribute("l", l) + "/>";
	}
}

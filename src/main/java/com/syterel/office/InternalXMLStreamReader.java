package com.syterel.office;

import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;

import com.syterel.xml.stream.XMLStreamException;
import com.syterel.xml.stream.XMLStreamReader;

/**
 * Holds the one reader that a document is parsed with. It starts before the root element, so the
 * first next() moves it onto the root's start tag. DTDs are not processed, and CDATA comes as text.
 */
public class InternalXMLStreamReader
{
	private final XMLStreamReader reader;

	public InternalXMLStreamReader(InputStream stream) throws XMLStreamException
	{
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, false);

		try
		{
			reader = new XMLStreamReader(factory.createXMLStreamReader(stream));
		}
		catch (javax.xml.stream.XMLStreamException e)
		{
			throw new XMLStreamException(e);
		}
	}

	public XMLStreamReader get()
	{
		return reader;
	}
}

package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;
import com.syterel.xml.stream.XMLStreamReader;

/**
 * Common behavior of an animation, p:cBhvr. It is kept as read, its attributes and everything
 * inside with the prefixes the element gives, and written back by toString.
 */
public class CommonBehavior
{
	private String xml;

	private CommonBehavior()
	{

	}

	CommonBehavior(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		xml = readElement(xmlStreamReader);
	}

	public CommonBehavior clone()
	{
		CommonBehavior copy = new CommonBehavior();
		copy.xml = xml;
		return copy;
	}

	public String toString()
	{
		return xml;
	}

	/**
	 * Returns the element the reader is on as XML, and leaves the reader on its end tag. An empty
	 * element is written self-closing; comments and processing instructions are dropped.
	 */
	static String readElement(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		XMLStreamReader reader = xmlStreamReader.get();
		StringBuilder builder = new StringBuilder();
		int depth = 0;
		// True while the last start tag still lacks its closing '>'.
		boolean open = false;

		while (true)
		{
			if (reader.isStartElement())
			{
				if (open)
				{
					builder.append('>');
				}

				builder.append('<').append(qualifiedName(reader.getPrefix(), reader.getLocalName()));

				for (int i = 0; i < reader.getNamespaceCount(); i++)
				{
					String prefix = reader.getNamespacePrefix(i);
					builder.append(prefix == null || prefix.isEmpty() ? " xmlns" : " xmlns:" + prefix).append("=\"").append(Util.encodeEscapeCharacters(reader.getNamespaceURI(i))).append('"');
				}

				for (int i = 0; i < reader.getAttributeCount(); i++)
				{
					builder.append(' ').append(qualifiedName(reader.getAttributePrefix(i), reader.getAttributeLocalName(i))).append("=\"").append(Util.encodeEscapeCharacters(reader.getAttributeValue(i))).append('"');
				}

				open = true;
				depth++;
			}
			else if (reader.isEndElement())
			{
				builder.append(open ? "/>" : "</" + qualifiedName(reader.getPrefix(), reader.getLocalName()) + ">");
				open = false;

				if (--depth == 0)
				{
					return builder.toString();
				}
			}
			else if (reader.isCharacters())
			{
				if (open)
				{
					builder.append('>');
					open = false;
				}

				builder.append(Util.encodeEscapeCharacters(reader.getText()));
			}

			reader.next();
		}
	}

	/**
	 * Returns the child elements of the element the reader is on as XML, leaving out the text
	 * between them, and leaves the reader on the element's end tag.
	 */
	static String readContent(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		StringBuilder builder = new StringBuilder();

		while (true)
		{
			xmlStreamReader.get().next();

			if (xmlStreamReader.get().isStartElement())
			{
				builder.append(readElement(xmlStreamReader));
			}
			else if (xmlStreamReader.get().isEndElement())
			{
				return builder.toString();
			}
		}
	}

	/**
	 * Returns the attribute as it goes in a start tag, a space then name="value" with the value
	 * escaped, or "" for a null value.
	 */
	static String attribute(String name, String value)
	{
		return value == null ? "" : " " + name + "=\"" + Util.encodeEscapeCharacters(value) + "\"";
	}

	private static String qualifiedName(String prefix, String localName)
	{
		return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
	}
}

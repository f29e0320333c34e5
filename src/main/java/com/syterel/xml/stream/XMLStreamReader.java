package com.syterel.xml.stream;

/**
 * Pull reader over the JDK's javax.xml.stream reader. Element and attribute names and values are
 * passed through as the JDK gives them.
 */
public class XMLStreamReader
{
	private final javax.xml.stream.XMLStreamReader reader;

	public XMLStreamReader(javax.xml.stream.XMLStreamReader reader)
	{
		this.reader = reader;
	}

	public int next() throws XMLStreamException
	{
		try
		{
			return reader.next();
		}
		catch (javax.xml.stream.XMLStreamException e)
		{
			throw new XMLStreamException(e);
		}
	}

	public boolean isStartElement()
	{
		return reader.isStartElement();
	}

	public boolean isEndElement()
	{
		return reader.isEndElement();
	}

	public boolean isCharacters()
	{
		return reader.isCharacters();
	}

	public String getText()
	{
		return reader.getText();
	}

	public String getLocalName()
	{
		return reader.getLocalName();
	}

	public String getNamespaceURI()
	{
		return reader.getNamespaceURI();
	}

	public String getPrefix()
	{
		return reader.getPrefix();
	}

	public int getNamespaceCount()
	{
		return reader.getNamespaceCount();
	}

	public String getNamespacePrefix(int index)
	{
		return reader.getNamespacePrefix(index);
	}

	public String getNamespaceURI(int index)
	{
		return reader.getNamespaceURI(index);
	}

	public int getAttributeCount()
	{
		return reader.getAttributeCount();
	}

	public String getAttributePrefix(int index)
	{
		return reader.getAttributePrefix(index);
	}

	public String getAttributeLocalName(int index)
	{
		return reader.getAttributeLocalName(index);
	}

	public String getAttributeValue(int index)
	{
		return reader.getAttributeValue(index);
	}

	/**
	 * A null namespaceURI matches the attribute in any namespace. Returns null when it is absent.
	 */
	public String getAttributeValue(String namespaceURI, String localName)
	{
		return reader.getAttributeValue(namespaceURI, localName);
	}
}

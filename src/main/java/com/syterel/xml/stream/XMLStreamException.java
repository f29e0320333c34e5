/*
 * Wraps another exception as its cause and reuses that cause's message.
 */
package com.syterel.xml.stream;

public class XMLStreamException extends Exception
{
	public XMLStreamException(Throwable cause)
	{
		super(cause.getMessage(), cause);
	}
}

package com.syterel.office;

public class Util
{
	/**
	 * The PresentationML main namespace, written with the p prefix.
	 */
	public static final String P = "http://schemas.openxmlformats.org/presentationml/2006/main";

	/**
	 * Escapes &amp; &lt; &gt; &quot; and &apos; so the text can go inside a quoted attribute.
	 */
	public static String encodeEscapeCharacters(String value)
	{
		StringBuilder builder = new StringBuilder(value.length());

		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);

			switch (c)
			{
				case '&': builder.append("&amp;"); break;
				case '<': builder.append("&lt;"); break;
				case '>': builder.append("&gt;"); break;
				case '"': builder.append("&quot;"); break;
				case '\'': builder.append("&apos;"); break;
				default: builder.append(c);
			}
		}

		return builder.toString();
	}
}

package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Color animation, read from and written back as a p:animClr element. A null child or a NONE enum
 * means that part is absent and is left out of the XML.
 */
public class AnimationColorBehavior extends TimeNode
{
	private CommonBehavior commonBehavior;
	private AnimationColorTransform by;
	private FromColor from;
	private ToColor to;
	private AnimationColorSpace space = AnimationColorSpace.NONE;
	private AnimationColorDirection direction = AnimationColorDirection.NONE;

	public AnimationColorBehavior()
	{

	}

	/**
	 * Attributes are read first, while the reader is still on the p:animClr start tag. When the
	 * loop ends, the reader is on the matching end tag. A missing or empty clrSpc or dir keeps its
	 * NONE default.
	 */
	AnimationColorBehavior(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		String spaceString = xmlStreamReader.get().getAttributeValue(null, "clrSpc");
		String directionString = xmlStreamReader.get().getAttributeValue(null, "dir");

		if (spaceString != null && spaceString.length() > 0)
		{
			space = PresentationEnumUtil.parseAnimationColorSpace(spaceString);					
		}

		if (directionString != null && directionString.length() > 0)
		{
			direction = PresentationEnumUtil.parseAnimationColorDirection(directionString);					
		}

		// Scans forward to the p:animClr end tag. Only P-namespace children are kept and any other
		// element is stepped over. A child that appears twice replaces the earlier one.
		while (true)
		{
			if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("cBhvr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("by") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				// Walks the p:by wrapper up to its own end tag. Either hsl or rgb becomes the
				// transform. If both appear, the later one wins; if neither does, by stays null.
				while (true)
				{
					if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("hsl") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						by = new HslColorTransform(xmlStreamReader);
					}
					else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("rgb") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						by = new RgbColorTransform(xmlStreamReader);
					}

					// Tested in the same pass as the start-tag checks, so the wrapper's end tag
					// ends this loop before the outer loop advances.
					if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("by") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}

					xmlStreamReader.get().next();
				}
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("from") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				from = new FromColor(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("to") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				to = new ToColor(xmlStreamReader);
			}

			// This test also runs right after a child has been parsed, so the loop stops here and
			// never reads past p:animClr.
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("animClr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			xmlStreamReader.get().next();
		}
	}

	/**
	 * Deep copy: every child that is present is cloned, so later edits to the copy do not reach
	 * this instance. The enum values are copied as they are.
	 */
	public AnimationColorBehavior clone()
	{
		AnimationColorBehavior copy = new AnimationColorBehavior();

		if (this.commonBehavior != null)
		{
			copy.commonBehavior = this.commonBehavior.clone();
		}

		if (this.by != null)
		{
			copy.by = this.by.clone();
		}

		if (this.from != null)
		{
			copy.from = this.from.clone();
		}

		if (this.to != null)
		{
			copy.to = this.to.clone();
		}

		copy.space = space;
		copy.direction = direction;

		return copy;
	}

	/**
	 * Attributes are written only when not NONE. Children always come out in the order cBhvr, by,
	 * from, to, whatever order they were read in. The p:by, p:from and p:to wrapper tags are added
	 * here, and each child's own toString output goes inside its wrapper.
	 */
	public String toString()
	{
		String childString = "";

		if (space != AnimationColorSpace.NONE)
		{
			childString = childString + " clrSpc=\"" + PresentationEnumUtil.toSchemaString(space) + "\"";
		}

		if (direction != AnimationColorDirection.NONE)
		{
			childString = childString + " dir=\"" + PresentationEnumUtil.toSchemaString(direction) + "\"";
		}

		childString = "<p:animClr" + childString + ">";

		if (commonBehavior != null)
		{
			childString = childString + commonBehavior.toString();
		}

		if (by != null)
		{
			childString = childString + "<p:by>";
			childString = childString + by.toString();
			childString = childString + "</p:by>";
		}

		if (from != null)
		{
			childString = childString + "<p:from>";
			childString = childString + from.toString();
			childString = childString + "</p:from>";
		}

		if (to != null)
		{
			childString = childString + "<p:to>";
			childString = childString + to.toString();
			childString = childString + "</p:to>";
		}

		childString = childString + "</p:animClr>";

		return childString;
	}

	/**
	 * Returns the common behavior of the color animation.
	 * 
	 * @return the common behavior
	 */
	public CommonBehavior getCommonBehavior()
	{
		return commonBehavior;
	}

	/**
	 * Sets common behavior of the color animation.
	 * 
	 * @param value the common behavior
	 */
	public void setCommonBehavior( CommonBehavior value )
	{
		commonBehavior = value;
	}

	/**
	 * Returns the relative offset the animated color.
	 * 
	 * @return the relative offset
	 */
	public AnimationColorTransform getBy()
	{
		return by;
	}

	/**
	 * Sets the relative offset for the animated color.
	 * 
	 * @param value the relative offset
	 */
	public void setBy( AnimationColorTransform value )
	{
		by = value;
	}

	/**
	 * Returns the starting color from which the color attribute will be changed.
	 * 
	 * @return the starting color
	 */
	public FromColor getFrom()
	{
		return from;
	}

	/**
	 * Sets the starting color from which the color attribute will be changed.
	 * 
	 * @param value the starting color
	 */
	public void setFrom( FromColor value )
	{
		from = value;
	}

	/**
	 * Returns the ending color to which the color attribute will be changed.
	 * 
	 * @return the ending color
	 */
	public ToColor getTo()
	{
		return to;
	}

	/**
	 * Sets the ending color to which the color attribute will be changed.
	 * 
	 * @param value the ending color
	 */
	public void setTo( ToColor value )
	{
		to = value;
	}

	/**
	 * Returns the color space for the color animation.
	 * 
	 * @return the color space
	 */
	public AnimationColorSpace getSpace()
	{
		return space;
	}

	/**
	 * Sets the color space for the color animation.
	 * 
	 * @param value the color space
	 */
	public void setSpace( AnimationColorSpace value )
	{
		space = value;
	}

	/**
	 * Returns the direction for the color animation.
	 * 
	 * @return the direction
	 */
	public AnimationColorDirection getDirection()
	{
		return direction;
	}

	/**
	 * Sets the direction for the color animation.
	 * 
	 * @param value the direction
	 */
	public void setDirection( AnimationColorDirection value )
	{
		direction = value;
	}
}

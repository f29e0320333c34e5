package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Rotation animation, written as p:animRot. by, from and to use Integer.MIN_VALUE as their unset
 * marker, and only values above it are written.
 */
public class AnimationRotation extends TimeNode
{
	private CommonBehavior commonBehavior;
	private double by = Integer.MIN_VALUE;
	private double from = Integer.MIN_VALUE;
	private double to = Integer.MIN_VALUE;

	public AnimationRotation()
	{

	}

	AnimationRotation(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		String byAttribute = xmlStreamReader.get().getAttributeValue(null, "by");
		String fromAttribute = xmlStreamReader.get().getAttributeValue(null, "from");
		String toAttribute = xmlStreamReader.get().getAttributeValue(null, "to");

		// Angles are in 60000ths of a degree, so 2700000 gives 45 and 30000 gives 0.5. A missing or
		// empty attribute stays unset, and a non-numeric one throws NumberFormatException.
		if (byAttribute != null && byAttribute.length() > 0)
		{
			by = Integer.parseInt(byAttribute) / 60000.0;
		}

		if (fromAttribute != null && fromAttribute.length() > 0)
		{
			from = Integer.parseInt(fromAttribute) / 60000.0;
		}

		if (toAttribute != null && toAttribute.length() > 0)
		{
			to = Integer.parseInt(toAttribute) / 60000.0;
		}

		while (true)
		{
			// Only cBhvr is kept. Everything else up to the p:animRot end tag is skipped.
			if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("cBhvr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(xmlStreamReader);
			}

			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("animRot") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			xmlStreamReader.get().next();
		}
	}

	public AnimationRotation clone()
	{
		AnimationRotation copy = new AnimationRotation();

		if (this.commonBehavior != null)
		{
			copy.commonBehavior = this.commonBehavior.clone();
		}

		copy.by = this.by;
		copy.from = this.from;
		copy.to = this.to;

		return copy;
	}

	public String toString()
	{
		String childString = "";

		// Multiplied back and rounded, so 45 gives 2700000 and 0.5 gives 30000.
		if (by > Integer.MIN_VALUE)
		{
			childString = childString + " by=\"" + Math.round(by * 60000) + "\"";
		}

		if (from > Integer.MIN_VALUE)
		{
			childString = childString + " from=\"" + Math.round(from * 60000) + "\"";
		}

		if (to > Integer.MIN_VALUE)
		{
			childString = childString + " to=\"" + Math.round(to * 60000) + "\"";
		}

		childString = "<p:animRot" + childString + ">";

		if (commonBehavior != null)
		{
			childString = childString + commonBehavior.toString();
		}

		childString = childString + "</p:animRot>";

		return childString;
	}

	/**
	 * Returns the common behavior of the rotation animation.
	 * 
	 * @return the common behavior
	 */
	public CommonBehavior getCommonBehavior()
	{
		return commonBehavior;
	}

	/**
	 * Sets the common behavior of the rotation animation.
	 * 
	 * @param value the common behavior
	 */
	public void setCommonBehavior( CommonBehavior value )
	{
		commonBehavior = value;
	}

	/**
	 * Returns the relative offset for the rotation.
	 * 
	 * @return the relative offset
	 */
	public double getBy()
	{
		return by;
	}

	/**
	 * Sets the relative offset for the rotation.
	 * 
	 * @param value the relative offset
	 */
	public void setBy( double value )
	{
		by = value;
	}

	/**
	 * Returns the initial angle of the rotation.
	 * 
	 * @return the initial angle
	 */
	public double getFrom()
	{
		return from;
	}

	/**
	 * Sets the initial angle of the rotation.
	 * 
	 * @param value the initial angle
	 */
	public void setFrom( double value )
	{
		from = value;
	}

	/**
	 * Returns the ending angle of the rotation.
	 * 
	 * @return the ending angle
	 */
	public double getTo()
	{
		return to;
	}

	/**
	 * Sets the ending angle of the rotation.
	 * 
	 * @param value the ending angle
	 */
	public void setTo( double value )
	{
		to = value;
	}
}

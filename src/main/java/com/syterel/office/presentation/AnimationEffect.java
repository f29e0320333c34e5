/*
 * Holds a p:animEffect element: the package-private constructor reads the filter, prLst and
 * transition attributes and then the cBhvr and progress children from a stream reader, toString
 * writes the element back as XML, and clone makes a copy with its own child objects. The reader
 * must be on the animEffect start element when the constructor runs, and the constructor returns
 * with it on the animEffect end element. Getters and setters assign fields directly with no
 * checks, and toString omits any attribute or child that is null or NONE.
 */
package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

public class AnimationEffect extends TimeNode
{
	private String filter;
	private String propertyList;
	/**
	 * Stays NONE unless a non-empty transition attribute is read or a value is set; NONE makes
	 * toString write no transition attribute.
	 */
	private AnimationEffectTransition transition = AnimationEffectTransition.NONE;
	private CommonBehavior commonBehavior;
	/**
	 * Holds whichever of the five value kinds was read last inside p:progress, or null if there
	 * was none.
	 */
	private ITimeAnimationValue progress;

	public AnimationEffect()
	{

	}

	/**
	 * Attributes are read before the loop because getAttributeValue applies to the current event,
	 * and the first next() call moves the reader off the start element.
	 */
	AnimationEffect(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		filter = xmlStreamReader.get().getAttributeValue(null, "filter");
		propertyList = xmlStreamReader.get().getAttributeValue(null, "prLst");
		String transitionString = xmlStreamReader.get().getAttributeValue(null, "transition");

		// A missing or empty attribute keeps NONE instead of passing an empty string to the
		// parser.
		if (transitionString != null && transitionString.length() > 0)
		{
			transition = PresentationEnumUtil.parseAnimationEffectTransition(transitionString);
		}

		// Steps through events until the animEffect end element, skipping any element it does not
		// match. Child constructors get the same reader and leave it where they stop, and this
		// loop then tests that event before advancing.
		while (true)
		{
			if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("cBhvr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("progress") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				// If progress holds several value elements, the last one wins: boolVal followed by
				// fltVal keeps the FloatValue.
				while (true)
				{
					if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("boolVal") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new BooleanValue(xmlStreamReader);
					}
					else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("clrVal") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new ColorValue(xmlStreamReader);
					}
					else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("fltVal") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new FloatValue(xmlStreamReader);
					}
					else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("intVal") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new IntegerValue(xmlStreamReader);
					}
					else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("strVal") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						progress = new StringValue(xmlStreamReader);
					}

					// Breaking before next() leaves the reader on the progress end element; the
					// outer test does not match it, so the outer next() moves past it.
					if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("progress") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
					{
						break;
					}

					xmlStreamReader.get().next();
				}
			}

			// Breaking without next() leaves the reader on the animEffect end element for the
			// caller.
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("animEffect") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			xmlStreamReader.get().next();
		}
	}

	/**
	 * CommonBehavior and the progress value are cloned so the copy does not share them; strings
	 * and enum values are assigned directly.
	 */
	public AnimationEffect clone()
	{
		AnimationEffect copy = new AnimationEffect();

		if (this.commonBehavior != null)
		{
			copy.commonBehavior = this.commonBehavior.clone();
		}

		if (this.progress != null)
		{
			copy.progress = this.progress.clone();
		}

		copy.transition = transition;
		copy.filter = filter;
		copy.propertyList = propertyList;

		return copy;
	}

	/**
	 * Attributes are written in the order transition, filter, prLst, with the strings escaped.
	 * With transition NONE and both strings null, the result is <p:animEffect> followed by any
	 * children and </p:animEffect>.
	 */
	public String toString()
	{
		String childString = "";

		if (transition != AnimationEffectTransition.NONE)
		{
			childString = childString + " transition=\"" + PresentationEnumUtil.toSchemaString(transition) + "\"";
		}

		if (filter != null)
		{
			childString = childString + " filter=\"" + Util.encodeEscapeCharacters(filter) + "\"";
		}

		if (propertyList != null)
		{
			childString = childString + " prLst=\"" + Util.encodeEscapeCharacters(propertyList) + "\"";
		}

		childString = "<p:animEffect" + childString + ">";

		if (commonBehavior != null)
		{
			childString = childString + commonBehavior.toString();
		}

		// The progress value's toString is wrapped here in p:progress tags, mirroring how the
		// constructor reads the value from inside that element.
		if (progress != null)
		{
			childString = childString + "<p:progress>";
			childString = childString + progress.toString();
			childString = childString + "</p:progress>";
		}

		childString = childString + "</p:animEffect>";

		return childString;
	}

	/**
	 * Returns the common behavior of the effect.
	 * 
	 * @return the common behavior
	 */
	public CommonBehavior getCommonBehavior()
	{
		return commonBehavior;
	}

	/**
	 * Sets the common behavior of the effect.
	 * 
	 * @param value the common behavior
	 */
	public void setCommonBehavior( CommonBehavior value )
	{
		commonBehavior = value;
	}

	/**
	 * Returns the animation progress.
	 * 
	 * @return the animation progress
	 */
	public ITimeAnimationValue getProgress()
	{
		return progress;
	}

	/**
	 * Sets the animation progress.
	 * 
	 * @param value the animation progress
	 */
	public void setProgress( ITimeAnimationValue value )
	{
		progress = value;
	}

	/**
	 * Returns the effect transition.
	 * 
	 * @return the effect transition
	 */
	public AnimationEffectTransition getTransition()
	{
		return transition;
	}

	/**
	 * Sets the effect transition.
	 * 
	 * @param value the effect transition
	 */
	public void setTransition( AnimationEffectTransition value )
	{
		transition = value;
	}

	/**
	 * Returns the filter effect.
	 * 
	 * @return the filter effect
	 */
	public String getFilter()
	{
		return filter;
	}

	/**
	 * Sets the filter effect.
	 * 
	 * @param value the filter effect
	 */
	public void setFilter( String value )
	{
		filter = value;
	}

	/**
	 * Returns a comma separated list of the element properties modified by the effect.
	 * 
	 * @return the element properties
	 */
	public String getPropertyList()
	{
		return propertyList;
	}

	/**
	 * Sets a comma separated list of the element properties modified by the effect.
	 * 
	 * @param value the element properties
	 */
	public void setPropertyList( String value )
	{
		propertyList = value;
	}	
}

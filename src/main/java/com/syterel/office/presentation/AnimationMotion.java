package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Motion path animation, read from and written as p:animMotion. relativeAngle uses
 * Integer.MIN_VALUE as its unset marker. Null children and NONE enums are left out.
 */
public class AnimationMotion extends TimeNode
{	
	private CommonBehavior commonBehavior;
	private OffsetLocation by;
	private FromLocation from;
	private TargetLocation to;
	private RotationCenter rotationCenter;
	private AnimationMotionOrigin origin = AnimationMotionOrigin.NONE;
	private String path;
	private AnimationMotionPathEditMode pathEditMode = AnimationMotionPathEditMode.NONE;
	private String pointTypes;
	/**
	 * This is an unset marker, not an angle: toString writes rAng only for values above it.
	 */
	private double relativeAngle = Integer.MIN_VALUE;

	public AnimationMotion()
	{

	}

	/**
	 * Attributes are read while the reader is on the start tag. A missing or empty origin,
	 * pathEditMode or rAng keeps its default.
	 */
	AnimationMotion(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		path = xmlStreamReader.get().getAttributeValue(null, "path");
		pointTypes = xmlStreamReader.get().getAttributeValue(null, "ptsTypes");
		String originAttribute = xmlStreamReader.get().getAttributeValue(null, "origin");
		String pathEditModeAttribute = xmlStreamReader.get().getAttributeValue(null, "pathEditMode");
		String relativeAngleAttribute = xmlStreamReader.get().getAttributeValue(null, "rAng");

		if (originAttribute != null && originAttribute.length() > 0)
		{
			origin = PresentationEnumUtil.parseAnimationMotionOrigin(originAttribute);
		}

		if (pathEditModeAttribute != null && pathEditModeAttribute.length() > 0)
		{
			pathEditMode = PresentationEnumUtil.parseAnimationMotionPathEditMode(pathEditModeAttribute);
		}

		if (relativeAngleAttribute != null && relativeAngleAttribute.length() > 0)
		{
			// rAng is in 60000ths of a degree, so 5400000 gives 90, 90000 gives 1.5 and -90000 gives
			// -1.5. A non-numeric value throws NumberFormatException.
			relativeAngle = Integer.parseInt(relativeAngleAttribute) / 60000.0;
		}

		// Scans to the p:animMotion end tag. cBhvr, by, from, to and rCtr are accepted in any
		// order. A repeated child replaces the earlier one, and other elements are skipped.
		while (true)
		{
			if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("cBhvr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				commonBehavior = new CommonBehavior(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("by") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				by = new OffsetLocation(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("from") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				from = new FromLocation(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("rCtr") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				rotationCenter = new RotationCenter(xmlStreamReader);
			}
			else if (xmlStreamReader.get().isStartElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("to") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				to = new TargetLocation(xmlStreamReader);
			}

			// This test also runs after a child is parsed, so parsing stops at this element's own
			// end tag.
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("animMotion") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			xmlStreamReader.get().next();
		}
	}

	/**
	 * The location and rotation-center children are cloned. The strings and enums are shared, and
	 * the angle is copied by value.
	 */
	public AnimationMotion clone()
	{
		AnimationMotion copy = new AnimationMotion();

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

		if (this.rotationCenter != null)
		{
			copy.rotationCenter = this.rotationCenter.clone();
		}

		copy.origin = origin;
		copy.path = path;		
		copy.pathEditMode = pathEditMode;
		copy.pointTypes = pointTypes;					
		copy.relativeAngle = relativeAngle;

		return copy;
	}

	/**
	 * Attributes are written in the order origin, path, pathEditMode, rAng, ptsTypes. Children
	 * follow as cBhvr, by, from, to, rCtr. No wrapper tags are added here: each child's toString
	 * output is appended as it is.
	 */
	public String toString()
	{
		String childString = "";

		if (origin != AnimationMotionOrigin.NONE)
		{
			childString = childString + " origin=\"" + PresentationEnumUtil.toSchemaString(origin) + "\"";
		}

		if (path != null)
		{
			childString = childString + " path=\"" + Util.encodeEscapeCharacters(path) + "\"";
		}

		if (pathEditMode != AnimationMotionPathEditMode.NONE)
		{
			childString = childString + " pathEditMode=\"" + PresentationEnumUtil.toSchemaString(pathEditMode) + "\"";
		}

		if (relativeAngle > Integer.MIN_VALUE)
		{
			// Converts back to 60000ths of a degree, so 90 gives 5400000 and 1.5 gives 90000. The
			// value is rounded, so an angle read from rAng is written back unchanged.
			childString = childString + " rAng=\"" + Math.round(relativeAngle * 60000) + "\"";
		}

		if (pointTypes != null)
		{
			childString = childString + " ptsTypes=\"" + Util.encodeEscapeCharacters(pointTypes) + "\"";
		}

		childString = "<p:animMotion" + childString + ">";

		if (commonBehavior != null)
		{
			childString = childString + commonBehavior.toString();
		}

		if (by != null)
		{
			childString = childString + by.toString();
		}

		if (from != null)
		{
			childString = childString + from.toString();
		}

		if (to != null)
		{
			childString = childString + to.toString();
		}

		if (rotationCenter != null)
		{
			childString = childString + rotationCenter.toString();
		}

		childString = childString + "</p:animMotion>";

		return childString;
	}

	/**
	 * Returns the common behavior of the motion animation.
	 * 
	 * @return the common behavior
	 */
	public CommonBehavior getCommonBehavior()
	{
		return commonBehavior;
	}

	/**
	 * Sets the common behavior of the motion animation.
	 * 
	 * @param value the common behavior
	 */
	public void setCommonBehavior( CommonBehavior value )
	{
		commonBehavior = value;
	}

	/**
	 * Returns the relative offset for the position of the animated element.
	 * 
	 * @return the relative offset
	 */
	public OffsetLocation getBy()
	{
		return by;
	}

	/**
	 * Sets the relative offset for the position of the animated element.
	 * 
	 * @param value the relative offset
	 */
	public void setBy( OffsetLocation value )
	{
		by = value;
	}

	/**
	 * Returns the location value from which the animation starts.
	 * 
	 * @return the location value
	 */
	public FromLocation getFrom()
	{
		return from;
	}

	/**
	 * Sets the location value from which the animation starts.
	 * 
	 * @param value the location value
	 */
	public void setFrom( FromLocation value )
	{
		from = value;
	}

	/**
	 * Returns the location value on which the animation ends.
	 * 
	 * @return the location value
	 */
	public TargetLocation getTo()
	{
		return to;
	}

	/**
	 * Sets the location value on which the animation ends.
	 * 
	 * @param value the location value
	 */
	public void setTo( TargetLocation value )
	{
		to = value;
	}

	/**
	 * Returns the center of rotation for the animated element.
	 * 
	 * @return the center of rotation
	 */
	public RotationCenter getRotationCenter()
	{
		return rotationCenter;
	}

	/**
	 * Sets the center of rotation for the animated element.
	 * 
	 * @param value the center of rotation
	 */
	public void setRotationCenter( RotationCenter value )
	{
		rotationCenter = value;
	}

	/**
	 * Returns the origin for the location of the animation. 
	 * 
	 * @return the origin
	 */
	public AnimationMotionOrigin getOrigin()
	{
		return origin;
	}

	/**
	 * Sets the origin for the location of the animation.
	 * 
	 * @param value the origin
	 */
	public void setOrigin( AnimationMotionOrigin value )
	{
		origin = value;
	}

	/**
	 * Returns the motion path expression.
	 * 
	 * @return the motion path expression
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * Sets the motion path expression.
	 * 
	 * @param value the motion path expression
	 */
	public void setPath( String value )
	{
		path = value;
	}

	/**
	 * Returns the edit mode of the path animation.
	 * 
	 * @return the edit mode of the path animation
	 */
	public AnimationMotionPathEditMode getPathEditMode()
	{
		return pathEditMode;
	}

	/**
	 * Sets the edit mode of the path animation.
	 * 
	 * @param value the edit mode of the path animation
	 */
	public void setPathEditMode( AnimationMotionPathEditMode value )
	{
		pathEditMode = value;
	}

	/**
	 * Returns a comma separated list of path point types.
	 * 
	 * @return the list of path point types
	 */
	public String getPointTypes()
	{
		return pointTypes;
	}

	/**
	 * Sets a comma separated list of path point types.
	 * 
	 * @param value the list of path point types
	 */
	public void setPointTypes( String value )
	{
		pointTypes = value;
	}

	/**
	 * Returns the angle which the object is currently animated.
	 * 
	 * @return the animation angle
	 */
	public double getRelativeAngle()
	{
		return relativeAngle;
	}

	/**
	 * Sets the angle which the object is currently animated.
	 * 
	 * @param value the animation angle
	 */
	public void setRelativeAngle( double value )
	{
		// Passing Integer.MIN_VALUE or less clears the angle, because toString then omits rAng.
		relativeAngle = value;
	}
}

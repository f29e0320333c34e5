package com.syterel.office.presentation;

import com.syterel.office.InternalXMLStreamReader;
import com.syterel.office.Util;
import com.syterel.xml.stream.XMLStreamException;

/**
 * Diagram build target for an animation, written as a self-closing p:dgm element with optional id
 * and bldStep attributes.
 */
public class AnimationDiagramElement extends AnimationElement
{
	private DiagramAnimationBuildStep buildStep = DiagramAnimationBuildStep.NONE;
	private String id;

	public AnimationDiagramElement()
	{

	}

	/**
	 * id stays null when the attribute is absent, and an empty bldStep keeps NONE. Any child
	 * content is skipped up to the p:dgm end tag.
	 */
	AnimationDiagramElement(InternalXMLStreamReader xmlStreamReader) throws XMLStreamException
	{
		id = xmlStreamReader.get().getAttributeValue(null, "id");
		String buildStepString = xmlStreamReader.get().getAttributeValue(null, "bldStep");

		if (buildStepString != null && buildStepString.length() > 0)
		{
			buildStep = PresentationEnumUtil.parseDiagramAnimationBuildStep(buildStepString);	
		}

		while (true)
		{
			if (xmlStreamReader.get().isEndElement() && xmlStreamReader.get().getLocalName() != null && xmlStreamReader.get().getNamespaceURI() != null && xmlStreamReader.get().getLocalName().equals("dgm") && xmlStreamReader.get().getNamespaceURI().equals(Util.P))
			{
				break;
			}

			xmlStreamReader.get().next();
		}
	}

	public AnimationDiagramElement clone()
	{
		AnimationDiagramElement copy = new AnimationDiagramElement();
		copy.buildStep = buildStep;
		copy.id = id;
		return copy;
	}

	/**
	 * id is escaped because it is free text. It is written even when empty, since only null leaves
	 * it out.
	 */
	public String toString()
	{
		String childString = "";

		if (id != null)
		{
			childString = childString + " id=\"" + Util.encodeEscapeCharacters(id) + "\"";
		}

		if (buildStep != DiagramAnimationBuildStep.NONE)
		{
			childString = childString + " bldStep=\"" + PresentationEnumUtil.toSchemaString(buildStep) + "\"";
		}

		childString = "<p:dgm" + childString + "/>";

		return childString;
	}

	/**
	 * Returns the animation build step for the diagram.
	 * 
	 * @return the animation build step
	 */
	public DiagramAnimationBuildStep getBuildStep()
	{
		return buildStep;
	}

	/**
	 * Sets the animation build step for the diagram.
	 * 
	 * @param value the animation build step
	 */
	public void setBuildStep( DiagramAnimationBuildStep value )
	{
		buildStep = value;
	}

	/**
	 * Returns the identifier of the diagram element to which the animation applies.
	 * 
	 * @return the diagram element id
	 */
	public String getID()
	{
		return id;
	}

	/**
	 * Sets the identifier of the diagram element to which the animation applies.
	 * 
	 * @param value the diagram element id
	 */
	public void setID( String value )
	{
		id = value;
	}
}

package com.syterel.office.presentation;

/**
 * Build step of p:dgm's bldStep: sp or bg. NONE means the attribute is absent.
 */
public enum DiagramAnimationBuildStep
{
	NONE,
	SHAPE,
	BACKGROUND
}

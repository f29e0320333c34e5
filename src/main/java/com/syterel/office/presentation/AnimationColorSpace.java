package com.syterel.office.presentation;

/**
 * Colour space of p:animClr's clrSpc: rgb or hsl. NONE means the attribute is absent.
 */
public enum AnimationColorSpace
{
	NONE,
	RGB,
	HSL
}

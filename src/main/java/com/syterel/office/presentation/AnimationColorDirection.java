package com.syterel.office.presentation;

/**
 * Hue direction of p:animClr's dir: cw or ccw. NONE means the attribute is absent.
 */
public enum AnimationColorDirection
{
	NONE,
	CLOCKWISE,
	COUNTER_CLOCKWISE
}

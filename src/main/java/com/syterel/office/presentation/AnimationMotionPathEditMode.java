package com.syterel.office.presentation;

/**
 * Path edit mode of p:animMotion's pathEditMode: relative or fixed. NONE means the attribute is
 * absent.
 */
public enum AnimationMotionPathEditMode
{
	NONE,
	RELATIVE,
	FIXED
}

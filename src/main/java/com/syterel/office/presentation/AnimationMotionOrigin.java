package com.syterel.office.presentation;

/**
 * Origin of p:animMotion's origin: parent or layout. NONE means the attribute is absent.
 */
public enum AnimationMotionOrigin
{
	NONE,
	PARENT,
	LAYOUT
}

package com.syterel.office.presentation;

/**
 * Base of the relative colour offsets of p:animClr's p:by: p:hsl or p:rgb.
 */
public abstract class AnimationColorTransform
{
	public abstract AnimationColorTransform clone();
}

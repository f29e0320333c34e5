package com.syterel.office.presentation;

/**
 * Base of the elements an animation can be built on.
 */
public abstract class AnimationElement
{
	public abstract AnimationElement clone();
}

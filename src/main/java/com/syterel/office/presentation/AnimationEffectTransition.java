package com.syterel.office.presentation;

/**
 * Transition of p:animEffect's transition: in, out or none. NO_TRANSITION is the schema's "none";
 * NONE means the attribute is absent.
 */
public enum AnimationEffectTransition
{
	NONE,
	IN,
	OUT,
	NO_TRANSITION
}

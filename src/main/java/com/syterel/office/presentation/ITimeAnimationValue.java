package com.syterel.office.presentation;

/**
 * A typed animation value: p:boolVal, p:clrVal, p:fltVal, p:intVal or p:strVal.
 */
public interface ITimeAnimationValue
{
	ITimeAnimationValue clone();
}

package com.syterel.office.presentation;

/**
 * Base of the time nodes of a slide's timing tree.
 */
public abstract class TimeNode
{
	public abstract TimeNode clone();
}

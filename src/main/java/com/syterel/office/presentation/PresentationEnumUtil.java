/*
 * Converts between the six attribute enums and their schema strings by array index. toSchemaString
 * indexes a table with the constant's ordinal, and each parse method turns the index that find
 * returns into a constant through values(). Each table and its enum must stay in step, since
 * reordering constants shifts the mapping, and a constant added without a table entry makes
 * toSchemaString throw.
 */
package com.syterel.office.presentation;

/**
 * Maps the enums to and from their schema strings. Each table is in the order of the enum's
 * constants, with null for NONE; a string not in the table reads as NONE.
 */
final class PresentationEnumUtil
{
	private static final String[] BUILD_STEP = { null, "sp", "bg" };
	private static final String[] COLOR_DIRECTION = { null, "cw", "ccw" };
	private static final String[] COLOR_SPACE = { null, "rgb", "hsl" };
	/**
	 * Here "none" is the schema value at index 3, so it parses to NO_TRANSITION, while an absent
	 * attribute parses to NONE.
	 */
	private static final String[] EFFECT_TRANSITION = { null, "in", "out", "none" };
	private static final String[] MOTION_ORIGIN = { null, "parent", "layout" };
	private static final String[] PATH_EDIT_MODE = { null, "relative", "fixed" };

	static String toSchemaString(DiagramAnimationBuildStep value)
	{
		return BUILD_STEP[value.ordinal()];
	}

	static String toSchemaString(AnimationColorDirection value)
	{
		return COLOR_DIRECTION[value.ordinal()];
	}

	static String toSchemaString(AnimationColorSpace value)
	{
		return COLOR_SPACE[value.ordinal()];
	}

	static String toSchemaString(AnimationEffectTransition value)
	{
		return EFFECT_TRANSITION[value.ordinal()];
	}

	static String toSchemaString(AnimationMotionOrigin value)
	{
		return MOTION_ORIGIN[value.ordinal()];
	}

	static String toSchemaString(AnimationMotionPathEditMode value)
	{
		return PATH_EDIT_MODE[value.ordinal()];
	}

	static DiagramAnimationBuildStep parseDiagramAnimationBuildStep(String value)
	{
		return DiagramAnimationBuildStep.values()[find(BUILD_STEP, value)];
	}

	static AnimationColorDirection parseAnimationColorDirection(String value)
	{
		return AnimationColorDirection.values()[find(COLOR_DIRECTION, value)];
	}

	static AnimationColorSpace parseAnimationColorSpace(String value)
	{
		return AnimationColorSpace.values()[find(COLOR_SPACE, value)];
	}

	static AnimationEffectTransition parseAnimationEffectTransition(String value)
	{
		return AnimationEffectTransition.values()[find(EFFECT_TRANSITION, value)];
	}

	static AnimationMotionOrigin parseAnimationMotionOrigin(String value)
	{
		return AnimationMotionOrigin.values()[find(MOTION_ORIGIN, value)];
	}

	static AnimationMotionPathEditMode parseAnimationMotionPathEditMode(String value)
	{
		return AnimationMotionPathEditMode.values()[find(PATH_EDIT_MODE, value)];
	}

	/**
	 * Starts at 1 to skip the null entry for NONE, and calls equals on the table entry rather than
	 * on value, so a null value matches nothing and falls through to 0, which gives NONE. For
	 * example, "ccw" in COLOR_DIRECTION matches at 2 and gives COUNTER_CLOCKWISE; "CCW" matches
	 * nothing and gives NONE.
	 */
	private static int find(String[] names, String value)
	{
		for (int i = 1; i < names.length; i++)
		{
			if (names[i].equals(value))
			{
				return i;
			}
		}

		return 0;
	}
}

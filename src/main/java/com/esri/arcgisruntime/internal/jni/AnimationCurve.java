/*
 * Maps the engine's integer codes for the easing of viewpoint animation to enum constants and
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The easing of an animated viewpoint change.
 */
public enum AnimationCurve {
	LINEAR(0),
	EASEINQUAD(1),
	EASEOUTQUAD(2),
	EASEINOUTQUAD(3);

	private final int mValue;

	AnimationCurve(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Searches all four constants. A code with no match, such as 4, throws
	 * IllegalArgumentException rather than returning null.
	 */
	public static AnimationCurve fromValue(int value) {
		for (AnimationCurve item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown AnimationCurve value " + value);
	}
}

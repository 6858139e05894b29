/*
 * Converts scene lighting mode codes 0 to 2 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * How the sun lights a scene view.
 */
public enum LightingMode {
	NOLIGHT(0),
	LIGHT(1),
	LIGHTANDSHADOWS(2);

	private final int mValue;

	LightingMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 2 throws IllegalArgumentException rather than falling back to NOLIGHT.
	 */
	public static LightingMode fromValue(int value) {
		for (LightingMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown LightingMode value " + value);
	}
}

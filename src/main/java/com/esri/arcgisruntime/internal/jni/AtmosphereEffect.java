/*
 * Converts the codes 0 to 2 for the atmosphere a scene view draws between engine integers and enum
 * constants.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The atmosphere a scene view draws.
 */
public enum AtmosphereEffect {
	NONE(0),
	HORIZONONLY(1),
	REALISTIC(2);

	private final int mValue;

	AtmosphereEffect(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * An unknown code such as 3 throws IllegalArgumentException. getValue gives back the code that
	 * is passed to the engine.
	 */
	public static AtmosphereEffect fromValue(int value) {
		for (AtmosphereEffect item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown AtmosphereEffect value " + value);
	}
}

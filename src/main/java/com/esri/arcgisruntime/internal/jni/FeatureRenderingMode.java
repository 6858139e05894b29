/*
 * Converts the engine's feature rendering mode codes, 0 to 2, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * How the engine draws features.
 */
public enum FeatureRenderingMode {
	AUTOMATIC(0),
	STATIC(1),
	DYNAMIC(2);

	private final int mValue;

	FeatureRenderingMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Any code other than 0, 1 or 2 throws IllegalArgumentException instead of defaulting to
	 * AUTOMATIC.
	 */
	public static FeatureRenderingMode fromValue(int value) {
		for (FeatureRenderingMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown FeatureRenderingMode value " + value);
	}
}

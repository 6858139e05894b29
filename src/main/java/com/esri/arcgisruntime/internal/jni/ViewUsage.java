/*
 * Converts core view usage codes to constants and back; 0 is the only code defined.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * What a core view is made for.
 */
public enum ViewUsage {
	USEGEOVIEW(0);

	private final int mValue;

	ViewUsage(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Every code but 0 throws IllegalArgumentException.
	 */
	public static ViewUsage fromValue(int value) {
		for (ViewUsage item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown ViewUsage value " + value);
	}
}

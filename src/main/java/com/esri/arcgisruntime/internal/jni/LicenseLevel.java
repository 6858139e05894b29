/*
 * Converts licence level codes 0 to 4 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Licence levels of the engine.
 */
public enum LicenseLevel {
	DEVELOPER(0),
	LITE(1),
	BASIC(2),
	STANDARD(3),
	ADVANCED(4);

	private final int mValue;

	LicenseLevel(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Codes are matched exactly rather than by declaration order; a code outside 0 to 4 throws
	 * IllegalArgumentException.
	 */
	public static LicenseLevel fromValue(int value) {
		for (LicenseLevel item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown LicenseLevel value " + value);
	}
}

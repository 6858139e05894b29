/*
 * Converts the codes for how a licence was given, 0 to 2, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * How a licence was given.
 */
public enum LicenseType {
	DEVELOPER(0),
	NAMEDUSER(1),
	LICENSESTRING(2);

	private final int mValue;

	LicenseType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 2 throws IllegalArgumentException; there is no fallback constant.
	 */
	public static LicenseType fromValue(int value) {
		for (LicenseType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown LicenseType value " + value);
	}
}

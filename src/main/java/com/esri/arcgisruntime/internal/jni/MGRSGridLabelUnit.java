/*
 * Converts the label unit codes of an MGRS grid, 0 and 1, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The units of the labels of an MGRS grid.
 */
public enum MGRSGridLabelUnit {
	KILOMETERSMETERS(0),
	METERS(1);

	private final int mValue;

	MGRSGridLabelUnit(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Any code other than 0 or 1 throws IllegalArgumentException rather than defaulting to a unit.
	 */
	public static MGRSGridLabelUnit fromValue(int value) {
		for (MGRSGridLabelUnit item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown MGRSGridLabelUnit value " + value);
	}
}

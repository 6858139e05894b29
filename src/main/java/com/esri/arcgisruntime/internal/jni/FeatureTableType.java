/*
 * Converts feature table type codes to constants and back; the only code defined is 0.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of feature table of the engine.
 */
public enum FeatureTableType {
	SERVICEFEATURETABLE(0);

	private final int mValue;

	FeatureTableType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Every code but 0 throws IllegalArgumentException until a constant with that code is added.
	 */
	public static FeatureTableType fromValue(int value) {
		for (FeatureTableType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown FeatureTableType value " + value);
	}
}

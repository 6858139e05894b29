/*
 * Translates the engine's area unit ids, numbered 1 to 8 in alphabetical order, to enum constants
 * and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Area unit ids of the engine.
 */
public enum AreaUnitId {
	SQUARE_CENTIMETERS(1),
	SQUARE_FEET(2),
	SQUARE_INCHES(3),
	SQUARE_KILOMETERS(4),
	SQUARE_METERS(5),
	SQUARE_MILES(6),
	SQUARE_MILLIMETERS(7),
	SQUARE_YARDS(8);

	private final int mValue;

	AreaUnitId(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * No constant has code 0, so fromValue(0), or any code above 8, throws
	 * IllegalArgumentException.
	 */
	public static AreaUnitId fromValue(int value) {
		for (AreaUnitId id : values()) {
			if (id.mValue == value) {
				return id;
			}
		}
		throw new IllegalArgumentException("Unknown area unit id " + value);
	}
}

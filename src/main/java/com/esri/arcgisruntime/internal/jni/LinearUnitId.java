/*
 * Converts linear unit ids 1 to 9 to constants and back; no constant has id 0.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Linear unit ids of the engine.
 */
public enum LinearUnitId {
	CENTIMETERS(1),
	FEET(2),
	INCHES(3),
	KILOMETERS(4),
	METERS(5),
	MILES(6),
	MILLIMETERS(7),
	NAUTICAL_MILES(8),
	YARDS(9);

	private final int mValue;

	LinearUnitId(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Zero, or any id above 9, throws IllegalArgumentException with a message that names the id.
	 */
	public static LinearUnitId fromValue(int value) {
		for (LinearUnitId id : values()) {
			if (id.mValue == value) {
				return id;
			}
		}
		throw new IllegalArgumentException("Unknown linear unit id " + value);
	}
}

package com.esri.arcgisruntime.internal.jni;

/**
 * How a service compares a time extent with the times of its features.
 */
public enum TimeRelation {
	OVERLAPS(0),
	AFTERSTARTOVERLAPSEND(1),
	OVERLAPSSTARTWITHINEND(2),
	UNKNOWN(-1);

	private final int mValue;

	TimeRelation(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static TimeRelation fromValue(int value) {
		for (TimeRelation item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown TimeRelation value " + value);
	}
}

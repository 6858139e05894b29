/*
 * Converts viewpoint type codes 0 and 1 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of viewpoint of the engine.
 */
public enum ViewpointType {
	CENTERANDSCALE(0),
	BOUNDINGGEOMETRY(1);

	private final int mValue;

	ViewpointType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Any code other than 0 or 1 throws IllegalArgumentException rather than defaulting to
	 * CENTERANDSCALE.
	 */
	public static ViewpointType fromValue(int value) {
		for (ViewpointType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown ViewpointType value " + value);
	}
}

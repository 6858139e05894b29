/*
 * Maps each auto-pan mode to the int native code uses, 0 to 3, and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * How a location display moves its map view with the location.
 */
public enum CoreLocationDisplayAutoPanMode {
	OFF(0),
	RECENTER(1),
	NAVIGATION(2),
	COMPASSNAVIGATION(3);

	private final int mValue;

	CoreLocationDisplayAutoPanMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static CoreLocationDisplayAutoPanMode fromValue(int value) {
		// Linear search over the four constants; any other value throws IllegalArgumentException
		// naming it.
		for (CoreLocationDisplayAutoPanMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown CoreLocationDisplayAutoPanMode value " + value);
	}
}

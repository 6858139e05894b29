/*
 * Converts simple marker symbol style codes 0 to 5 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The shapes of a simple marker symbol.
 */
public enum SimpleMarkerSymbolStyle {
	CIRCLE(0),
	CROSS(1),
	DIAMOND(2),
	SQUARE(3),
	TRIANGLE(4),
	X(5);

	private final int mValue;

	SimpleMarkerSymbolStyle(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 5 throws IllegalArgumentException; CIRCLE at 0 is not used as a
	 * fallback.
	 */
	public static SimpleMarkerSymbolStyle fromValue(int value) {
		for (SimpleMarkerSymbolStyle item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown SimpleMarkerSymbolStyle value " + value);
	}
}

/*
 * Converts popup media type codes 0 to 4 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of media a popup shows.
 */
public enum PopupMediaType {
	IMAGE(0),
	BARCHART(1),
	COLUMNCHART(2),
	LINECHART(3),
	PIECHART(4);

	private final int mValue;

	PopupMediaType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 4 throws IllegalArgumentException; IMAGE is not used as a default.
	 */
	public static PopupMediaType fromValue(int value) {
		for (PopupMediaType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown PopupMediaType value " + value);
	}
}

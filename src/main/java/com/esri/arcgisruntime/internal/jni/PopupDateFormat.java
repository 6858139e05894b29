/*
 * Converts popup date format codes 0 to 3 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Formats of the dates of a popup field.
 */
public enum PopupDateFormat {
	SHORTDATE(0),
	LONGDATE(1),
	DAYSHORTMONTHYEAR(2),
	YEAR(3);

	private final int mValue;

	PopupDateFormat(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 3, for example 4, throws IllegalArgumentException instead of falling
	 * back to SHORTDATE.
	 */
	public static PopupDateFormat fromValue(int value) {
		for (PopupDateFormat item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown PopupDateFormat value " + value);
	}
}

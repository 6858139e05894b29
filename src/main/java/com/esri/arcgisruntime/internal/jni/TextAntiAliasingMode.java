/*
 * Converts text anti-aliasing mode codes 0 to 2, plus -1 for UNKNOWN, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Text anti-aliasing modes of a map service document.
 */
public enum TextAntiAliasingMode {
	NONE(0),
	NORMAL(1),
	FORCE(2),
	UNKNOWN(-1);

	private final int mValue;

	TextAntiAliasingMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Only -1 yields UNKNOWN; another unlisted code such as 3 throws IllegalArgumentException.
	 */
	public static TextAntiAliasingMode fromValue(int value) {
		for (TextAntiAliasingMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown TextAntiAliasingMode value " + value);
	}
}

/*
 * Maps anti-aliasing codes between the engine's integers and enum constants, with -1 for UNKNOWN.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Anti-aliasing modes of a map service document.
 */
public enum AntiAliasingMode {
	NONE(0),
	FASTEST(1),
	FAST(2),
	NORMAL(3),
	BEST(4),
	UNKNOWN(-1);

	private final int mValue;

	AntiAliasingMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * fromValue(-1) gives UNKNOWN, but a code outside -1 to 4, such as 7, throws instead of giving
	 * UNKNOWN.
	 */
	public static AntiAliasingMode fromValue(int value) {
		for (AntiAliasingMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown AntiAliasingMode value " + value);
	}
}

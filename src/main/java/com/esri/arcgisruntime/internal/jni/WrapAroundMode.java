package com.esri.arcgisruntime.internal.jni;

/**
 * Whether a map view repeats the world across the antimeridian.
 */
public enum WrapAroundMode {
	ENABLEWHENSUPPORTED(0),
	DISABLED(1);

	private final int mValue;

	WrapAroundMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static WrapAroundMode fromValue(int value) {
		for (WrapAroundMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown WrapAroundMode value " + value);
	}
}

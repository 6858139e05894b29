package com.esri.arcgisruntime.internal.jni;

/**
 * How a layer's features are placed on a scene's surface.
 */
public enum SurfacePlacement {
	DRAPED(0),
	ABSOLUTE(1),
	RELATIVE(2);

	private final int mValue;

	SurfacePlacement(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static SurfacePlacement fromValue(int value) {
		for (SurfacePlacement item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown SurfacePlacement value " + value);
	}
}

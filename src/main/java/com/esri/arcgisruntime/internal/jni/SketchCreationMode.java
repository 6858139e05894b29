/*
 * Converts the codes for the geometry kinds a core sketch editor builds, 0 to 5, to constants and
 * back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The kinds of geometry a core sketch editor builds.
 */
public enum SketchCreationMode {
	POINT(0),
	MULTIPOINT(1),
	POLYLINE(2),
	POLYGON(3),
	FREEHANDLINE(4),
	FREEHANDPOLYGON(5);

	private final int mValue;

	SketchCreationMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 5 throws IllegalArgumentException instead of choosing a default mode.
	 */
	public static SketchCreationMode fromValue(int value) {
		for (SketchCreationMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown SketchCreationMode value " + value);
	}
}

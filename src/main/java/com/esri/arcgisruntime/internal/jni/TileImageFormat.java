/*
 * Converts tile image format codes 0 to 6, plus -1 for UNKNOWN, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Image formats of the tiles of a tiling scheme.
 */
public enum TileImageFormat {
	PNG(0),
	PNG8(1),
	PNG24(2),
	PNG32(3),
	JPG(4),
	MIXED(5),
	LERC(6),
	UNKNOWN(-1);

	private final int mValue;

	TileImageFormat(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Only -1 maps to UNKNOWN; an unlisted code such as 7 throws IllegalArgumentException.
	 */
	public static TileImageFormat fromValue(int value) {
		for (TileImageFormat item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown TileImageFormat value " + value);
	}
}

package com.esri.arcgisruntime.internal.jni;

/**
 * What a tiled layer shows where a tile has no data.
 */
public enum NoDataTileBehavior {
	UPSAMPLE(0),
	BLANK(1),
	SHOW(2),
	UNKNOWN(-1);

	private final int mValue;

	NoDataTileBehavior(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static NoDataTileBehavior fromValue(int value) {
		for (NoDataTileBehavior item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown NoDataTileBehavior value " + value);
	}
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Which way a sync goes between a replica and its service.
 */
public enum CoreSyncDirection {
	NONE(0),
	DOWNLOAD(1),
	UPLOAD(2),
	BIDIRECTIONAL(3);

	private final int mValue;

	CoreSyncDirection(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static CoreSyncDirection fromValue(int value) {
		for (CoreSyncDirection item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown CoreSyncDirection value " + value);
	}
}

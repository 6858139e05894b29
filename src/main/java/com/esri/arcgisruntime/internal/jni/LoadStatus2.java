/*
 * Converts the engine's load status codes 0 to 3 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Load statuses of the engine.
 */
public enum LoadStatus2 {
	LOADED(0),
	LOADING(1),
	FAILED_TO_LOAD(2),
	NOT_LOADED(3);

	private final int mValue;

	LoadStatus2(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * The lookup compares codes, so reordering the constants would not change its results. An
	 * unknown code throws IllegalArgumentException.
	 */
	public static LoadStatus2 fromValue(int value) {
		for (LoadStatus2 item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown LoadStatus2 value " + value);
	}
}

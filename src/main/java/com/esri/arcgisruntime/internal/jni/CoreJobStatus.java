/*
 * Maps the native job status numbers 0 to 4 to named constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The statuses a core job goes through.
 */
public enum CoreJobStatus {
	NOTSTARTED(0),
	STARTED(1),
	PAUSED(2),
	SUCCEEDED(3),
	FAILED(4);

	private final int mValue;

	CoreJobStatus(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Searches the five constants in order; for example, 3 gives SUCCEEDED, and any number outside
	 * 0 to 4 throws IllegalArgumentException.
	 */
	public static CoreJobStatus fromValue(int value) {
		for (CoreJobStatus item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown CoreJobStatus value " + value);
	}
}

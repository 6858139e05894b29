/*
 * Converts core job type codes 0 to 3 to constants and back, for passing across the native
 * boundary.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * The kinds of core job.
 */
public enum JobType {
	EXPORTVECTORTILES(0),
	GENERATEOFFLINEMAP(1),
	DOWNLOADPREPLANNEDOFFLINEMAP(2),
	OFFLINEMAPSYNC(3);

	private final int mValue;

	JobType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Searches values() linearly; a code outside 0 to 3 throws IllegalArgumentException.
	 */
	public static JobType fromValue(int value) {
		for (JobType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown JobType value " + value);
	}
}

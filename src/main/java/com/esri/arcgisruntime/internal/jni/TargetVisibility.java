package com.esri.arcgisruntime.internal.jni;

/**
 * Whether the target of a line of sight can be seen from its observer.
 */
public enum TargetVisibility {
	VISIBLE(0),
	OBSTRUCTED(1),
	UNKNOWN(2);

	private final int mValue;

	TargetVisibility(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static TargetVisibility fromValue(int value) {
		for (TargetVisibility item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown TargetVisibility value " + value);
	}
}

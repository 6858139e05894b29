/*
 * Converts local item type codes 0 to 3 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of local item of the engine.
 */
public enum ItemType {
	UNKNOWN(0),
	MOBILEMAP(1),
	MOBILESCENE(2),
	MOBILEMAPPACKAGE(3);

	private final int mValue;

	ItemType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * UNKNOWN is code 0 here, yet an unlisted code such as 4 still throws instead of returning
	 * UNKNOWN.
	 */
	public static ItemType fromValue(int value) {
		for (ItemType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown ItemType value " + value);
	}
}

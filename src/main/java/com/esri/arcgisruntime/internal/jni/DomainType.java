/*
 * Maps the engine's integer codes for kinds of field domain to enum constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of domain of a field.
 */
public enum DomainType {
	CODEDVALUE(0),
	RANGE(1),
	INHERITED(2);

	private final int mValue;

	DomainType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A linear search over values(): fromValue(2) returns INHERITED, and any code other than 0, 1
	 * or 2 throws IllegalArgumentException.
	 */
	public static DomainType fromValue(int value) {
		for (DomainType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown DomainType value " + value);
	}
}

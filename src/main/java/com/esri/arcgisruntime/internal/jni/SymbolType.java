/*
 * Converts symbol type codes 0 and 1 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of symbol of the engine.
 */
public enum SymbolType {
	SIMPLEMARKER(0),
	PICTUREMARKER(1);

	private final int mValue;

	SymbolType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Any code other than 0 or 1 throws IllegalArgumentException.
	 */
	public static SymbolType fromValue(int value) {
		for (SymbolType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown SymbolType value " + value);
	}
}

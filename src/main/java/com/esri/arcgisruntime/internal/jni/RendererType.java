/*
 * Converts renderer type codes 0 and 1 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of renderer of the engine.
 */
public enum RendererType {
	SIMPLE(0),
	UNIQUEVALUE(1);

	private final int mValue;

	RendererType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Any code other than 0 or 1 throws IllegalArgumentException.
	 */
	public static RendererType fromValue(int value) {
		for (RendererType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown RendererType value " + value);
	}
}

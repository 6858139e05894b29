/*
 * Converts layer type codes 0 and 1 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of layer of the engine.
 */
public enum LayerType {
	FEATURELAYER(0),
	IMAGETILEDLAYER(1);

	private final int mValue;

	LayerType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Any other code, including a negative one, throws IllegalArgumentException.
	 */
	public static LayerType fromValue(int value) {
		for (LayerType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown LayerType value " + value);
	}
}

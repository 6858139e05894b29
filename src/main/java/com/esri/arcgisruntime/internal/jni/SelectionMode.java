/*
 * Converts selection mode codes 0 to 2 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * How a selection by query changes a layer's selection.
 */
public enum SelectionMode {
	ADD(0),
	NEW(1),
	SUBTRACT(2);

	private final int mValue;

	SelectionMode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 2 throws IllegalArgumentException, so an unknown mode never quietly
	 * becomes NEW.
	 */
	public static SelectionMode fromValue(int value) {
		for (SelectionMode item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown SelectionMode value " + value);
	}
}

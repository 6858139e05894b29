/*
 * Converts the HTTP method codes of engine requests, 0 to 2, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * HTTP methods of the requests the engine raises.
 */
public enum RequestMethod {
	GET(0),
	POST(1),
	MULTIPARTPOST(2);

	private final int mValue;

	RequestMethod(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code outside 0 to 2 throws IllegalArgumentException instead of defaulting to GET.
	 */
	public static RequestMethod fromValue(int value) {
		for (RequestMethod item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown RequestMethod value " + value);
	}
}

/*
 * Converts the engine's request type codes 0 to 7 to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of the requests the engine raises.
 */
public enum RequestType {
	LOADREQUEST(0),
	TILEREQUEST(1),
	DATAREQUEST(2),
	FILEREQUEST(3),
	HTTPREQUEST(4),
	SERVICEREQUEST(5),
	FEATURESERVICEREQUEST(6),
	DICTIONARYREQUEST(7);

	private final int mValue;

	RequestType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Codes are matched exactly; 8, a negative code, or any other unlisted code throws
	 * IllegalArgumentException.
	 */
	public static RequestType fromValue(int value) {
		for (RequestType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown RequestType value " + value);
	}
}

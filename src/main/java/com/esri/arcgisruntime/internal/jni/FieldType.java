/*
 * Converts field type codes 0 to 12, plus -1 for UNKNOWN, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Types of the fields of a feature table.
 */
public enum FieldType {
	SHORT(0),
	INTEGER(1),
	GUID(2),
	FLOAT(3),
	DOUBLE(4),
	DATE(5),
	TEXT(6),
	OID(7),
	GLOBALID(8),
	BLOB(9),
	GEOMETRY(10),
	RASTER(11),
	XML(12),
	UNKNOWN(-1);

	private final int mValue;

	FieldType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * UNKNOWN matches only -1. Any other unlisted code, such as 13, throws
	 * IllegalArgumentException rather than mapping to UNKNOWN.
	 */
	public static FieldType fromValue(int value) {
		for (FieldType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown FieldType value " + value);
	}
}

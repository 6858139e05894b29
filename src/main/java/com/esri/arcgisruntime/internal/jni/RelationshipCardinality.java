/*
 * Converts relationship cardinality codes 0 to 2, plus -1 for UNKNOWN, to constants and back.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Cardinalities of a relationship between two tables of a service.
 */
public enum RelationshipCardinality {
	ONETOONE(0),
	ONETOMANY(1),
	MANYTOMANY(2),
	UNKNOWN(-1);

	private final int mValue;

	RelationshipCardinality(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * A code of -1 yields UNKNOWN, but any other unlisted code, such as 3, throws
	 * IllegalArgumentException.
	 */
	public static RelationshipCardinality fromValue(int value) {
		for (RelationshipCardinality item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown RelationshipCardinality value " + value);
	}
}

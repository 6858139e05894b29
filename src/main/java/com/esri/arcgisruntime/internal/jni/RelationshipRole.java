package com.esri.arcgisruntime.internal.jni;

/**
 * Roles of a table in a relationship of a service.
 */
public enum RelationshipRole {
	ORIGIN(0),
	DESTINATION(1),
	UNKNOWN(-1);

	private final int mValue;

	RelationshipRole(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static RelationshipRole fromValue(int value) {
		for (RelationshipRole item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown RelationshipRole value " + value);
	}
}

/*
 * Maps the native int codes 0 to 3 for an item's access level to enum constants, and back through
 * getValue.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Who can see a portal item.
 */
public enum CorePortalItemAccess {
	PRIVATE(0),
	ORGANIZATION(1),
	PUBLIC(2),
	SHARED(3);

	private final int mValue;

	CorePortalItemAccess(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static CorePortalItemAccess fromValue(int value) {
		for (CorePortalItemAccess item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		// A code with no constant, for example 4 or -1, throws instead of returning null.
		throw new IllegalArgumentException("Unknown CorePortalItemAccess value " + value);
	}
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Statuses of a licence or of one of its extensions.
 */
public enum LicenseStatus {
	INVALID(0),
	EXPIRED(1),
	LOGINREQUIRED(2),
	VALID(3);

	private final int mValue;

	LicenseStatus(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	public static LicenseStatus fromValue(int value) {
		for (LicenseStatus item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown LicenseStatus value " + value);
	}
}

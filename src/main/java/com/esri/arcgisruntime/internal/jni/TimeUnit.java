/*
 * Converts service time unit codes 0 to 9, plus -1 for UNKNOWN, to constants and back. It shares
 * its simple name with java.util.concurrent.TimeUnit, so the import decides which one a file uses.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Units of time of a service time interval.
 */
public enum TimeUnit {
	CENTURIES(0),
	DAYS(1),
	DECADES(2),
	HOURS(3),
	MILLISECONDS(4),
	MINUTES(5),
	MONTHS(6),
	SECONDS(7),
	WEEKS(8),
	YEARS(9),
	UNKNOWN(-1);

	private final int mValue;

	TimeUnit(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Codes follow the listed order rather than duration (CENTURIES is 0 and DAYS is 1), so
	 * comparing codes says nothing about which unit is longer. An unlisted code other than -1
	 * throws.
	 */
	public static TimeUnit fromValue(int value) {
		for (TimeUnit item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown TimeUnit value " + value);
	}
}

/*
 * Maps each kind of value a CoreElement can hold to the fixed integer code used across the native
 * boundary, and back again. getValue gives the code, and fromValue finds the constant for a code.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Kinds of value a CoreElement holds.
 */
public enum ElementType {
	BOOL(1),
	INT32(2),
	INT64(3),
	FLOAT64(4),
	STRING(5),
	ARRAY(6),
	DICTIONARY(7),
	ELEVATIONSOURCE(8),
	LEVELOFDETAIL(9),
	LEGENDINFO(10),
	LAYER(11),
	FEATURE(12),
	FEATUREQUERYRESULT(13),
	ATTACHMENT(14),
	FIELD(15),
	LABELDEFINITION(16),
	CODEDVALUE(17),
	FEATURETYPE(18),
	FEATURETEMPLATE(19),
	POPUPFIELD(20),
	POPUPMEDIA(21),
	DOMAIN(22),
	ANALYSISOVERLAY(23),
	GEOMETRY(24),
	JOBMESSAGE(25),
	REQUESTATTACHMENT(26),
	EXPORTVECTORTILESPARAMETERS(27),
	GENERATEOFFLINEMAPPARAMETERS(28),
	OFFLINEMAPCAPABILITIES(29),
	PREPLANNEDMAPAREA(30),
	OFFLINECAPABILITY(31),
	OFFLINEMAPSYNCLAYERRESULT(32),
	FEATUREEDITRESULT(33),
	DATETIME(34);

	private final int mValue;

	ElementType(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * Scans values() linearly over the 34 constants. Codes run from 1 to 34 and none is 0, so 0 or
	 * any code outside that range throws IllegalArgumentException instead of returning a default.
	 */
	public static ElementType fromValue(int value) {
		for (ElementType item : values()) {
			if (item.mValue == value) {
				return item;
			}
		}
		throw new IllegalArgumentException("Unknown ElementType value " + value);
	}
}

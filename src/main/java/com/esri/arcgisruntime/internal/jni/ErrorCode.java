/*
 * Translates the engine's integer error codes to constants and back; SUCCESS is 0 and UNKNOWN is
 * -1.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Error codes of the engine.
 */
public enum ErrorCode {
	UNKNOWN(-1),
	SUCCESS(0),
	COMMONUSERDEFINEDFAILURE(1),
	COMMONINVALIDARGUMENT(2),
	COMMONNOTIMPLEMENTED(3),
	COMMONFILENOTFOUND(4),
	COMMONIO(5),
	COMMONUSERCANCELED(6),
	COMMONBADXML(7),
	COMMONNOTFOUND(8),
	INVALID_GEO_ELEMENT(11000),
	NULL_NOT_ALLOWED(11001),
	VALUE_OUT_OF_RANGE(11002),
	EXCEEDS_MAX_LENGTH(11003);

	private final int mValue;

	ErrorCode(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * An unmatched code does not throw here: 9 or 10999, for example, both come back as UNKNOWN,
	 * and the original number is lost.
	 */
	public static ErrorCode fromValue(int value) {
		for (ErrorCode code : values()) {
			if (code.mValue == value) {
				return code;
			}
		}
		return UNKNOWN;
	}
}

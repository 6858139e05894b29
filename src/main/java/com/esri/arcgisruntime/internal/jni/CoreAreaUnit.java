/*
 * Wraps a native area-unit handle kept in the inherited handle field, made either from a unit id's
 * int value or from an existing handle.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native area unit handle.
 */
public class CoreAreaUnit extends CoreUnit {

	protected CoreAreaUnit() {
	}

	public CoreAreaUnit(AreaUnitId unitId) {
		handle = nativeCreateWithUnitId(unitId.getValue());
	}

	public static CoreAreaUnit fromHandle(long handle) {
		CoreAreaUnit result = null;
		if (handle != 0) {
			result = new CoreAreaUnit();
			result.handle = handle;
		}
		return result;
	}

	private static native long nativeCreateWithUnitId(int unitId);
}

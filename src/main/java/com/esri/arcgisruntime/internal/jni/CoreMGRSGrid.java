/*
 * Creates a native MGRS grid and reads or sets its label unit as an int.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native MGRS grid.
 */
public class CoreMGRSGrid extends CoreGrid {

	public CoreMGRSGrid() {
		handle = nativeCreate();
	}

	public MGRSGridLabelUnit getLabelUnit() {
		return MGRSGridLabelUnit.fromValue(nativeGetLabelUnit(getHandle()));
	}

	public void setLabelUnit(MGRSGridLabelUnit labelUnit) {
		// labelUnit must not be null, since getValue is called on it.
		nativeSetLabelUnit(getHandle(), labelUnit.getValue());
	}

	private static native long nativeCreate();

	private static native int nativeGetLabelUnit(long handle);

	private static native void nativeSetLabelUnit(long handle, int labelUnit);
}

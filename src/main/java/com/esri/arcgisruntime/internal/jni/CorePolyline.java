/*
 * Wraps an existing native polyline handle; fromHandle returns null when the handle is 0.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native polyline handle.
 */
public class CorePolyline extends CoreMultipart {

	protected CorePolyline() {
	}

	public static CorePolyline fromHandle(long handle) {
		CorePolyline result = null;
		if (handle != 0) {
			result = new CorePolyline();
			result.handle = handle;
		}
		return result;
	}
}

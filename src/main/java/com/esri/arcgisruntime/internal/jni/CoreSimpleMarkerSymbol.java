/*
 * Builds and reads a simple marker symbol through the handle field it inherits from CoreSymbol.
 * The style passes as its int value and is mapped back with fromValue.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native marker symbol of a simple shape, colour and size.
 */
public class CoreSimpleMarkerSymbol extends CoreSymbol {

	protected CoreSimpleMarkerSymbol() {
	}

	public CoreSimpleMarkerSymbol(SimpleMarkerSymbolStyle style, CoreColor color, float size) {
		// A null color is sent as handle 0. The size float is passed unchanged.
		handle = nativeCreate(style.getValue(), color != null ? color.getHandle() : 0, size);
	}

	public SimpleMarkerSymbolStyle getStyle() {
		return SimpleMarkerSymbolStyle.fromValue(nativeGetStyle(getHandle()));
	}

	public CoreColor getColor() {
		return CoreColor.fromHandle(nativeGetColor(getHandle()));
	}

	public float getSize() {
		return nativeGetSize(getHandle());
	}

	private static native long nativeCreate(int style, long color, float size);

	private static native int nativeGetStyle(long handle);

	private static native long nativeGetColor(long handle);

	private static native float nativeGetSize(long handle);
}

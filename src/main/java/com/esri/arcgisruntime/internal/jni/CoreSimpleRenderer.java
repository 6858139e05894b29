package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native renderer that draws every feature with one symbol.
 */
public class CoreSimpleRenderer extends CoreRenderer {

	protected CoreSimpleRenderer() {
	}

	public CoreSimpleRenderer(CoreSymbol symbol) {
		handle = nativeCreate(symbol != null ? symbol.getHandle() : 0);
	}

	public CoreSymbol getSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetSymbol(getHandle()));
	}

	private static native long nativeCreate(long symbol);

	private static native long nativeGetSymbol(long handle);
}

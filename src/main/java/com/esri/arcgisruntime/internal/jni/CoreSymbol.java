/*
 * Holds a native symbol handle and releases it at most once, through dispose() or, failing that,
 * the finalizer. The factory asks the engine for the symbol's kind and picks the wrapper class
 * from it.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native symbol.
 */
public class CoreSymbol {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreSymbol() {
	}

	/** The wrapper of the symbol's kind; null for 0. */
	public static CoreSymbol createCoreSymbolFromHandle(long handle) {
		if (handle == 0) {
			return null;
		}
		// SIMPLEMARKER gives a CoreSimpleMarkerSymbol, and every other kind gets a
		// CorePictureMarkerSymbol.
		CoreSymbol result = SymbolType.fromValue(nativeGetSymbolType(handle)) == SymbolType.SIMPLEMARKER
				? new CoreSimpleMarkerSymbol() : new CorePictureMarkerSymbol();
		result.handle = handle;
		return result;
	}

	public long getHandle() {
		return handle;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreSymbol.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first of concurrent dispose() and finalize() calls reach
		// nativeDestroy, and the handle reads 0 afterwards.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetSymbolType(long handle);
}

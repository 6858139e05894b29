/*
 * Reads the level, column and row of a tile key the engine created, for example the one
 * CoreTileRequest.getTileKey returns. The only public way to get an instance is fromHandle, and
 * the handle is destroyed once, through dispose() or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native key of a tile: its level, column and row.
 */
public class CoreTileKey {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreTileKey() {
	}

	public static CoreTileKey fromHandle(long handle) {
		CoreTileKey result = null;
		// Handle 0 gives null; otherwise this wrapper takes over the handle and destroys it in
		// dispose().
		if (handle != 0) {
			result = new CoreTileKey();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * Each getter queries the engine again, and nothing is cached on the Java side.
	 */
	public int getLevel() {
		return nativeGetLevel(getHandle());
	}

	public int getColumn() {
		return nativeGetColumn(getHandle());
	}

	public int getRow() {
		return nativeGetRow(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreTileKey.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first call reaches nativeDestroy; later calls, including the finalizer's, do
		// nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetLevel(long handle);

	private static native int nativeGetColumn(long handle);

	private static native int nativeGetRow(long handle);
}

/*
 * Wraps a native renderer in a Java subclass chosen from the renderer type that native code
 * reports. dispose, or the finalizer, destroys the native renderer once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native renderer: how a layer draws its features. Subclasses are the kinds of renderer.
 */
public class CoreRenderer {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreRenderer() {
	}

	/** The wrapper of the renderer's kind; null for 0. */
	public static CoreRenderer createCoreRendererFromHandle(long handle) {
		// A 0 handle has no renderer, so null is returned before native code is asked for a type.
		if (handle == 0) {
			return null;
		}
		// Only SIMPLE maps to CoreSimpleRenderer; every other type value becomes a
		// CoreUniqueValueRenderer.
		CoreRenderer result = RendererType.fromValue(nativeGetRendererType(handle)) == RendererType.SIMPLE
				? new CoreSimpleRenderer() : new CoreUniqueValueRenderer();
		// The handle is set on the chosen subclass instance, so its getters and dispose use it.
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
			System.err.println("Error - exception thrown in finalizer of CoreRenderer.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets the native destroy run once across dispose and finalize.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetRendererType(long handle);
}

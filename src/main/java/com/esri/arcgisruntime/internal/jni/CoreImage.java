package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native image.
 */
public class CoreImage {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreImage() {
	}

	/**
	 * An image of raw pixels (4 bytes each, in the bitmap's own order), row by row.
	 */
	public CoreImage(int width, int height, byte[] pixels) {
		handle = nativeCreate(width, height, pixels);
	}

	public static CoreImage fromHandle(long handle) {
		CoreImage result = null;
		if (handle != 0) {
			result = new CoreImage();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * The image's encoded bytes (the PNG or JPEG file it was read from).
	 */
	public CoreByteArray getEncodedBuffer() {
		return CoreByteArray.fromHandle(nativeGetEncodedBuffer(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreImage.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate(int width, int height, byte[] pixels);

	private static native void nativeDestroy(long handle);

	private static native long nativeGetEncodedBuffer(long handle);
}

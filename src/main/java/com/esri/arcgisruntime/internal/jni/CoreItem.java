package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native item: its title, description, snippet and thumbnail. Subclasses add the properties of their kind.
 */
public class CoreItem {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreItem() {
	}

	/** The wrapper of the item's kind: a portal item or a local item; null for 0. */
	public static CoreItem createCoreItemFromHandle(long handle) {
		if (handle == 0) {
			return null;
		}
		return nativeGetIsPortalItem(handle) ? CorePortalItem.fromHandle(handle)
				: CoreLocalItem.createCoreLocalItemFromHandle(handle);
	}

	public long getHandle() {
		return handle;
	}

	public String getTitle() {
		return toString(nativeGetTitle(getHandle()));
	}

	public String getDescription() {
		return toString(nativeGetDescription(getHandle()));
	}

	public String getSnippet() {
		return toString(nativeGetSnippet(getHandle()));
	}

	/**
	 * The thumbnail as an image still to be loaded, or null when the item has none.
	 */
	public CoreLoadableImage getThumbnail() {
		return CoreLoadableImage.fromHandle(nativeGetThumbnail(getHandle()));
	}

	private static String toString(byte[] value_buf) {
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreItem.\n" + ex.getMessage());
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

	private static native void nativeDestroy(long handle);

	private static native boolean nativeGetIsPortalItem(long handle);

	private static native byte[] nativeGetTitle(long handle);

	private static native byte[] nativeGetDescription(long handle);

	private static native byte[] nativeGetSnippet(long handle);

	private static native long nativeGetThumbnail(long handle);
}

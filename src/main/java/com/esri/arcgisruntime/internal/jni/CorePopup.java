/*
 * Creates or wraps a native popup and reads its element, definition, title and symbol through
 * static native methods. Strings come back from native code as UTF-8 byte arrays and are decoded
 * here, and a null array gives a null string. The public constructor pairs an element with a
 * definition, while create passes 0 for the definition. dispose frees the native object once and
 * zeroes the handle; the finalizer calls it as a fallback.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native popup of a feature: its definition, title, token resolution and symbol.
 */
public class CorePopup {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePopup() {
	}

	public CorePopup(CoreElement geoElement, CorePopupDefinition popupDefinition) {
		// Either argument may be null, and a null one is passed as handle 0.
		handle = nativeCreate(geoElement != null ? geoElement.getHandle() : 0, popupDefinition != null ? popupDefinition.getHandle() : 0);
	}

	/** The popup of the element with the definition of its table (a default one when the table has none). */
	public static CorePopup create(CoreElement geoElement) {
		// Unlike the constructor, returns null instead of an object holding handle 0 when native
		// creation yields 0.
		return fromHandle(nativeCreate(geoElement != null ? geoElement.getHandle() : 0, 0));
	}

	/** The text with each {field} token replaced by the element's value of the field. */
	public String resolveText(String text) {
		// The input goes to native code as a Java String, and the result comes back as UTF-8 bytes
		// that are decoded below.
		byte[] value_buf = nativeResolveText(getHandle(), text);
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public static CorePopup fromHandle(long handle) {
		CorePopup result = null;
		if (handle != 0) {
			result = new CorePopup();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreElement getGeoElement() {
		return CoreElement.fromHandle(nativeGetGeoElement(getHandle()));
	}

	public CorePopupDefinition getPopupDefinition() {
		return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
	}

	public String getTitle() {
		byte[] value_buf = nativeGetTitle(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreSymbol getSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetSymbol(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePopup.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The flag flips only once, so nativeDestroy runs at most once.
	 */
	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate(long geoElement, long popupDefinition);

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeResolveText(long handle, String text);

	private static native long nativeGetGeoElement(long handle);

	private static native long nativeGetPopupDefinition(long handle);

	private static native byte[] nativeGetTitle(long handle);

	private static native long nativeGetSymbol(long handle);
}

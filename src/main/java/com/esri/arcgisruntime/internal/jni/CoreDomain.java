/*
 * Reads a native field domain. getDomainType maps the native int to a DomainType, getCodedValues
 * gives an array of elements, and getMinValue and getMaxValue give the range bounds as elements.
 * Each getter calls native code on every use and wraps the result, giving null for a zero handle.
 * The handle is freed once, by dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native domain of a field: coded values, a range, or inherited from the feature type.
 */
public class CoreDomain {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreDomain() {
	}

	public static CoreDomain fromHandle(long handle) {
		CoreDomain result = null;
		if (handle != 0) {
			result = new CoreDomain();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public DomainType getDomainType() {
		// The int goes through DomainType.fromValue, and that method decides how an unknown value
		// is handled.
		return DomainType.fromValue(nativeGetDomainType(getHandle()));
	}

	public CoreArray getCodedValues() {
		return CoreArray.fromHandle(nativeGetCodedValues(getHandle()));
	}

	public CoreElement getMinValue() {
		// The bounds come back as generic elements, so the caller reads them with the getter that
		// matches the field's type, such as getInt32 or getFloat64.
		return CoreElement.fromHandle(nativeGetMinValue(getHandle()));
	}

	public CoreElement getMaxValue() {
		return CoreElement.fromHandle(nativeGetMaxValue(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreDomain.\n" + ex.getMessage());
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

	private static native int nativeGetDomainType(long handle);

	private static native long nativeGetCodedValues(long handle);

	private static native long nativeGetMinValue(long handle);

	private static native long nativeGetMaxValue(long handle);
}

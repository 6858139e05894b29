/*
 * Reads the description of a vector tile source: text values such as URI, name and version, the
 * scale limits, an export flag, and object parts. Text arrives as UTF-8 bytes and is decoded on
 * each call, with null bytes giving null. The object parts (style, extents, origin, spatial
 * reference and levels of detail) come back through the matching class's fromHandle, so each has
 * its own dispose(). This wrapper frees its own handle once, by dispose() or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native description of a vector tile source.
 */
public class CoreVectorTileSourceInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreVectorTileSourceInfo() {
	}

	public static CoreVectorTileSourceInfo fromHandle(long handle) {
		CoreVectorTileSourceInfo result = null;
		// Handle 0 gives null; any other handle becomes owned by this wrapper.
		if (handle != 0) {
			result = new CoreVectorTileSourceInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getUri() {
		byte[] value_buf = nativeGetUri(getHandle());
		// Null bytes give a null URI. getVersion, getName and getDefaultStyleUri decode in the
		// same null-for-null way.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public double getMinScale() {
		return nativeGetMinScale(getHandle());
	}

	public double getMaxScale() {
		return nativeGetMaxScale(getHandle());
	}

	public String getVersion() {
		byte[] value_buf = nativeGetVersion(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public boolean getCanExportTiles() {
		return nativeGetCanExportTiles(getHandle());
	}

	public String getDefaultStyleUri() {
		byte[] value_buf = nativeGetDefaultStyleUri(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreVectorTileStyle getDefaultStyle() {
		// CoreVectorTileStyle.fromHandle turns a 0 handle into null and any other handle into a
		// new style wrapper with its own dispose().
		return CoreVectorTileStyle.fromHandle(nativeGetDefaultStyle(getHandle()));
	}

	public CoreEnvelope getInitialExtent() {
		return CoreEnvelope.fromHandle(nativeGetInitialExtent(getHandle()));
	}

	public CoreEnvelope getFullExtent() {
		return CoreEnvelope.fromHandle(nativeGetFullExtent(getHandle()));
	}

	public CorePoint getOrigin() {
		return CorePoint.fromHandle(nativeGetOrigin(getHandle()));
	}

	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	public CoreVector getLevelsOfDetail() {
		// CoreVector.fromHandle gives null for handle 0, and otherwise a new vector wrapper on
		// each call.
		return CoreVector.fromHandle(nativeGetLevelsOfDetail(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreVectorTileSourceInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet limits nativeDestroy to one call even when dispose() and the finalizer
		// race.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetUri(long handle);

	private static native double nativeGetMinScale(long handle);

	private static native double nativeGetMaxScale(long handle);

	private static native byte[] nativeGetVersion(long handle);

	private static native byte[] nativeGetName(long handle);

	private static native boolean nativeGetCanExportTiles(long handle);

	private static native byte[] nativeGetDefaultStyleUri(long handle);

	private static native long nativeGetDefaultStyle(long handle);

	private static native long nativeGetInitialExtent(long handle);

	private static native long nativeGetFullExtent(long handle);

	private static native long nativeGetOrigin(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native long nativeGetLevelsOfDetail(long handle);
}

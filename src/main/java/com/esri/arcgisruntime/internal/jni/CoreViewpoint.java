/*
 * Creates or wraps a native viewpoint in one of three ways (center point with scale, extent, or
 * latitude and longitude with scale) and reads back its rotation, target geometry, scale, camera
 * and type. The shorter constructors fill in rotation 0 and a null camera and then delegate, so
 * each path ends in a single native create call. fromJSON parses JSON into a new wrapper, toJSON
 * decodes the engine's UTF-8 bytes, and getUnknownJSON and getUnsupportedJSON return dictionary
 * wrappers. The handle is destroyed once, by dispose() or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;
import com.esri.arcgisruntime.ArcGISRuntimeException;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native viewpoint: a center and scale, or an extent, each with a rotation and an optional camera.
 */
public class CoreViewpoint {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreViewpoint() {
	}

	public CoreViewpoint(CorePoint center, double scale) {
		// Example: new CoreViewpoint(center, 5000) becomes this(center, 5000, 0, null), giving
		// rotation 0 and no camera.
		this(center, scale, 0, null);
	}

	public CoreViewpoint(CorePoint center, double scale, CoreCamera camera) {
		this(center, scale, 0, camera);
	}

	public CoreViewpoint(CorePoint center, double scale, double rotation) {
		this(center, scale, rotation, null);
	}

	public CoreViewpoint(CorePoint center, double scale, double rotation, CoreCamera camera) {
		// A null center or camera is passed as handle 0.
		handle = nativeCreateWithCenter(center != null ? center.getHandle() : 0, scale, rotation,
				camera != null ? camera.getHandle() : 0);
	}

	public CoreViewpoint(CoreEnvelope extent) {
		this(extent, 0, null);
	}

	public CoreViewpoint(CoreEnvelope extent, CoreCamera camera) {
		this(extent, 0, camera);
	}

	public CoreViewpoint(CoreEnvelope extent, double rotation) {
		this(extent, rotation, null);
	}

	public CoreViewpoint(CoreEnvelope extent, double rotation, CoreCamera camera) {
		// A null extent or camera is passed as handle 0. The extent constructors above reach this
		// one with rotation 0 and camera null when those are left out.
		handle = nativeCreateWithExtent(extent != null ? extent.getHandle() : 0, rotation,
				camera != null ? camera.getHandle() : 0);
	}

	public CoreViewpoint(double latitude, double longitude, double scale) {
		this(latitude, longitude, scale, null);
	}

	public CoreViewpoint(double latitude, double longitude, double scale, CoreCamera camera) {
		// The arguments go to the engine in latitude, longitude order, and a null camera is passed
		// as handle 0.
		handle = nativeCreateWithLatLon(latitude, longitude, scale, camera != null ? camera.getHandle() : 0);
	}

	public static CoreViewpoint fromHandle(long handle) {
		CoreViewpoint result = null;
		// Handle 0 gives null, which fromJSON passes on to its caller.
		if (handle != 0) {
			result = new CoreViewpoint();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public double getRotation() {
		return nativeGetRotation(getHandle());
	}

	public CoreGeometry getTargetGeometry() {
		return CoreGeometry.createCoreGeometryFromHandle(nativeGetTargetGeometry(getHandle()));
	}

	public double getTargetScale() {
		return nativeGetTargetScale(getHandle());
	}

	public CoreCamera getCamera() {
		return CoreCamera.fromHandle(nativeGetCamera(getHandle()));
	}

	public ViewpointType getViewpointType() {
		return ViewpointType.fromValue(nativeGetViewpointType(getHandle()));
	}

	/**
	 * Reads a viewpoint from its JSON; JSON that is no viewpoint gives null.
	 */
	public static CoreViewpoint fromJSON(String json) {
		return fromHandle(nativeFromJSON(json));
	}

	public String toJSON() {
		byte[] value_buf = nativeToJSON(getHandle());
		String result = null;
		// Null bytes from the engine give a null string.
		if (value_buf != null) {
			try {
				// Decoding by charset name declares the checked UnsupportedEncodingException, so
				// it is rethrown unchecked as an ArcGISRuntimeException with the
				// COMMONUSERDEFINEDFAILURE code and the caught exception attached.
				result = new String(value_buf, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				throw new ArcGISRuntimeException(ErrorCode.COMMONUSERDEFINEDFAILURE.getValue(),
						ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME, null, null, e);
			}
		}
		return result;
	}

	public CoreDictionary getUnknownJSON() {
		return CoreDictionary.fromHandle(nativeGetUnknownJSON(getHandle()));
	}

	public CoreDictionary getUnsupportedJSON() {
		return CoreDictionary.fromHandle(nativeGetUnsupportedJSON(getHandle()));
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreViewpoint.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet keeps nativeDestroy to one call when both dispose() and the finalizer run.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreateWithCenter(long center, double scale, double rotation, long camera);

	private static native long nativeCreateWithExtent(long extent, double rotation, long camera);

	private static native long nativeCreateWithLatLon(double latitude, double longitude, double scale, long camera);

	private static native void nativeDestroy(long handle);

	private static native long nativeFromJSON(String json);

	private static native long nativeGetCamera(long handle);

	private static native double nativeGetRotation(long handle);

	private static native long nativeGetTargetGeometry(long handle);

	private static native double nativeGetTargetScale(long handle);

	private static native long nativeGetUnknownJSON(long handle);

	private static native long nativeGetUnsupportedJSON(long handle);

	private static native int nativeGetViewpointType(long handle);

	private static native byte[] nativeToJSON(long handle);
}

/*
 * Exposes a native location display through its handle: start and stop, the data source it reads,
 * the auto-pan mode, the zoom and layout factors, the current location and heading, and the
 * symbols and flags used to draw it. Three listeners, for location, auto-pan mode and status
 * changes, are kept in volatile fields. Setting one registers this wrapper with native code, which
 * then calls onLocationChanged, onAutoPanModeChanged or onStatusChanged, and each forwards to
 * whatever listener is set at that moment. Instances come from fromHandle, and dispose or the
 * finalizer destroys the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps the native location display of a map view: it shows the locations of its data source and moves the view with them as its auto-pan mode says.
 */
public class CoreLocationDisplay {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	/**
	 * Volatile so a callback sees the latest listener set from any thread. Each callback copies
	 * the field to a local first, so a reset to null between the check and the call cannot cause a
	 * NullPointerException.
	 */
	private volatile CoreLocationChangedCallbackListener mLocationChangedListener;

	private volatile CoreAutoPanModeChangedCallbackListener mAutoPanModeChangedListener;

	private volatile CoreStatusChangedCallbackListener mStatusChangedListener;

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Protected, so other code gets instances through fromHandle, for example from the handle a
	 * map view returns in getLocationDisplay.
	 */
	protected CoreLocationDisplay() {
	}

	public static CoreLocationDisplay fromHandle(long handle) {
		CoreLocationDisplay result = null;
		// A 0 handle gives null; otherwise the wrapper adopts the handle, and its dispose destroys
		// it.
		if (handle != 0) {
			result = new CoreLocationDisplay();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public void start() {
		nativeStart(getHandle());
	}

	public void stop() {
		nativeStop(getHandle());
	}

	/**
	 * The field is stored before registering, so any callback native code makes after registration
	 * finds the listener already set. Passing null clears the field and hands native code null in
	 * place of this wrapper, so it stops sending location callbacks.
	 */
	public void setLocationChangedCallbackListener(CoreLocationChangedCallbackListener listener) {
		mLocationChangedListener = listener;
		nativeSetLocationChangedCallback(getHandle(), listener != null ? this : null);
	}

	/**
	 * Same pattern as the location listener: null unregisters this wrapper for auto-pan mode
	 * changes.
	 */
	public void setAutoPanModeChangedCallbackListener(CoreAutoPanModeChangedCallbackListener listener) {
		mAutoPanModeChangedListener = listener;
		nativeSetAutoPanModeChangedCallback(getHandle(), listener != null ? this : null);
	}

	/**
	 * Same pattern again: null unregisters this wrapper for status changes.
	 */
	public void setStatusChangedCallbackListener(CoreStatusChangedCallbackListener listener) {
		mStatusChangedListener = listener;
		nativeSetStatusChangedCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code.
	protected void onLocationChanged(long location) {
		CoreLocationChangedCallbackListener listener = mLocationChangedListener;
		if (listener != null) {
			// Each location gets a new wrapper over the handle native code passed, which that
			// wrapper destroys when disposed or finalized. A 0 handle reaches the listener as
			// null.
			listener.locationChanged(CoreLocation.fromHandle(location));
		}
	}

	// Invoked from native code.
	protected void onAutoPanModeChanged(int autoPanMode) {
		CoreAutoPanModeChangedCallbackListener listener = mAutoPanModeChangedListener;
		if (listener != null) {
			// fromValue throws IllegalArgumentException for any value other than 0 to 3. An
			// unknown mode from native code therefore surfaces as an exception in this callback
			// instead of reaching the listener.
			listener.autoPanModeChanged(CoreLocationDisplayAutoPanMode.fromValue(autoPanMode));
		}
	}

	// Invoked from native code.
	protected void onStatusChanged(boolean started) {
		CoreStatusChangedCallbackListener listener = mStatusChangedListener;
		if (listener != null) {
			listener.statusChanged(started);
		}
	}

	public void setDataSource(CoreLocationDataSource dataSource) {
		// A null data source passes handle 0.
		nativeSetDataSource(getHandle(), dataSource != null ? dataSource.getHandle() : 0);
	}

	public CoreLocationDisplayAutoPanMode getAutoPanMode() {
		// Converts the native int with fromValue, which throws for values other than 0 to 3.
		return CoreLocationDisplayAutoPanMode.fromValue(nativeGetAutoPanMode(getHandle()));
	}

	public void setAutoPanMode(CoreLocationDisplayAutoPanMode autoPanMode) {
		// autoPanMode must not be null, because getValue is called on it before native code is
		// reached.
		nativeSetAutoPanMode(getHandle(), autoPanMode.getValue());
	}

	public double getInitialZoomScale() {
		return nativeGetInitialZoomScale(getHandle());
	}

	public void setInitialZoomScale(double initialZoomScale) {
		nativeSetInitialZoomScale(getHandle(), initialZoomScale);
	}

	public float getNavigationPointHeightFactor() {
		return nativeGetNavigationPointHeightFactor(getHandle());
	}

	public void setNavigationPointHeightFactor(float navigationPointHeightFactor) {
		nativeSetNavigationPointHeightFactor(getHandle(), navigationPointHeightFactor);
	}

	public float getWanderExtentFactor() {
		return nativeGetWanderExtentFactor(getHandle());
	}

	public void setWanderExtentFactor(float wanderExtentFactor) {
		nativeSetWanderExtentFactor(getHandle(), wanderExtentFactor);
	}

	public CoreLocation getLocation() {
		// Returns a new wrapper on each call, or null when native code returns 0.
		return CoreLocation.fromHandle(nativeGetLocation(getHandle()));
	}

	public CorePoint getMapLocation() {
		return CorePoint.fromHandle(nativeGetMapLocation(getHandle()));
	}

	public double getHeading() {
		return nativeGetHeading(getHandle());
	}

	public boolean getUseCourseSymbolOnMovement() {
		return nativeGetUseCourseSymbolOnMovement(getHandle());
	}

	public void setUseCourseSymbolOnMovement(boolean useCourseSymbolOnMovement) {
		nativeSetUseCourseSymbolOnMovement(getHandle(), useCourseSymbolOnMovement);
	}

	public float getOpacity() {
		return nativeGetOpacity(getHandle());
	}

	public void setOpacity(float opacity) {
		nativeSetOpacity(getHandle(), opacity);
	}

	public boolean getShowAccuracy() {
		return nativeGetShowAccuracy(getHandle());
	}

	public void setShowAccuracy(boolean showAccuracy) {
		nativeSetShowAccuracy(getHandle(), showAccuracy);
	}

	public boolean getShowPingAnimation() {
		return nativeGetShowPingAnimation(getHandle());
	}

	public void setShowPingAnimation(boolean showPingAnimation) {
		nativeSetShowPingAnimation(getHandle(), showPingAnimation);
	}

	public boolean getShowLocation() {
		return nativeGetShowLocation(getHandle());
	}

	public void setShowLocation(boolean showLocation) {
		nativeSetShowLocation(getHandle(), showLocation);
	}

	public boolean getStarted() {
		return nativeGetStarted(getHandle());
	}

	public CoreSymbol getAccuracySymbol() {
		// Each symbol getter wraps the returned handle through
		// CoreSymbol.createCoreSymbolFromHandle, and each symbol setter passes 0 for a null
		// symbol.
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetAccuracySymbol(getHandle()));
	}

	public void setAccuracySymbol(CoreSymbol symbol) {
		nativeSetAccuracySymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
	}

	public CoreSymbol getAcquiringSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetAcquiringSymbol(getHandle()));
	}

	public void setAcquiringSymbol(CoreSymbol symbol) {
		nativeSetAcquiringSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
	}

	public CoreSymbol getDefaultSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetDefaultSymbol(getHandle()));
	}

	public void setDefaultSymbol(CoreSymbol symbol) {
		nativeSetDefaultSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
	}

	public CoreSymbol getPingAnimationSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetPingAnimationSymbol(getHandle()));
	}

	public void setPingAnimationSymbol(CoreSymbol symbol) {
		nativeSetPingAnimationSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
	}

	public CoreSymbol getCourseSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetCourseSymbol(getHandle()));
	}

	public void setCourseSymbol(CoreSymbol symbol) {
		nativeSetCourseSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
	}

	public CoreSymbol getHeadingSymbol() {
		return CoreSymbol.createCoreSymbolFromHandle(nativeGetHeadingSymbol(getHandle()));
	}

	public void setHeadingSymbol(CoreSymbol symbol) {
		nativeSetHeadingSymbol(getHandle(), symbol != null ? symbol.getHandle() : 0);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Disposes a display that was never disposed explicitly. An exception is printed
			// rather than rethrown, and super.finalize still runs.
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLocationDisplay.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet lets only the first caller destroy the handle. Later calls, including the
		// finalizer's after an explicit dispose, do nothing.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroing marks the wrapper as released, and getHandle returns 0 from then on.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native void nativeStart(long handle);

	private static native void nativeStop(long handle);

	private static native void nativeSetLocationChangedCallback(long handle, Object obj);

	private static native void nativeSetAutoPanModeChangedCallback(long handle, Object obj);

	private static native void nativeSetStatusChangedCallback(long handle, Object obj);

	private static native void nativeSetDataSource(long handle, long dataSource);

	private static native int nativeGetAutoPanMode(long handle);

	private static native void nativeSetAutoPanMode(long handle, int autoPanMode);

	private static native double nativeGetInitialZoomScale(long handle);

	private static native void nativeSetInitialZoomScale(long handle, double initialZoomScale);

	private static native float nativeGetNavigationPointHeightFactor(long handle);

	private static native void nativeSetNavigationPointHeightFactor(long handle, float navigationPointHeightFactor);

	private static native float nativeGetWanderExtentFactor(long handle);

	private static native void nativeSetWanderExtentFactor(long handle, float wanderExtentFactor);

	private static native long nativeGetLocation(long handle);

	private static native long nativeGetMapLocation(long handle);

	private static native double nativeGetHeading(long handle);

	private static native boolean nativeGetUseCourseSymbolOnMovement(long handle);

	private static native void nativeSetUseCourseSymbolOnMovement(long handle, boolean useCourseSymbolOnMovement);

	private static native float nativeGetOpacity(long handle);

	private static native void nativeSetOpacity(long handle, float opacity);

	private static native boolean nativeGetShowAccuracy(long handle);

	private static native void nativeSetShowAccuracy(long handle, boolean showAccuracy);

	private static native boolean nativeGetShowPingAnimation(long handle);

	private static native void nativeSetShowPingAnimation(long handle, boolean showPingAnimation);

	private static native boolean nativeGetShowLocation(long handle);

	private static native void nativeSetShowLocation(long handle, boolean showLocation);

	private static native boolean nativeGetStarted(long handle);

	private static native long nativeGetAccuracySymbol(long handle);

	private static native void nativeSetAccuracySymbol(long handle, long symbol);

	private static native long nativeGetAcquiringSymbol(long handle);

	private static native void nativeSetAcquiringSymbol(long handle, long symbol);

	private static native long nativeGetDefaultSymbol(long handle);

	private static native void nativeSetDefaultSymbol(long handle, long symbol);

	private static native long nativeGetPingAnimationSymbol(long handle);

	private static native void nativeSetPingAnimationSymbol(long handle, long symbol);

	private static native long nativeGetCourseSymbol(long handle);

	private static native void nativeSetCourseSymbol(long handle, long symbol);

	private static native long nativeGetHeadingSymbol(long handle);

	private static native void nativeSetHeadingSymbol(long handle, long symbol);
}

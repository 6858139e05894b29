/*
 * Drives a native scene view through the handle it inherits from CoreGeoView, which the
 * constructor assigns. Most methods pass that handle to a static native method, reducing wrapper
 * arguments to their handle (0 for null) and enums to their int value. They wrap returned handles
 * with the matching fromHandle. setViewpointCameraAsync and screenToLocation return CoreTask
 * wrappers instead of results. The two memory callbacks run the other way: the engine calls back
 * into this object, which forwards to the listener held in a volatile field.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native 3D scene view: the scene it shows, its camera, lighting and atmosphere, the conversions between the
 * screen and the scene, and the interactions that move the camera. Screen values are in pixels.
 */
public class CoreSceneView extends CoreGeoView {

	/**
	 * Volatile so that a listener set on one thread is seen by onTotalMemoryRequested, whatever
	 * thread the engine calls it on. Null means no callback is registered.
	 */
	private volatile TotalMemoryRequestListener mTotalMemoryRequestListener;

	private volatile UsedMemoryRequestListener mUsedMemoryRequestListener;

	public CoreSceneView(int width, int height, float density, ViewUsage usage) {
		// Assigns the inherited handle field, which every other method here passes to the engine.
		handle = nativeCreate(width, height, density, usage.getValue());
	}

	public void setScene(CoreScene scene) {
		// A null scene is sent as handle 0 rather than dereferenced, so clearing the scene does
		// not throw on the Java side.
		nativeSetScene(getHandle(), scene != null ? scene.getHandle() : 0);
	}

	public CoreVector getAnalysisOverlays() {
		return CoreVector.fromHandle(nativeGetAnalysisOverlays(getHandle()));
	}

	public CoreColor getAmbientLightColor() {
		return CoreColor.fromHandle(nativeGetAmbientLightColor(getHandle()));
	}

	public void setAmbientLightColor(CoreColor color) {
		nativeSetAmbientLightColor(getHandle(), color != null ? color.getHandle() : 0);
	}

	public AtmosphereEffect getAtmosphereEffect() {
		return AtmosphereEffect.fromValue(nativeGetAtmosphereEffect(getHandle()));
	}

	public void setAtmosphereEffect(AtmosphereEffect atmosphereEffect) {
		// The enum is reduced to its getValue int, and getAtmosphereEffect maps it back with
		// fromValue, so the two must share one numbering.
		nativeSetAtmosphereEffect(getHandle(), atmosphereEffect.getValue());
	}

	public LightingMode getSunLighting() {
		return LightingMode.fromValue(nativeGetSunLighting(getHandle()));
	}

	public void setSunLighting(LightingMode lightingMode) {
		nativeSetSunLighting(getHandle(), lightingMode.getValue());
	}

	/** The sun's time, in milliseconds since the epoch. */
	public long getSunTime() {
		return nativeGetSunTime(getHandle());
	}

	public void setSunTime(long millis) {
		// Takes the same epoch-millisecond count that getSunTime returns; for example, 0 is the
		// start of the epoch.
		nativeSetSunTime(getHandle(), millis);
	}

	public CoreCamera getCurrentViewpointCamera() {
		return CoreCamera.fromHandle(nativeGetCurrentViewpointCamera(getHandle()));
	}

	public void setViewpointCamera(CoreCamera camera) {
		nativeSetViewpointCamera(getHandle(), camera != null ? camera.getHandle() : 0);
	}

	/** A task that moves the camera over the duration and ends with whether it got there. */
	public CoreTask setViewpointCameraAsync(CoreCamera camera, float durationSeconds) {
		// Returns at once. The camera move runs in the engine, and its outcome arrives through the
		// returned task. A null camera is sent as handle 0.
		return CoreTask.fromHandle(nativeSetViewpointCameraAsync(getHandle(), camera != null ? camera.getHandle() : 0,
				durationSeconds));
	}

	public CoreCameraController getCameraController() {
		return CoreCameraController.fromHandle(nativeGetCameraController(getHandle()));
	}

	public void setCameraController(CoreCameraController cameraController) {
		nativeSetCameraController(getHandle(), cameraController != null ? cameraController.getHandle() : 0);
	}

	public CoreLocationToScreenResult locationToScreen(CorePoint point) {
		return CoreLocationToScreenResult.fromHandle(nativeLocationToScreen(getHandle(),
				point != null ? point.getHandle() : 0));
	}

	public CorePoint screenToBaseSurface(double x, double y) {
		// Unlike screenToLocation, this returns a point directly rather than a task.
		return CorePoint.fromHandle(nativeScreenToBaseSurface(getHandle(), x, y));
	}

	/** A task that ends with the scene location under the screen point. */
	public CoreTask screenToLocation(double x, double y) {
		return CoreTask.fromHandle(nativeScreenToLocation(getHandle(), x, y));
	}

	public void setInteractionOrigin(double x, double y) {
		// Sends a screen point to the engine. pan, rotateAndPitch and zoomToOrigin take no point
		// of their own, only deltas or a factor.
		nativeSetInteractionOrigin(getHandle(), x, y);
	}

	public void pan(double x, double y) {
		nativePan(getHandle(), x, y);
	}

	public void rotateAndPitch(double deltaHeading, double deltaPitch) {
		nativeRotateAndPitch(getHandle(), deltaHeading, deltaPitch);
	}

	public void zoomToOrigin(double factor) {
		nativeZoomToOrigin(getHandle(), factor);
	}

	public void activateFlick() {
		nativeActivateFlick(getHandle());
	}

	public void setTotalMemory(long bytes) {
		nativeSetTotalMemory(getHandle(), bytes);
	}

	public void setUsedMemory(long bytes) {
		nativeSetUsedMemory(getHandle(), bytes);
	}

	public void setTotalMemoryRequestListener(TotalMemoryRequestListener listener) {
		mTotalMemoryRequestListener = listener;
		// The field is written before the callback is registered, so a request that arrives right
		// after registration already finds the listener. The engine is given this view, not the
		// listener, and calls onTotalMemoryRequested on it. A null listener unregisters by passing
		// null.
		nativeSetTotalMemoryRequestCallback(getHandle(), listener != null ? this : null);
	}

	public void setUsedMemoryRequestListener(UsedMemoryRequestListener listener) {
		// Uses the same order and registration as setTotalMemoryRequestListener, for used-memory
		// requests.
		mUsedMemoryRequestListener = listener;
		nativeSetUsedMemoryRequestCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code.
	protected void onTotalMemoryRequested() {
		// Reads the volatile field once into a local, so a concurrent set to null between the
		// check and the call cannot cause a NullPointerException.
		TotalMemoryRequestListener listener = mTotalMemoryRequestListener;
		if (listener != null) {
			listener.onTotalMemoryRequested();
		}
	}

	// Invoked from native code.
	protected void onUsedMemoryRequested() {
		UsedMemoryRequestListener listener = mUsedMemoryRequestListener;
		if (listener != null) {
			listener.onUsedMemoryRequested();
		}
	}

	private static native long nativeCreate(int width, int height, float density, int usage);

	private static native void nativeSetScene(long handle, long scene);

	private static native long nativeGetAnalysisOverlays(long handle);

	private static native long nativeGetAmbientLightColor(long handle);

	private static native void nativeSetAmbientLightColor(long handle, long color);

	private static native int nativeGetAtmosphereEffect(long handle);

	private static native void nativeSetAtmosphereEffect(long handle, int atmosphereEffect);

	private static native int nativeGetSunLighting(long handle);

	private static native void nativeSetSunLighting(long handle, int lightingMode);

	private static native long nativeGetSunTime(long handle);

	private static native void nativeSetSunTime(long handle, long millis);

	private static native long nativeGetCurrentViewpointCamera(long handle);

	private static native void nativeSetViewpointCamera(long handle, long camera);

	private static native long nativeSetViewpointCameraAsync(long handle, long camera, float durationSeconds);

	private static native long nativeGetCameraController(long handle);

	private static native void nativeSetCameraController(long handle, long cameraController);

	private static native long nativeLocationToScreen(long handle, long point);

	private static native long nativeScreenToBaseSurface(long handle, double x, double y);

	private static native long nativeScreenToLocation(long handle, double x, double y);

	private static native void nativeSetInteractionOrigin(long handle, double x, double y);

	private static native void nativePan(long handle, double x, double y);

	private static native void nativeRotateAndPitch(long handle, double deltaHeading, double deltaPitch);

	private static native void nativeZoomToOrigin(long handle, double factor);

	private static native void nativeActivateFlick(long handle);

	private static native void nativeSetTotalMemory(long handle, long bytes);

	private static native void nativeSetUsedMemory(long handle, long bytes);

	/**
	 * Receives the Java object the engine calls back into, or null to stop the callbacks.
	 */
	private static native void nativeSetTotalMemoryRequestCallback(long handle, Object obj);

	private static native void nativeSetUsedMemoryRequestCallback(long handle, Object obj);
}

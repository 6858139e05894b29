/*
 * Each method forwards to a static native call with the handle the constructor created. Enums are
 * converted to and from their int values, and a null wrapper argument is passed as handle 0. The
 * viewpoint setters return a CoreTask wrapping the handle native code returns. drag, fling,
 * zoomToScale, rotate and stopAnimations act on the view and return nothing. Getters of objects
 * wrap the returned handle through that type's fromHandle or factory method.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native 2D map view: the map it shows, its viewpoint (centre, scale, rotation) and the navigation, screen to
 * map conversions, insets, grids and magnifier over them. Screen values are in pixels.
 */
public class CoreMapView extends CoreGeoView {

	/**
	 * usage must not be null, since getValue is called on it before the native create.
	 */
	public CoreMapView(int width, int height, float density, ViewUsage usage) {
		handle = nativeCreate(width, height, density, usage.getValue());
	}

	public double getMapScale() {
		return nativeGetMapScale(getHandle());
	}

	public double getMapRotation() {
		return nativeGetMapRotation(getHandle());
	}

	public double getUnitsPerDensityIndependentPixel() {
		return nativeGetUnitsPerDensityIndependentPixel(getHandle());
	}

	public CorePolygon getVisibleArea() {
		return CorePolygon.fromHandle(nativeGetVisibleArea(getHandle()));
	}

	public WrapAroundMode getWrapAroundMode() {
		return WrapAroundMode.fromValue(nativeGetWrapAroundMode(getHandle()));
	}

	public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
		// Like usage in the constructor, wrapAroundMode here and curve in setViewpoint must not be
		// null, because getValue is called on them.
		nativeSetWrapAroundMode(getHandle(), wrapAroundMode.getValue());
	}

	public CoreBackgroundGrid getBackgroundGrid() {
		return CoreBackgroundGrid.fromHandle(nativeGetBackgroundGrid(getHandle()));
	}

	public void setBackgroundGrid(CoreBackgroundGrid backgroundGrid) {
		// A null grid passes handle 0. setGrid, setMap, setMagnifierImages and the geometry and
		// point arguments below follow the same rule.
		nativeSetBackgroundGrid(getHandle(), backgroundGrid != null ? backgroundGrid.getHandle() : 0);
	}

	public void setGrid(CoreGrid grid) {
		nativeSetGrid(getHandle(), grid != null ? grid.getHandle() : 0);
	}

	public void setMap(CoreMap map) {
		nativeSetMap(getHandle(), map != null ? map.getHandle() : 0);
	}

	public boolean isMagnifierEnabled() {
		return nativeGetIsMagnifierEnabled(getHandle());
	}

	public void setMagnifierEnabled(boolean magnifierEnabled) {
		nativeSetMagnifierEnabled(getHandle(), magnifierEnabled);
	}

	public void setMagnifierVisible(boolean magnifierVisible) {
		nativeSetMagnifierVisible(getHandle(), magnifierVisible);
	}

	public boolean isViewInsetsValid() {
		return nativeGetIsViewInsetsValid(getHandle());
	}

	public boolean isUseLocationDisplayAnchor() {
		return nativeGetIsUseLocationDisplayAnchor(getHandle());
	}

	public CoreLocationDisplay getLocationDisplay() {
		// Each call builds a new CoreLocationDisplay over the returned handle, or returns null for
		// 0. Each such wrapper destroys its handle when it is disposed or finalized.
		return CoreLocationDisplay.fromHandle(nativeGetLocationDisplay(getHandle()));
	}

	public void setMagnifierImages(CoreImage mask, CoreImage frame) {
		// Either image may be null and is then passed as handle 0; both go in one native call.
		nativeSetMagnifierImages(getHandle(), mask != null ? mask.getHandle() : 0, frame != null ? frame.getHandle() : 0);
	}

	public CoreTask setViewpoint(CoreViewpoint viewpoint, float durationSeconds, AnimationCurve curve) {
		// durationSeconds and the int value of curve are passed with the viewpoint. The returned
		// CoreTask wraps whatever handle the native call gives back.
		return CoreTask.fromHandle(nativeSetViewpoint(getHandle(), viewpoint != null ? viewpoint.getHandle() : 0, durationSeconds, curve.getValue()));
	}

	public CoreTask setViewpointCenter(CorePoint center) {
		// The viewpoint setters differ only in which values they pass. Each returns its native
		// handle wrapped by CoreTask.fromHandle.
		return CoreTask.fromHandle(nativeSetViewpointCenter(getHandle(), center != null ? center.getHandle() : 0));
	}

	public CoreTask setViewpointCenterAndScale(CorePoint center, double scale) {
		return CoreTask.fromHandle(nativeSetViewpointCenterAndScale(getHandle(), center != null ? center.getHandle() : 0, scale));
	}

	public CoreTask setViewpointScale(double scale) {
		return CoreTask.fromHandle(nativeSetViewpointScale(getHandle(), scale));
	}

	public CoreTask setViewpointRotation(double angleDegrees) {
		return CoreTask.fromHandle(nativeSetViewpointRotation(getHandle(), angleDegrees));
	}

	public CoreTask setViewpointGeometry(CoreGeometry geometry, double padding) {
		// padding is passed unchanged with the geometry, and a null geometry passes 0.
		return CoreTask.fromHandle(nativeSetViewpointGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0, padding));
	}

	public CorePoint screenToLocation(double x, double y) {
		// x and y are screen pixels; the map point comes back wrapped through
		// CorePoint.fromHandle.
		return CorePoint.fromHandle(nativeScreenToLocation(getHandle(), x, y));
	}

	public double[] locationToScreen(CorePoint point) {
		// The reverse of screenToLocation: returns the array native code builds for the point, and
		// a null point is passed as handle 0.
		return nativeLocationToScreen(getHandle(), point != null ? point.getHandle() : 0);
	}

	public void setViewInsets(double left, double top, double right, double bottom) {
		// The arguments are passed in left, top, right, bottom order.
		nativeSetViewInsets(getHandle(), left, top, right, bottom);
	}

	public double[] getViewInsets() {
		return nativeGetViewInsets(getHandle());
	}

	public void drag(double dx, double dy) {
		// Gesture calls forward their screen values as given: drag passes dx and dy, and fling
		// passes the velocity vx and vy.
		nativeDrag(getHandle(), dx, dy);
	}

	public void fling(double vx, double vy) {
		nativeFling(getHandle(), vx, vy);
	}

	public void zoomToScale(double scale, double x, double y) {
		// zoomToScale and rotate each take a screen point x, y along with their value, and pass
		// all three unchanged.
		nativeZoomToScale(getHandle(), scale, x, y);
	}

	public void rotate(double angle, double x, double y) {
		nativeRotate(getHandle(), angle, x, y);
	}

	public void setAnchorPoint(double x, double y, boolean forced) {
		nativeSetAnchorPoint(getHandle(), x, y, forced);
	}

	public void stopAnimations() {
		nativeStopAnimations(getHandle());
	}

	private static native long nativeCreate(int width, int height, float density, int usage);

	private static native double nativeGetMapScale(long handle);

	private static native double nativeGetMapRotation(long handle);

	private static native double nativeGetUnitsPerDensityIndependentPixel(long handle);

	private static native long nativeGetVisibleArea(long handle);

	private static native int nativeGetWrapAroundMode(long handle);

	private static native void nativeSetWrapAroundMode(long handle, int wrapAroundMode);

	private static native long nativeGetBackgroundGrid(long handle);

	private static native void nativeSetBackgroundGrid(long handle, long backgroundGrid);

	private static native void nativeSetGrid(long handle, long grid);

	private static native void nativeSetMap(long handle, long map);

	private static native boolean nativeGetIsMagnifierEnabled(long handle);

	private static native void nativeSetMagnifierEnabled(long handle, boolean magnifierEnabled);

	private static native void nativeSetMagnifierVisible(long handle, boolean magnifierVisible);

	private static native boolean nativeGetIsViewInsetsValid(long handle);

	private static native boolean nativeGetIsUseLocationDisplayAnchor(long handle);

	private static native long nativeGetLocationDisplay(long handle);

	private static native void nativeSetMagnifierImages(long handle, long mask, long frame);

	private static native long nativeSetViewpoint(long handle, long viewpoint, float durationSeconds, int curve);

	private static native long nativeSetViewpointCenter(long handle, long center);

	private static native long nativeSetViewpointCenterAndScale(long handle, long center, double scale);

	private static native long nativeSetViewpointScale(long handle, double scale);

	private static native long nativeSetViewpointRotation(long handle, double angleDegrees);

	private static native long nativeSetViewpointGeometry(long handle, long geometry, double padding);

	private static native long nativeScreenToLocation(long handle, double x, double y);

	private static native double[] nativeLocationToScreen(long handle, long point);

	private static native void nativeSetViewInsets(long handle, double left, double top, double right, double bottom);

	private static native double[] nativeGetViewInsets(long handle);

	private static native void nativeDrag(long handle, double dx, double dy);

	private static native void nativeFling(long handle, double vx, double vy);

	private static native void nativeZoomToScale(long handle, double scale, double x, double y);

	private static native void nativeRotate(long handle, double angle, double x, double y);

	private static native void nativeSetAnchorPoint(long handle, double x, double y, boolean forced);

	private static native void nativeStopAnimations(long handle);
}

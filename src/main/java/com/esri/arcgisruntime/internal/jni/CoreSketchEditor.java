/*
 * Forwards sketch editing to a native editor created on construction. Callers start a sketch, feed
 * it pointer events in screen coordinates, and read back or replace the geometry. Each method
 * reduces wrapper arguments to handles (0 for null) and enums to ints, and uses -1 for a missing
 * creation mode. Geometry changes come back through onGeometryChanged, which the engine calls on
 * this object and which forwards to the Runnable in a volatile field. Dispose or the finalizer
 * frees the handle once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native sketch editor: it builds a geometry from the screen input on the map view it is set on, keeping its
 * edits for undo and redo. Screen values are in pixels.
 */
public class CoreSketchEditor {
	protected long handle;

	/**
	 * Volatile so the callback sees the latest listener, whichever thread set it. Null means the
	 * native callback is unregistered.
	 */
	private volatile Runnable mGeometryChangedListener;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	public CoreSketchEditor() {
		handle = nativeCreate();
	}

	public long getHandle() {
		return handle;
	}

	/** Starts a sketch of the geometry (null for none) in the mode (null for the geometry's own kind). */
	public void start(CoreGeometry geometry, SketchCreationMode mode) {
		// A null geometry becomes handle 0, and a null mode becomes -1, the same sentinel that
		// getCreationMode turns back into null.
		nativeStart(getHandle(), geometry != null ? geometry.getHandle() : 0, mode != null ? mode.getValue() : -1);
	}

	public void stop() {
		nativeStop(getHandle());
	}

	public boolean isStarted() {
		return nativeGetIsStarted(getHandle());
	}

	public SketchCreationMode getCreationMode() {
		int mode = nativeGetCreationMode(getHandle());
		// Any negative int from the engine maps to null, matching the -1 that start sends for a
		// null mode. For example, 2 gives SketchCreationMode.fromValue(2).
		return mode >= 0 ? SketchCreationMode.fromValue(mode) : null;
	}

	public CoreGeometry getGeometry() {
		return CoreGeometry.createCoreGeometryFromHandle(nativeGetGeometry(getHandle()));
	}

	public void replaceGeometry(CoreGeometry geometry) {
		nativeReplaceGeometry(getHandle(), geometry != null ? geometry.getHandle() : 0);
	}

	public void clearGeometry() {
		nativeClearGeometry(getHandle());
	}

	public boolean isSketchValid() {
		return nativeGetIsSketchValid(getHandle());
	}

	public boolean isVisible() {
		return nativeGetIsVisible(getHandle());
	}

	public void setVisible(boolean visible) {
		nativeSetVisible(getHandle(), visible);
	}

	public float getOpacity() {
		return nativeGetOpacity(getHandle());
	}

	public void setOpacity(float opacity) {
		nativeSetOpacity(getHandle(), opacity);
	}

	public void undo() {
		nativeUndo(getHandle());
	}

	public void redo() {
		nativeRedo(getHandle());
	}

	public boolean canUndo() {
		return nativeCanUndo(getHandle());
	}

	public boolean canRedo() {
		return nativeCanRedo(getHandle());
	}

	public boolean isVertexSelected() {
		return nativeGetIsVertexSelected(getHandle());
	}

	public void removeSelectedVertex() {
		nativeRemoveSelectedVertex(getHandle());
	}

	/** The map view whose screen the input is on, or null. */
	public void setMapView(CoreMapView mapView) {
		nativeSetMapView(getHandle(), mapView != null ? mapView.getHandle() : 0);
	}

	public boolean onDown(double x, double y) {
		// The pointer handlers pass screen coordinates straight to the engine and return its
		// boolean unchanged.
		return nativeOnDown(getHandle(), x, y);
	}

	public boolean onMove(double x, double y) {
		return nativeOnMove(getHandle(), x, y);
	}

	public boolean onUp(double x, double y) {
		return nativeOnUp(getHandle(), x, y);
	}

	public boolean onLongPress(double x, double y) {
		return nativeOnLongPress(getHandle(), x, y);
	}

	/** Handles a tap; gives the action its callout offers (the ordinal of SketchInteraction.Action). */
	public int onSingleTap(double x, double y) {
		// Returns the engine's int as it is; it is not range-checked or converted to an enum here.
		return nativeOnSingleTap(getHandle(), x, y);
	}

	/** Where the callout of the last tap points. */
	public CorePoint getCalloutLocation() {
		return CorePoint.fromHandle(nativeGetCalloutLocation(getHandle()));
	}

	public void setGeometryChangedListener(Runnable listener) {
		mGeometryChangedListener = listener;
		// The field is set before the callback is registered, so an immediate change finds the
		// listener. The engine calls back into this editor, and a null listener unregisters.
		nativeSetGeometryChangedCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code.
	protected void onGeometryChanged() {
		// A single read of the volatile field avoids a null call if the listener is cleared
		// between the check and run.
		Runnable listener = mGeometryChangedListener;
		if (listener != null) {
			listener.run();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreSketchEditor.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes the native destroy run only once across dispose and finalization.
		// Later calls see handle 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native void nativeStart(long handle, long geometry, int mode);

	private static native void nativeStop(long handle);

	private static native boolean nativeGetIsStarted(long handle);

	private static native int nativeGetCreationMode(long handle);

	private static native long nativeGetGeometry(long handle);

	private static native void nativeReplaceGeometry(long handle, long geometry);

	private static native void nativeClearGeometry(long handle);

	private static native boolean nativeGetIsSketchValid(long handle);

	private static native boolean nativeGetIsVisible(long handle);

	private static native void nativeSetVisible(long handle, boolean visible);

	private static native float nativeGetOpacity(long handle);

	private static native void nativeSetOpacity(long handle, float opacity);

	private static native void nativeUndo(long handle);

	private static native void nativeRedo(long handle);

	private static native boolean nativeCanUndo(long handle);

	private static native boolean nativeCanRedo(long handle);

	private static native boolean nativeGetIsVertexSelected(long handle);

	private static native void nativeRemoveSelectedVertex(long handle);

	private static native void nativeSetMapView(long handle, long mapView);

	private static native boolean nativeOnDown(long handle, double x, double y);

	private static native boolean nativeOnMove(long handle, double x, double y);

	private static native boolean nativeOnUp(long handle, double x, double y);

	private static native boolean nativeOnLongPress(long handle, double x, double y);

	private static native int nativeOnSingleTap(long handle, double x, double y);

	private static native long nativeGetCalloutLocation(long handle);

	/**
	 * Takes the object the engine calls onGeometryChanged on, or null to stop those calls.
	 */
	private static native void nativeSetGeometryChangedCallback(long handle, Object obj);
}

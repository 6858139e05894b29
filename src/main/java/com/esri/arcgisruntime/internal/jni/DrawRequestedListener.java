package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core view that its content changed and a frame should be drawn.
 */
public interface DrawRequestedListener {
	void onDrawRequested();
}

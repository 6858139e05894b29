package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core view each time its viewpoint (centre, scale or rotation) changed.
 */
public interface ViewpointChangedListener {
	void viewpointChanged();
}

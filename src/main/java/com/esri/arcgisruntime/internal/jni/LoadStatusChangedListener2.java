package com.esri.arcgisruntime.internal.jni;

/**
 * Told by an engine loadable when its load status changes.
 */
public interface LoadStatusChangedListener2 {
	void loadStatusChanged(LoadStatus2 status);
}

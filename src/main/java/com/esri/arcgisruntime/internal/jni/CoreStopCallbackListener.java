package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core location data source that it is to stop.
 */
public interface CoreStopCallbackListener {
	void onStopRequested();
}

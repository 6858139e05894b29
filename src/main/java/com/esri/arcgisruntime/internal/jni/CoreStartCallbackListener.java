package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core location data source that it is to start.
 */
public interface CoreStartCallbackListener {
	void onStartRequested();
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Told when the engine cancels a request it raised.
 */
public interface CancelRequestCallbackListener {
	void cancelRequested();
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core job that it changed its status or messages.
 */
public interface CoreJobChangedCallbackListener {
	void onJobChanged();
}

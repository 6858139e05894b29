package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core job that it made progress.
 */
public interface CoreProgressChangedCallbackListener {
	void onProgressChanged();
}

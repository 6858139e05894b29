package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core job that it has ended.
 */
public interface CoreJobDoneCallbackListener {
	void onJobDone();
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Told once by an engine task when it ends: with its result (null when it has none) and a null error, or with its
 * error. Both belong to the listener.
 */
public interface TaskCompletedListener {
	void taskCompleted(CoreElement result, CoreError error);
}

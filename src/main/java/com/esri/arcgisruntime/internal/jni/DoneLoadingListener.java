package com.esri.arcgisruntime.internal.jni;

/**
 * Told by an engine loadable each time a load ends; the error is null on success and belongs to the listener.
 */
public interface DoneLoadingListener {
	void doneLoading(CoreError error);
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Told by the engine when it needs Java to run a request; the answer goes back through the request's setResponse.
 */
public interface RequestRequiredListener {
	void requestRequired(CoreRequest request);
}

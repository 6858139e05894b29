package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core location display of each new location.
 */
public interface CoreLocationChangedCallbackListener {
	void locationChanged(CoreLocation location);
}

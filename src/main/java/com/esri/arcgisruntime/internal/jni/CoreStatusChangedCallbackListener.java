package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core location display when its data source starts or stops.
 */
public interface CoreStatusChangedCallbackListener {
	void statusChanged(boolean started);
}

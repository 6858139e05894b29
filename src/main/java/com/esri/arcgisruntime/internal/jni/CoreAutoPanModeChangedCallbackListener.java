package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core location display when its auto-pan mode changes.
 */
public interface CoreAutoPanModeChangedCallbackListener {
	void autoPanModeChanged(CoreLocationDisplayAutoPanMode autoPanMode);
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Asked by a core scene view for the device's total memory, which it is then given with setTotalMemory.
 */
public interface TotalMemoryRequestListener {
	void onTotalMemoryRequested();
}

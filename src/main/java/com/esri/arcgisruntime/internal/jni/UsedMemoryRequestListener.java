package com.esri.arcgisruntime.internal.jni;

/**
 * Asked by a core scene view for the memory in use on the device, which it is then given with setUsedMemory.
 */
public interface UsedMemoryRequestListener {
	void onUsedMemoryRequested();
}

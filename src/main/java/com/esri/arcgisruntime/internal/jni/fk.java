package com.esri.arcgisruntime.internal.jni;

/**
 * Told by a core location data source that it is to start.
 */
public interface fk {
	void a();
}

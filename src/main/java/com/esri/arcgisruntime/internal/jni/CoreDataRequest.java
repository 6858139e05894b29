package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a request the engine raised for the bytes at a URL.
 */
public class CoreDataRequest extends CoreRequest {

	protected CoreDataRequest() {
	}
}

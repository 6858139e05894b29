package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a request the engine raised for a resource over HTTP.
 */
public class CoreHttpRequest extends CoreRequest {

	protected CoreHttpRequest() {
	}
}

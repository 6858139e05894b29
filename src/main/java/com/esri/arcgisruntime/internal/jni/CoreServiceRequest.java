package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a request the engine raised to a service.
 */
public class CoreServiceRequest extends CoreRequest {

	protected CoreServiceRequest() {
	}
}

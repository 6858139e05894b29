package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a request the engine raised to a feature service for a feature.
 */
public class CoreFeatureServiceRequest extends CoreRequest {

	protected CoreFeatureServiceRequest() {
	}
}

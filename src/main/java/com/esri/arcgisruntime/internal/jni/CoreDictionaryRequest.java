package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a request the engine raised for a JSON document, answered with the document's text.
 */
public class CoreDictionaryRequest extends CoreRequest {

	protected CoreDictionaryRequest() {
	}
}

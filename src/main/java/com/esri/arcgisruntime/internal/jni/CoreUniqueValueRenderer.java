package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native renderer that draws the features with a symbol for each value of a field.
 */
public class CoreUniqueValueRenderer extends CoreRenderer {

	protected CoreUniqueValueRenderer() {
	}
}

package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native feature table of ArcGIS data: its features are ArcGIS features.
 */
public class CoreArcGISFeatureTable extends CoreFeatureTable {

	protected CoreArcGISFeatureTable() {
	}
}

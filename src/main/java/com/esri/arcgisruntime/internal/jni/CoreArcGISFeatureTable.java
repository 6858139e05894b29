/*
 * Adds table-level queries to the inherited native feature table: field names, feature types,
 * layer info and edit permissions. Each method forwards the inherited handle to a static native
 * call and wraps what comes back. Byte arrays become UTF-8 strings, and handles become wrapper
 * objects through their fromHandle factories, which give null for a zero handle. The per-feature
 * checks and the update pass the feature's handle, or 0 when the feature is null.
 */
package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a native feature table of ArcGIS data: its features are ArcGIS features.
 */
public class CoreArcGISFeatureTable extends CoreFeatureTable {

	protected CoreArcGISFeatureTable() {
	}

	public String getTypeIdField() {
		// A null buffer from native code gives a null name, not an empty string.
		byte[] value_buf = nativeGetTypeIdField(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreArray getFeatureTypes() {
		return CoreArray.fromHandle(nativeGetFeatureTypes(getHandle()));
	}

	public String getObjectIdField() {
		byte[] value_buf = nativeGetObjectIdField(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreArcGISFeatureLayerInfo getLayerInfo() {
		return CoreArcGISFeatureLayerInfo.fromHandle(nativeGetLayerInfo(getHandle()));
	}

	public boolean canEditGeometry() {
		return nativeCanEditGeometry(getHandle());
	}

	public boolean canAdd() {
		return nativeCanAdd(getHandle());
	}

	public boolean hasAttachments() {
		return nativeHasAttachments(getHandle());
	}

	public boolean hasGeometry() {
		return nativeHasGeometry(getHandle());
	}

	public boolean canUpdate(CoreFeature feature) {
		// A null feature is sent as handle 0, and the answer for that case comes from native code.
		return nativeCanUpdate(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	public boolean canDelete(CoreFeature feature) {
		return nativeCanDelete(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	/** Saves the feature's attributes to the table's data. */
	public CoreTask updateFeature(CoreFeature feature) {
		// The save runs as a task, and the returned wrapper is null if native code gives no task
		// handle.
		return CoreTask.fromHandle(nativeUpdateFeature(getHandle(), feature != null ? feature.getHandle() : 0));
	}

	private static native byte[] nativeGetTypeIdField(long handle);

	private static native long nativeGetFeatureTypes(long handle);

	private static native byte[] nativeGetObjectIdField(long handle);

	private static native long nativeGetLayerInfo(long handle);

	private static native boolean nativeCanEditGeometry(long handle);

	private static native boolean nativeCanAdd(long handle);

	private static native boolean nativeHasAttachments(long handle);

	private static native boolean nativeHasGeometry(long handle);

	private static native boolean nativeCanUpdate(long handle, long feature);

	private static native boolean nativeCanDelete(long handle, long feature);

	private static native long nativeUpdateFeature(long handle, long feature);
}

package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a native feature table of a layer of a feature service: the engine raises the service requests it needs.
 */
public class CoreServiceFeatureTable extends CoreArcGISFeatureTable {

	protected CoreServiceFeatureTable() {
	}

	public CoreServiceFeatureTable(String url) {
		handle = nativeCreate(url);
	}

	public String getUri() {
		byte[] value_buf = nativeGetURI(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	private static native long nativeCreate(String url);

	private static native byte[] nativeGetURI(long handle);
}

package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a request the engine raised to download a URL into a file.
 */
public class CoreFileRequest extends CoreRequest {

	protected CoreFileRequest() {
	}

	/** The file the download is written to. */
	public String getPath() {
		byte[] value_buf = nativeGetPath(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	private static native byte[] nativeGetPath(long handle);
}

/*
 * Wraps a native vector tile export job, a CoreJob subclass. It reads back the job's result, its
 * two output paths and the parameters it was made with. Strings arrive as UTF-8 bytes, and objects
 * arrive as handles that are wrapped by the matching fromHandle.
 */
package com.esri.arcgisruntime.internal.jni;

import java.nio.charset.StandardCharsets;

/**
 * Wraps a native job that exports the tiles of a vector tile service into a .vtpk file and its style resources into
 * a directory.
 */
public class CoreExportVectorTilesJob extends CoreJob {

	protected CoreExportVectorTilesJob() {
	}

	public static CoreExportVectorTilesJob fromHandle(long handle) {
		// The cast throws ClassCastException if the base factory picks a different CoreJob
		// subclass for the handle; a null from that factory passes through the cast unchanged.
		return (CoreExportVectorTilesJob) createCoreJobFromHandle(handle);
	}

	public CoreExportVectorTilesResult getResult() {
		return CoreExportVectorTilesResult.fromHandle(nativeGetResult(getHandle()));
	}

	public String getVectorTileCachePath() {
		byte[] value_buf = nativeGetVectorTileCachePath(getHandle());
		// A null byte array from the engine gives a null path.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getItemResourceCachePath() {
		byte[] value_buf = nativeGetItemResourceCachePath(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreExportVectorTilesParameters getParameters() {
		return CoreExportVectorTilesParameters.fromHandle(nativeGetParameters(getHandle()));
	}

	private static native long nativeGetResult(long handle);

	private static native byte[] nativeGetVectorTileCachePath(long handle);

	private static native byte[] nativeGetItemResourceCachePath(long handle);

	private static native long nativeGetParameters(long handle);
}

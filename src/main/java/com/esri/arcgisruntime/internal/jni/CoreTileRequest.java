package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a request the engine raised for one tile of a tiled layer; Java answers it with the tile's image bytes.
 */
public class CoreTileRequest extends CoreRequest {

	protected CoreTileRequest() {
	}

	public CoreTileKey getTileKey() {
		return CoreTileKey.fromHandle(nativeGetTileKey(getHandle()));
	}

	private static native long nativeGetTileKey(long handle);
}

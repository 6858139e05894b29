/*
 * Creates or wraps a tiled layer handle and returns its tile info. It also gets and sets the
 * layer's behavior for tiles that have no data, as a NoDataTileBehavior enum converted to and from
 * the engine's int.
 */
package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native tiled layer whose tiles Java supplies: the engine raises a tile request for each tile it needs.
 */
public class CoreImageTiledLayer extends CoreImageAdjustmentLayer {

	protected CoreImageTiledLayer() {
	}

	public CoreImageTiledLayer(CoreTileInfo tileInfo, CoreEnvelope fullExtent) {
		// A null tile info or extent is sent as handle 0.
		handle = nativeCreate(tileInfo != null ? tileInfo.getHandle() : 0, fullExtent != null ? fullExtent.getHandle() : 0);
	}

	public NoDataTileBehavior getNoDataTileBehavior() {
		return NoDataTileBehavior.fromValue(nativeGetNoDataTileBehavior(getHandle()));
	}

	public void setNoDataTileBehavior(NoDataTileBehavior noDataTileBehavior) {
		// getValue is called on the argument, so null throws NullPointerException before the
		// engine is reached.
		nativeSetNoDataTileBehavior(getHandle(), noDataTileBehavior.getValue());
	}

	public CoreTileInfo getTileInfo() {
		return CoreTileInfo.fromHandle(nativeGetTileInfo(getHandle()));
	}

	private static native long nativeCreate(long tileInfo, long fullExtent);

	private static native int nativeGetNoDataTileBehavior(long handle);

	private static native void nativeSetNoDataTileBehavior(long handle, int noDataTileBehavior);

	private static native long nativeGetTileInfo(long handle);
}

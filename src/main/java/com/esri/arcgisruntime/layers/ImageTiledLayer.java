package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.jni.CoreImageTiledLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTileRequest;
import com.esri.arcgisruntime.internal.jni.RequestType;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;

import java.util.concurrent.Callable;

/**
 * Base class for tiled layers whose tile images are supplied by {@link #getTile(TileKey)}.
 */
public abstract class ImageTiledLayer extends ImageAdjustmentLayer {
    /**
     * The cache must never build a wrapper here: subclasses register themselves in the
     * constructor. Looking up an unregistered core tiled layer ends in IllegalStateException.
     */
    private static final WrapperCache.WrapperFactory<CoreImageTiledLayer, ImageTiledLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperFactory<CoreImageTiledLayer, ImageTiledLayer>() {
        @Override
        public ImageTiledLayer createWrapper(CoreImageTiledLayer layer) {
            throw new IllegalStateException("Unexpected call to create a wrapper for a custom ImageTiledLayer.");
        }
    };
    private static final WrapperCache<CoreImageTiledLayer, ImageTiledLayer> WRAPPER_CACHE = new WrapperCache<>(
            WRAPPER_CALLBACK);
    private final CoreImageTiledLayer mCoreImageTiledLayer;
    private TileInfo mTileInfo;

    /**
     * @param tileInfo   the TileInfo of this tiled layer
     * @param fullExtent the full extent of this tiled layer
     */
    protected ImageTiledLayer(TileInfo tileInfo, final Envelope fullExtent) {
        // The public path always registers, so createFromInternal can find this instance by its
        // core layer.
        this(createCoreTiledLayer(tileInfo, fullExtent), true);
    }

    /**
     * Passing false for register leaves the instance out of the cache, and createFromInternal
     * cannot find it.
     */
    protected ImageTiledLayer(CoreImageTiledLayer coreTiledLayer, boolean register) {
        super(coreTiledLayer);
        this.mCoreImageTiledLayer = coreTiledLayer;
        if (register) {
            WRAPPER_CACHE.add(this, this.mCoreImageTiledLayer);
        }
    }

    /**
     * Both arguments are checked before the core layer is created, so null fails before super(...)
     * runs.
     */
    private static CoreImageTiledLayer createCoreTiledLayer(final TileInfo tileInfo, Envelope fullExtent) {
        ArgumentChecker.checkNotNull(tileInfo, "tileInfo");
        ArgumentChecker.checkNotNull(fullExtent, "fullExtent");
        return new CoreImageTiledLayer(tileInfo.getInternal(), fullExtent.getInternal());
    }

    /**
     * An enum of the possible border sizes around tiles in the layer
     */
    public static enum BufferSize {
    	NONE,
    	
    	SMALL,
    	
    	MEDIUM,
    	
    	LARGE
    }

    public BufferSize getBufferSize() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Sets the size of the buffer added around tiles. Not implemented.
     *
     * @param bufferSize the buffered area around a tile.
     */
    public void setBufferSize(final BufferSize bufferSize) {
        throw new UnsupportedOperationException("Not implemented");
    }


    /**
     * An enum of the possible types of behavior that can be applied when a tile has no data.
     */
    public static enum NoDataTileBehavior {
    	UPSAMPLE,

        BLANK,

        SHOW,

        UNKNOWN
    }

    /**
     * Return an enum value specifying the behavior of how layer will react to a no data tile.
     *
     * @return result no data tile behaviour enum
     */
    public NoDataTileBehavior getNoDataTileBehavior() {
        return ConversionUtils.toNoDataTileBehavior(mCoreImageTiledLayer.getNoDataTileBehavior());
    }

    /**
     * Sets the behavior of how layer will react to a no data tile.
     *
     * @param noDataTileBehavior the no data tile behaviour
     */
    public void setNoDataTileBehavior(NoDataTileBehavior noDataTileBehavior) {
        // Null is rejected before any conversion to the core enum.
        ArgumentChecker.checkNotNull(noDataTileBehavior, "noDataTileBehavior");
        mCoreImageTiledLayer.setNoDataTileBehavior(ConversionUtils.toCoreNoDataTileBehavior(noDataTileBehavior));
    }

    /**
     * Gets the tile info of this layer.
     *
     * @return the tile info
     */
    public TileInfo getTileInfo() {
        // Cached after the first read; later calls return the same TileInfo object.
        if (this.mTileInfo == null)
        {
            this.mTileInfo = TileInfo.createFomInternal(this.mCoreImageTiledLayer.getTileInfo());
        }
        return this.mTileInfo;
    }

    @Override
    protected ListenableFuture<?> onRequestRequired(final CoreRequest request) {
        ExecutableFuture<byte[]> future = null;
        // tile requests are answered with the bytes from getTile; other requests are left to the default handling
        if (request.getRequestType() == RequestType.TILEREQUEST) {
            // The tile key is converted before the callable is built, so the callable captures
            // only the wrapper key. The byte array from getTile becomes the callable's result, and
            // an exception from getTile leaves call() unchanged.
            final TileKey tileKey = TileKey.createFromInternal(((CoreTileRequest) request).getTileKey());
            future = RequestExecutor.executeCallable(request, new Callable<byte[]>() {
                @Override
                public byte[] call() throws Exception {
                    return this.loadTile();
                }

                public byte[] loadTile() {
                    return ImageTiledLayer.this.getTile(tileKey);
                }
            });
        }
        return future;
    }

    /**
     * Returns the image bytes of the tile with the specified key. Called whenever the layer requires a tile.
     *
     * @param tileKey the tile key which should be requested
     * @return the image bytes of the tile.
     */
    protected abstract byte[] getTile(TileKey tileKey);

    /**
     * Null gives null. Only wrappers registered through a constructor are found; any other core
     * layer reaches the throwing factory.
     */
    public static ImageTiledLayer createFromInternal(CoreImageTiledLayer coreLayer) {
        return coreLayer != null ? WRAPPER_CACHE.getOrCreate(coreLayer) : null;
    }

    @Override
    public CoreImageTiledLayer getInternal() {
        return mCoreImageTiledLayer;
    }
}

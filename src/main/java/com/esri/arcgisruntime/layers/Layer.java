package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreLayer;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.layers.LayerContentInner;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Item;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the layers that can be placed in a Map or Scene. A Layer is {@link Loadable} and provides the
 * properties of {@link LayerContent}.
 *
 * @see Loadable
 */
public abstract class Layer implements LayerContent, Loadable {
	protected final CoreLayer mCoreLayer;
	private final LoadableInner mLoadableInner;
	private final LayerContentInner mLayerContentInner;
	/**
	 * In-flight requests. Each PendingRequest is started with this same list.
	 */
	private final List<PendingRequest> mPendingRequests = new ArrayList<>();
	private SpatialReference mSpatialReference;
	private Envelope mFullExtent;
	protected Item mItem;

	/**
	 * Protected constructor.
	 *
	 * @param coreLayer the core layer for this Layer instance
	 */
	protected Layer(CoreLayer coreLayer) {
		mCoreLayer = coreLayer;
		// Every request the core layer raises is passed to the subclass's onRequestRequired. The
		// future it returns is then wrapped in a PendingRequest sharing mPendingRequests.
		mLoadableInner = new LoadableInner(this, mCoreLayer, new RequestRequiredListener() {
			@Override
			public void requestRequired(CoreRequest request) {
				ListenableFuture<?> future = Layer.this.onRequestRequired(request);
				new PendingRequest(request, future, mPendingRequests).start();
			}
		});
		mLayerContentInner = new LayerContentInner(
				this, mCoreLayer);
		// Routes the done-loading hook to onDoneLoadingInternal. FeatureLayer overrides that hook
		// to cache its table.
		this.mLoadableInner.setOnDoneLoadingInternal(new Runnable() {
			@Override
			public void run() {
				Layer.this.onDoneLoadingInternal();
			}
		});
	}

	public String getAttribution() {
		return this.mCoreLayer.getAttribution();
	}

	public String getDescription() {
		return this.mCoreLayer.getDescription();
	}

	/**
	 * Sets a description for the layer.
	 *
	 * @param description The description of the layer
	 */
	public void setDescription(String description) {
		this.mCoreLayer.setDescription(description);
	}

	/**
	 * Returns the full extent of the layer.
	 *
	 * @return The full extent of the layer
	 */
	public Envelope getFullExtent() {
		// Cached on first read; later calls return the same Envelope and do not see later changes
		// in the core layer.
		if (this.mFullExtent == null) {
			this.mFullExtent = Envelope.createFromInternal(this.mCoreLayer.getFullExtent());
		}
		return this.mFullExtent;
	}

	/**
	 * Returns the Id of the layer.
	 *
	 * @return Id for the layer
	 */
	public String getId() {
		return this.mCoreLayer.getId();
	}

	/**
	 * Sets an Id for the layer.
	 *
	 * @param id Id for the layer
	 */
	public void setId(String id) {
		// A null id is rejected before the core layer is touched.
		ArgumentChecker.checkNotNull(id, "id");
		this.mCoreLayer.setId(id);
	}

    /**
     * Returns the maximum scale at which the layer will be displayed in the map.
     *
     * @return The maximum scale of the layer
     */
    public double getMaxScale() {
        return this.mCoreLayer.getMaxScale();
    }

    /**
     * Setter method for maximum scale. See {@link #getMaxScale()}
     *
     * @param maxScale Maximum scale for the layer
     */
    public void setMaxScale(double maxScale) {
        this.mCoreLayer.setMaxScale(maxScale);
    }

    /**
     * Returns the minimum scale at which the layer will be displayed in the map.
     *
     * @return The minimum scale of the layer
     */
    public double getMinScale() {
        return this.mCoreLayer.getMinScale();
    }

    /**
     * Setter method for minimum scale.  See {@link #getMinScale()}
     *
     * @param minScale Minimum scale for the layer
     */
    public void setMinScale(double minScale) {
        this.mCoreLayer.setMinScale(minScale);
    }

	@Override
	public String getName() {
		// The name is read through mLayerContentInner, while setName writes it to the core layer
		// directly.
		return this.mLayerContentInner.getName();
	}

    /**
     * Sets the name of the layer.
     *
     * @param name Name for the layer
     */
    public void setName(String name) {
        this.mCoreLayer.setName(name);
    }

    /**
     * Returns the opacity of the layer (0.0 is completely transparent and 1.0 is completely opaque).
     *
     * @return Opacity value for the layer [0,1]
     */
    public float getOpacity() {
        return this.mCoreLayer.getOpacity();
    }

    /**
     * Sets the opacity of the layer.
     *
     * @param opacity Opacity value for the layer [0,1]
     */
    public void setOpacity(float opacity) {
        // No range check here; the value goes to the core layer as given.
        this.mCoreLayer.setOpacity(opacity);
    }

    /**
     * Returns the Item from which this Layer was loaded.
     *
     * @return the Item from which this Layer was loaded.
     */
    public Item getItem () {
        // Set by subclasses at construction or read lazily from the core layer; once set, the same
        // Item is returned.
        if (this.mItem == null) {
            this.mItem = ConversionUtils.toItem(this.mCoreLayer.getItem());
        }
        return this.mItem;
    }

    /**
     * Returns the spatial reference of the layer.
     *
     * @return SpatialReference for the layer
     */
    public SpatialReference getSpatialReference() {
        // Cached on first read like the full extent, so the same object is returned afterwards.
        if (this.mSpatialReference == null) {
            this.mSpatialReference = SpatialReference.createFromInternal(this.mCoreLayer.getSpatialReference());
        }
        return this.mSpatialReference;
    }

    /**
     * Gets a value indicating whether identify is enabled on the layer.
     *
     * @return identify enabled
     */
    public boolean isIdentifyEnabled() {
      return this.mCoreLayer.isIdentifyEnabled();
    }

	/**
	 * @return <code>true</code> if the visibility of the layer can be changed; otherwise, <code>false</code>.
	 */
	@Override
	public boolean canChangeVisibility() {
		return this.mLayerContentInner.canChangeVisibility();
	}

	@Override
	public boolean isVisible() {
		return this.mLayerContentInner.isVisible();
	}

	@Override
	public void setVisible(boolean visible) {
		this.mLayerContentInner.setVisible(visible);
	}

	@Override
	public boolean isVisibleAtScale(double scale) {
		return this.mLayerContentInner.isVisibleAtScale(scale);
	}

	@Override
	public boolean canShowInLegend() {
		return this.mLayerContentInner.canShowInLegend();
	}

	@Override
	public void setCanShowInLegend(boolean canShowInLegend) {
		this.mLayerContentInner.setCanShowInLegend(canShowInLegend);
	}

	/**
	 * Returns a list of sub layer content.
	 */
	@Override
	public ListenableList<LayerContent> getSubLayerContents() {
		return this.mLayerContentInner.getSubLayerContents();
	}

	@Override
	public ListenableFuture<List<LegendInfo>> fetchLegendInfosAsync() {
		return this.mLayerContentInner.fetchLegendInfosAsync();
	}

	@Override
	public LoadStatus getLoadStatus() {
		return this.mLoadableInner.getLoadStatus();
	}

	/**
	 * Returns the error that caused loading of the layer to fail.
	 */
	@Override
	public ArcGISRuntimeException getLoadError() {
		return this.mLoadableInner.getLoadError();
	}

    /**
     * Loads the loadable object, if it is not loaded or is not currently loading.
     */
    @Override
    public void loadAsync() {
        this.mLoadableInner.loadAsync();
    }

    /**
     * Retries loading a loadable object that has failed to load.
     */
    @Override
    public void retryLoadAsync() {
        this.mLoadableInner.retryLoadAsync();
    }

    /**
     * Cancels loading a loadable object that is currently loading.
     */
    @Override
    public void cancelLoad() {
        this.mLoadableInner.cancelLoad();
    }

	@Override
	public void addDoneLoadingListener(Runnable listener) {
		this.mLoadableInner.addDoneLoadingListener(listener);
	}

	@Override
	public boolean removeDoneLoadingListener(Runnable listener) {
		return this.mLoadableInner.removeDoneLoadingListener(listener);
	}

	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
		this.mLoadableInner.addLoadStatusChangedListener(listener);
	}

	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
		return this.mLoadableInner.removeLoadStatusChangedListener(listener);
	}

    /**
     * Called when the layer is done loading. Subclasses can override this to perform additional work.
     */
    protected void onDoneLoadingInternal() {

    }

    /**
     * Called when a request for a resource is required by the layer. Returns a future holding the result of the
     * request.
     */
    protected abstract ListenableFuture<?> onRequestRequired(CoreRequest request);

    /**
     * Subclasses override this with a narrower core type.
     */
    public CoreLayer getInternal() {
        return this.mCoreLayer;
    }
}

package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeatureLayer;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceRequest;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.network.UrlRemoteResource;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreArrayList;
import com.esri.arcgisruntime.internal.util.ObservableCoreArrayList;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.popup.PopupSource;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.Renderer;

import java.util.List;

/**
 * Presents a collection of features from a FeatureTable as a layer in the map.
 */
public final class FeatureLayer extends Layer implements PopupSource {
	/**
	 * Builds the wrapper when the cache has none for a core layer. The table wrapper comes from
	 * the core layer's own table, the item is read from the core layer because null is passed, and
	 * register is false so the constructor does not add the wrapper to the cache itself.
	 */
	private static final WrapperCache.WrapperFactory<CoreFeatureLayer, FeatureLayer> WRAPPER_CALLBACK = new WrapperCache.WrapperFactory<CoreFeatureLayer, FeatureLayer>() {
		@Override
		public FeatureLayer createWrapper(final CoreFeatureLayer layer) {
			return new FeatureLayer(layer, ConversionUtils.createFeatureTable(layer.getFeatureTable()), null, false);
		}
	};
	/**
	 * Maps each core layer to its FeatureLayer wrapper. The public constructors add themselves
	 * here, and createFromInternal looks up here, falling back to WRAPPER_CALLBACK.
	 */
	private static final WrapperCache<CoreFeatureLayer, FeatureLayer> WRAPPER_CACHE = new WrapperCache<>(
			WRAPPER_CALLBACK);
	private final CoreFeatureLayer mCoreFeatureLayer;
	private FeatureTable mFeatureTable;
	private Renderer mRenderer;
	private PopupDefinition mPopupDefinition;
	private CoreArrayList<LabelDefinition> mLabelDefinitions;
	private LayerSceneProperties mLayerSceneProperties;

	private FeatureLayer(CoreFeatureLayer coreFeatureLayer, PortalItem item, boolean register) {
		this(coreFeatureLayer, ConversionUtils.createFeatureTable(coreFeatureLayer.getFeatureTable()), item, register);
	}

	/**
	 * Shared constructor. Only the public constructors pass register as true, so a wrapper made by
	 * WRAPPER_CALLBACK does not add itself to the cache.
	 */
	private FeatureLayer(CoreFeatureLayer coreFeatureLayer, FeatureTable ft, PortalItem item, boolean register) {
		super(coreFeatureLayer);
		this.mCoreFeatureLayer = coreFeatureLayer;
		this.mFeatureTable = ft;
		// A null item means the layer's item is taken from the core layer.
		if (item == null) {
			this.mItem = ConversionUtils.toItem(coreFeatureLayer.getItem());
		} else {
			this.mItem = item;
		}
		if (register) {
			WRAPPER_CACHE.add(this, this.mCoreFeatureLayer);
		}
	}

	/**
	 * Create a new instance of FeatureLayer with the specified FeatureTable.
	 *
	 * @param featureTable feature table to display in the layer
	 */
	public FeatureLayer(FeatureTable featureTable) {
		// The core layer is built by a static helper because this(...) must be the first
		// statement. A null table therefore fails with IllegalArgumentException before any core
		// object or Layer state exists.
		this(createCoreLayerFromTable(featureTable), featureTable, null, true);
	}

	private static CoreFeatureLayer createCoreLayerFromTable(final FeatureTable featureTable) {
		if (featureTable == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "featureTable"));
		}
		return new CoreFeatureLayer(featureTable.getInternal());
	}

	/**
	 * Create a new instance of FeatureLayer with the specified portal item and id pointing to a subLayer of the item.
	 *
	 * @param portalItem portal item from where this layer will be loaded from.
	 * @param layerId subLayer id of the item from where this layer will be loaded from.
	 */
	public FeatureLayer(PortalItem portalItem, long layerId) {
		// Same pattern as the table constructor: a null portal item is rejected before the core
		// layer is made. layerId is passed on unchecked.
		this(createCoreLayerFromPortalItem(portalItem, layerId), portalItem, true);
	}

	private static CoreFeatureLayer createCoreLayerFromPortalItem(PortalItem portalItem, long layerId) {
		ArgumentChecker.checkNotNull(portalItem, "portalItem");
		return new CoreFeatureLayer(portalItem.getInternal(), layerId);
	}

	/**
	 * Creates a copy of this FeatureLayer.
	 *
	 * @return the copy
	 */
	public FeatureLayer copy() {
		// The copied core layer is wrapped through the cache. Its table and item therefore come
		// from the core copy, and this instance's cached renderer, table and label list are not
		// carried over.
		return createFromInternal((CoreFeatureLayer) this.mCoreFeatureLayer.copy());
	}

	/**
	 * Gets the interval at which features are refreshed.
	 *
	 * @return the refresh interval, in milliseconds
	 */
	public long getRefreshInterval() {
		return this.mCoreFeatureLayer.getRefreshInterval();
	}

	/**
	 * See {@link #getRefreshInterval()}.
	 *
	 * @param refreshIntervalMilliseconds a value in milliseconds representing refresh interval
	 */
	public void setRefreshInterval(long refreshIntervalMilliseconds) {
		// Negative values are rejected and zero is accepted.
		ArgumentChecker.throwIfNegative(refreshIntervalMilliseconds, "refreshIntervalMilliseconds");
		this.mCoreFeatureLayer.setRefreshInterval(refreshIntervalMilliseconds);
	}

	@Override
	public CoreFeatureLayer getInternal() {
		return mCoreFeatureLayer;
	}

	/**
	 * Gets the current definition expression for features in this layer. See
	 * {@link #setDefinitionExpression(String)}.
	 *
	 * @return layer definition expression
	 */
	public String getDefinitionExpression() {
		return this.mCoreFeatureLayer.getDefinitionExpression();
	}

	/**
	 * Sets a SQL expression that defines which features of the feature table are used by this layer, based on their
	 * attributes.
	 *
	 * @param expression the definition expression to apply to the layer
	 */
	public void setDefinitionExpression(String expression) {
		this.mCoreFeatureLayer.setDefinitionExpression(expression);
	}

	/**
	 * Gets the PopupDefinition for this FeatureLayer's popups. If the layer has a feature table, the table's popup
	 * definition is returned.
	 *
	 * @return PopupDefinition for the FeatureLayer
	 */
	@Override
	public PopupDefinition getPopupDefinition() {
		// A layer with a table keeps its popup definition on the table. The field is cleared so
		// that a definition stored while no table existed is never returned later. getFeatureTable
		// may build the table wrapper as a side effect.
		final FeatureTable ft = getFeatureTable();
		if (ft != null) {
			this.mPopupDefinition = null;
			return ft.getPopupDefinition();
		} else {
			return this.mPopupDefinition;
		}
	}

	/**
	 * Sets the PopupDefinition for this FeatureLayer's popups. If the layer has a feature table, the definition is set
	 * on the table.
	 *
	 * @param popupDefinition PopupDefinition for the FeatureLayer
	 */
	@Override
	public void setPopupDefinition(final PopupDefinition popupDefinition) {
		final FeatureTable ft = getFeatureTable();
		if (ft != null) {
			this.mPopupDefinition = null;
			ft.setPopupDefinition(popupDefinition);
		} else {
			// With no table, the definition is kept both here and on the core layer. Null clears
			// it on the core layer.
			this.mPopupDefinition = popupDefinition;
			this.mCoreFeatureLayer.setPopupDefinition(popupDefinition != null ? popupDefinition.getInternal() : null);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isPopupEnabled() {
		return this.mCoreFeatureLayer.isPopupEnabled();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setPopupEnabled(boolean enabled) {
		this.mCoreFeatureLayer.setPopupEnabled(enabled);
	}

	/**
	 * Turns labels on or off. See {@link #isLabelsEnabled()}.
	 *
	 * @param enabled <code>true</code> to enable labels for this feature layer.
	 */
	public void setLabelsEnabled(boolean enabled) {
		this.mCoreFeatureLayer.setLabelsEnabled(enabled);
	}

	/**
	 * If labels are on or off. See {@link #setLabelsEnabled(boolean)}.
	 *
	 * @return <code>true</code> if labels are enabled for this feature layer.
	 */
	public boolean isLabelsEnabled() {
		return this.mCoreFeatureLayer.isLabelsEnabled();
	}

	/**
	 * The label definitions for the FeatureLayer. Changes to the returned list are passed on to the layer.
	 *
	 * @return list of LabelDefinitions for this FeatureLayer.
	 */
	public List<LabelDefinition> getLabelDefinitions() {
		// The list is created on the first call from the core layer's current definitions and then
		// reused. Every edit writes the whole core array back to the core layer.
		if (this.mLabelDefinitions == null) {
			this.mLabelDefinitions = new ObservableCoreArrayList<LabelDefinition>(this.mCoreFeatureLayer.getLabelDefinitions()) {

				@Override
				public void onListChanged() {
					FeatureLayer.this.mCoreFeatureLayer.setLabelDefinitions(FeatureLayer.this.mLabelDefinitions.getCoreArray());
				}
			};
		}
		return this.mLabelDefinitions;
	}

	public FeatureTable getFeatureTable() {
		// Built lazily. While the wrapper is still null, each call asks the core layer again.
		if (this.mFeatureTable == null) {
			this.mFeatureTable = ConversionUtils.createFeatureTable(this.mCoreFeatureLayer.getFeatureTable());
		}
		return this.mFeatureTable;
	}

	public Renderer getRenderer() {
		// Cached after the first read. setRenderer replaces the cache and resetRenderer clears it,
		// so the next call reads the core layer again.
		if (this.mRenderer == null) {
			this.mRenderer = ConversionUtils.createRenderer(this.mCoreFeatureLayer.getRenderer());
		}
		return this.mRenderer;
	}

	public void setRenderer(Renderer renderer) {
		if (renderer == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "renderer"));
		}
		// The core layer is updated before the cache, so if the core call throws, the cached
		// renderer is unchanged.
		this.mCoreFeatureLayer.setRenderer(renderer.getInternal());
		this.mRenderer = renderer;
	}

	public void setSelectionColor(int selectionColor) {
		// The int colour is converted to the core colour type here and converted back in
		// getSelectionColor.
		this.mCoreFeatureLayer.setSelectionColor(ConversionUtils.toCoreColor(selectionColor));
	}

	public int getSelectionColor() {
		return ConversionUtils.toColor(this.mCoreFeatureLayer.getSelectionColor());
	}

	public double getSelectionWidth() {
		return this.mCoreFeatureLayer.getSelectionWidth();
	}

	public void setSelectionWidth(double width) {
		// Only negative widths are rejected; zero is passed through.
		if (width < 0) {
			throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "width"));
		}
		this.mCoreFeatureLayer.setSelectionWidth(width);
	}

	public ListenableFuture<FeatureQueryResult> getSelectedFeaturesAsync() {
		// The adapter turns the core result element into a FeatureQueryResult for the returned
		// future.
		return new CoreTaskFuture<FeatureQueryResult>(this.mCoreFeatureLayer.getSelectedFeaturesAsync()) {
			@Override
			protected FeatureQueryResult convertResult(CoreElement element) {
				return toFeatureQueryResult(element);
			}

			protected FeatureQueryResult toFeatureQueryResult(CoreElement element) {
				return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
			}

		};
	}

	public void clearSelection() {
		this.mCoreFeatureLayer.clearSelection();
	}

	public void resetFeaturesVisible() {
		this.mCoreFeatureLayer.resetFeaturesVisible();
	}

	public void resetRenderer() {
		this.mCoreFeatureLayer.resetRenderer();
		// Clearing the cache makes the next getRenderer return what the core layer now reports,
		// instead of the renderer set earlier.
		this.mRenderer = null;
	}

	public void selectFeature(Feature feature) {
		if (feature == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
		}
		this.mCoreFeatureLayer.selectFeature(feature.getInternal());
	}

	public void selectFeatures(Iterable<Feature> features) {
		if (features == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
		}
		this.mCoreFeatureLayer
				.selectFeatures(ConversionUtils.toCoreArray(features, Feature.class));
	}

	/**
	 * Both arguments are checked before the core call, so invalid input changes nothing in the
	 * selection.
	 */
	public ListenableFuture<FeatureQueryResult> selectFeaturesAsync(QueryParameters query, SelectionMode selectionMode) {
		if (query == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "query"));
		}
		if (selectionMode == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "selectionMode"));
		}
		return new CoreTaskFuture<FeatureQueryResult>(this.mCoreFeatureLayer
				.selectFeaturesAsync(query.getInternal(), ConversionUtils.toCoreSelectionMode(selectionMode))) {

			@Override
			protected FeatureQueryResult convertResult(CoreElement element) {
				return toFeatureQueryResult(element);
			}

			protected FeatureQueryResult toFeatureQueryResult(CoreElement element) {
				return FeatureQueryResult.createFromInternal(element.getFeatureQueryResult());
			}

		};
	}

	public void setFeatureVisible(Feature feature, boolean visible) {
		if (feature == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
		}
		this.mCoreFeatureLayer.setFeatureVisible(feature.getInternal(), visible);
	}

	public void setFeaturesVisible(Iterable<Feature> features, boolean visible) {
		if (features == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
		}
		this.mCoreFeatureLayer.setFeaturesVisible(ConversionUtils.toCoreArray(features, Feature.class),
				visible);
	}

	public void unselectFeature(Feature feature) {
		if (feature == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "feature"));
		}
		this.mCoreFeatureLayer
				.unselectFeature(feature.getInternal());
	}

	public void unselectFeatures(Iterable<Feature> features) {
		if (features == null) {
			throw new IllegalArgumentException(String.format("Parameter %s must not be null", "features"));
		}
		this.mCoreFeatureLayer
				.unselectFeatures(ConversionUtils.toCoreArray(features, Feature.class));
	}

	public RenderingMode getRenderingMode() {
		return ConversionUtils.toRenderingMode(this.mCoreFeatureLayer.getRenderingMode());
	}

	/**
	 * Sets the rendering mode of the Feature Layer. See {@link FeatureLayer.RenderingMode}.
	 *
	 * @param renderingMode rendering mode for the Feature Layer
	 */
	public void setRenderingMode(RenderingMode renderingMode) {
		ArgumentChecker.checkNotNull(renderingMode, "renderingMode");
		this.mCoreFeatureLayer.setRenderingMode(ConversionUtils.toCoreRenderingMode(renderingMode));
	}

	/**
	 * Gets the Scene specific properties of this layer.
	 *
	 * @return scene specific properties of this Layer.
	 */
	public LayerSceneProperties getSceneProperties() {
		// The scene properties wrapper is created once and the same object is returned from then
		// on.
		if (this.mLayerSceneProperties == null)
		{
			this.mLayerSceneProperties = LayerSceneProperties.createFromInternal(this.mCoreFeatureLayer.getSceneProperties());
		}
		return this.mLayerSceneProperties;
	}

	@Override
	protected void onDoneLoadingInternal() {
		// The base hook runs first. After it, the table wrapper is built if it is still null, for
		// example when the core layer had no table at construction. The return value is not
		// needed; the call is made for its caching side effect.
		super.onDoneLoadingInternal();
		this.getFeatureTable();
	}

	public static FeatureLayer createFromInternal(CoreFeatureLayer coreFeatureLayer) {
		// Null in gives null out. Otherwise the cached wrapper is returned, or WRAPPER_CALLBACK
		// makes one.
		return coreFeatureLayer != null ? WRAPPER_CACHE.getOrCreate(coreFeatureLayer) : null;
	}

	/**
	 * A SelectionMode defines how a FeatureLayer will select features when using {@link
	 * #selectFeaturesAsync(QueryParameters, SelectionMode)}
	 */
	public enum SelectionMode {
		/**
		 * Features from result will be added to the existing layer selection
		 */
		ADD,

		/**
		 * Layer selection will be replaced with features from the result
		 */
		NEW,

		/**
		 * Features from result will be removed from existing layer selection
		 */
		SUBTRACT
	}

	/**
	 * The methods of rendering a Feature Layer.
	 */
	public enum RenderingMode {
		AUTOMATIC,

		STATIC,

		DYNAMIC
	}

	@Override
	protected ListenableFuture<?> onRequestRequired(final CoreRequest request) {
		// Only HTTP and service requests are handled. Any other request type throws
		// UnsupportedOperationException. The request URL is used both for the handler and as the
		// target, and POST is chosen only when the request method is POST.
		if (!(request instanceof CoreHttpRequest) && !(request instanceof CoreServiceRequest)) {
			throw new UnsupportedOperationException("Not implemented");
		}
		return RequestExecutor.executeRequest(request, new UrlRemoteResource(request.getUrl(), null, null),
				request.getUrl(), ConversionUtils.toMap(request.getParameters()), true,
				request.getMethod() == RequestMethod.POST);
	}
}

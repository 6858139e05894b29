package com.esri.arcgisruntime.tasks.vectortilecache;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreExportVectorTilesTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreHttpRequest;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * A task that exports vector tiles to a {@link com.esri.arcgisruntime.data.VectorTileCache} (a .vtpk file) and/or
 * style resources to a {@link com.esri.arcgisruntime.mapping.ItemResourceCache}. The task can be created from a
 * service URL or a {@link PortalItem}.
 */
public final class ExportVectorTilesTask implements RemoteResource, Loadable {

	private final CoreExportVectorTilesTask mCoreExportVectorTilesTask;
	private final LoadableInner mLoadableInner;
	/**
	 * Requests raised by the core task while they are outstanding; each PendingRequest is given
	 * this list when it registers.
	 */
	private final List<PendingRequest> mPendingRequests = new ArrayList<>();

	private Credential mCredential;
	private RequestConfiguration mRequestConfiguration;
	private VectorTileSourceInfo mVectorTileSourceInfo;

	private PortalItem mPortalItem;

	/**
	 * Both public constructors come through here, so the request callback is wired the same way
	 * for URL and portal item tasks.
	 */
	private ExportVectorTilesTask(CoreExportVectorTilesTask coreExportVectorTilesTask) {
		mCoreExportVectorTilesTask = coreExportVectorTilesTask;

		// The core asks for network access through this listener. Requests are sent with this task
		// as the remote resource, so its credential and request configuration go along.
		mLoadableInner = new LoadableInner(this, mCoreExportVectorTilesTask, new RequestRequiredListener() {
			@Override
			public void requestRequired(CoreRequest coreRequest) {
				// sendRequest throws for anything but an HTTP request, so such a request is never
				// registered.
				ListenableFuture<?> future = sendRequest(coreRequest);
				new PendingRequest(coreRequest, future, mPendingRequests).start();
			}
		});
	}

	/**
	 * Creates a task for the vector tile service at the given URL.
	 *
	 * @param url the URL of the vector tile service
	 */
	public ExportVectorTilesTask(String url) {
		this(createCoreTaskFromUrl(url));
	}

	/**
	 * A {@link PortalItem} used to create a {@link ExportVectorTilesTask}.
	 *
	 * @param portalItem a {@link PortalItem} used to create a {@link ExportVectorTilesTask}.
	 */
	public ExportVectorTilesTask(PortalItem portalItem) {
		this(createCoreTaskFromPortalItem(portalItem));
		// Keep the caller's item so getPortalItem returns this instance. For URL tasks the field
		// stays null until getPortalItem wraps the core item.
		mPortalItem = portalItem;
	}

	private static CoreExportVectorTilesTask createCoreTaskFromUrl(String url) {
		// Null checks sit in static helpers because the delegating this(...) call must come first
		// in a constructor.
		ArgumentChecker.checkNotNull(url, "url");
		return new CoreExportVectorTilesTask(url);
	}

	private static CoreExportVectorTilesTask createCoreTaskFromPortalItem(PortalItem portalItem) {
		ArgumentChecker.checkNotNull(portalItem, "portalItem");
		return new CoreExportVectorTilesTask(portalItem.getInternal());
	}

	@Override
	public Credential getCredential() {
		return mCredential;
	}

	@Override
	public void setCredential(Credential credential) {
		mCredential = credential;
	}

	@Override
	public RequestConfiguration getRequestConfiguration() {
		return mRequestConfiguration;
	}

	@Override
	public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
		mRequestConfiguration = requestConfiguration;
	}

	@Override
	public String getUri() {
		return mCoreExportVectorTilesTask.getUri();
	}

	/**
	 * Creates default {@link ExportVectorTilesParameters} for the given area of interest and maximum scale.
	 *
	 * @param areaOfInterest an {@link com.esri.arcgisruntime.geometry.Envelope} or
	 * {@link com.esri.arcgisruntime.geometry.Polygon} representing the area to export
	 * @param maxScale the maximum scale to use when generating the default parameters
	 * @throws IllegalArgumentException if areaOfInterest is null or neither an Envelope nor a Polygon
	 */
	public ListenableFuture<ExportVectorTilesParameters> createDefaultExportVectorTilesParametersAsync(
			Geometry areaOfInterest, double maxScale) {
		// Only an Envelope or a Polygon gets past both tests. Null fails each one and is rejected.
		if (areaOfInterest == null || !(areaOfInterest instanceof Envelope)) {
			if (areaOfInterest == null || !(areaOfInterest instanceof Polygon)) {
				throw new IllegalArgumentException("areaOfInterest cannot be null and must be an Envelope or Polygon");
			}
		}
		// A maxScale of zero is accepted; only negative values are rejected.
		ArgumentChecker.throwIfNegative(maxScale, "maxScale");

		CoreTask coreTask = mCoreExportVectorTilesTask.createDefaultExportVectorTilesParameters(
				areaOfInterest != null ? areaOfInterest.getInternal() : null,
				maxScale
		);
		// The future turns the core element into a parameters wrapper when the core task
		// completes.
		return new CoreTaskFuture<ExportVectorTilesParameters>(coreTask) {
			@Override
			protected ExportVectorTilesParameters convertResult(CoreElement coreElement) {
				return createParameters(coreElement);
			}

			protected ExportVectorTilesParameters createParameters(CoreElement coreElement) {
				return ExportVectorTilesParameters.createFromInternal(coreElement.getExportVectorTilesParameters());
			}
		};
	}

	/**
	 * Creates a job that exports vector tiles to a vtpk file.
	 *
	 * @param exportVectorTilesParameters the parameters of the export
	 * @param vectorTileCachePath the path to the filename and extension .vtpk
	 * @return the job created to generate this task
	 */
	public ExportVectorTilesJob exportVectorTiles(ExportVectorTilesParameters exportVectorTilesParameters,
			String vectorTileCachePath) {
		ArgumentChecker.checkNotNull(exportVectorTilesParameters, "exportVectorTilesParameters");
		ArgumentChecker.checkNotNull(vectorTileCachePath, "vectorTileCachePath");
		// The path must end in .vtpk. It is checked before any core job is created, so a bad path
		// never starts an export.
		ArgumentChecker.throwIfMissingExtension(vectorTileCachePath, ".vtpk", "vectorTileCachePath");

		ExportVectorTilesJob job = ExportVectorTilesJob.createFromInternal(
				mCoreExportVectorTilesTask.exportVectorTiles(exportVectorTilesParameters.getInternal(), vectorTileCachePath));

		// The job takes the task's current credential and request configuration. Later setters on
		// the task do not reach jobs already created.
		applyJobSettings(job);

		return job;
	}

	/**
	 * Creates a job that exports the style resources to a local
	 * {@link com.esri.arcgisruntime.mapping.ItemResourceCache}.
	 *
	 * @param itemResourceCachePath the path of the item resource cache
	 * @return {@link ExportVectorTilesJob} a job which can queried for status, result or error
	 */
	public ExportVectorTilesJob exportStyleResourceCache(String itemResourceCachePath) {
		// Only null is rejected here; no extension is needed for the resource cache path.
		ArgumentChecker.checkNotNull(itemResourceCachePath, "itemResourceCachePath");

		ExportVectorTilesJob job = ExportVectorTilesJob
				.createFromInternal(mCoreExportVectorTilesTask.exportStyleResourceCache(itemResourceCachePath));

		applyJobSettings(job);

		return job;
	}

	/**
	 * Creates a job that exports vector tiles to a vtpk file and the style resources to a
	 * {@link com.esri.arcgisruntime.mapping.ItemResourceCache}.
	 *
	 * @param exportVectorTilesParameters the parameters of the export
	 * @param vectorTileCachePath the path to the filename and extension .vtpk
	 * @param itemResourceCachePath the path of the item resource cache
	 * @return the job created to generate this task
	 */
	public ExportVectorTilesJob exportVectorTiles(ExportVectorTilesParameters exportVectorTilesParameters,
			String vectorTileCachePath, String itemResourceCachePath) {
		ArgumentChecker.checkNotNull(exportVectorTilesParameters, "exportVectorTilesParameters");
		ArgumentChecker.checkNotNull(vectorTileCachePath, "vectorTileCachePath");
		ArgumentChecker.throwIfMissingExtension(vectorTileCachePath,".vtpk", "vectorTileCachePath");
		// Checked after the vtpk path, so a bad vtpk path is reported first.
		ArgumentChecker.checkNotNull(itemResourceCachePath, "itemResourceCachePath");

		ExportVectorTilesJob job = ExportVectorTilesJob.createFromInternal(
				mCoreExportVectorTilesTask
						.exportVectorTiles(exportVectorTilesParameters.getInternal(), vectorTileCachePath, itemResourceCachePath));

		applyJobSettings(job);

		return job;
	}

	/**
	 * Checks if the service has style resources.
	 *
	 * @return {@code true} if source styles resources is available
	 */
	public boolean hasStyleResources() {
		return mCoreExportVectorTilesTask.hasStyleResources();
	}

	/**
	 * The vector tile source info of the remote vector tiled service.
	 *
	 * @return the tile source info for reading the available levels of detail.
	 */
	public VectorTileSourceInfo getVectorTileSourceInfo() {
		// Cached after the first non-null wrap; a null from the core is retried on the next call.
		if (mVectorTileSourceInfo == null) {
			mVectorTileSourceInfo = VectorTileSourceInfo.createFromInternal(mCoreExportVectorTilesTask.getVectorTileSourceInfo());
		}

		return mVectorTileSourceInfo;
	}

	/**
	 * Get the {@link PortalItem} of this task.
	 *
	 * @return the {@link PortalItem} used to generate this task.
	 */
	public PortalItem getPortalItem() {
		if (mPortalItem == null) {
			mPortalItem = PortalItem.createFromInternal(mCoreExportVectorTilesTask.getPortalItem());
		}

		return mPortalItem;
	}

	/**
	 * Makes sure the credential and request config are used in the job.
	 *
	 * @param job the job to configure, may be null
	 */
	private void applyJobSettings(ExportVectorTilesJob job) {
		// A null job from createFromInternal is skipped here and returned to the caller unchanged.
		if (job != null) {
			job.setCredential(mCredential);
			job.setRequestConfiguration(mRequestConfiguration);
		}
	}

	@Override
	public LoadStatus getLoadStatus() {
		return mLoadableInner.getLoadStatus();
	}

	@Override
	public ArcGISRuntimeException getLoadError() {
		return mLoadableInner.getLoadError();
	}

	@Override
	public void cancelLoad() {
		mLoadableInner.cancelLoad();
	}

	@Override
	public void loadAsync() {
		mLoadableInner.loadAsync();
	}

	@Override
	public void retryLoadAsync() {
		mLoadableInner.retryLoadAsync();
	}

	@Override
	public void addDoneLoadingListener(Runnable runnable) {
		mLoadableInner.addDoneLoadingListener(runnable);
	}

	@Override
	public boolean removeDoneLoadingListener(Runnable runnable) {
		return mLoadableInner.removeDoneLoadingListener(runnable);
	}

	@Override
	public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
	}

	@Override
	public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
		return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
	}

	/**
	 * Sends a request with the requested http request method.
	 *
	 * @param coreRequest a request to send
	 * @return a future of the request
	 */
	private ListenableFuture<?> sendRequest(CoreRequest coreRequest) {
		if (coreRequest instanceof CoreHttpRequest) {
			// The native parameter dictionary is disposed in finally, whether send returns or
			// throws. The null check keeps dispose from being called on nothing.
			CoreStringDictionary parameters = coreRequest.getParameters();
			try {
				// The last argument is true only when the core request's method is POST.
				return RequestExecutor.executeRequest(coreRequest, this, coreRequest.getUrl(),
						ConversionUtils.toMap(parameters), false,
						coreRequest.getMethod() == RequestMethod.POST);
			} finally {
				if (parameters != null) {
					parameters.dispose();
				}
			}
		}
		// Non-HTTP requests are not supported. The exception reaches the core through
		// requestRequired, and nothing is registered for that request.
		throw new UnsupportedOperationException("Not implemented");
	}
}

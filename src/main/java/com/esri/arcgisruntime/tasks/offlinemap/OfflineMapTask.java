package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.jni.CoreDictionaryRequest;
import com.esri.arcgisruntime.internal.jni.CoreDownloadPreplannedOfflineMapJob;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapTask;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Task to create Offline maps using a web map or its portal item as the source of the map.
 * <p>
 * The OfflineMapTask is initialized using a web {@link ArcGISMap} or its {@link PortalItem}. Offline maps are
 * created either for an area of interest with {@link #generateOfflineMap(GenerateOfflineMapParameters, String)},
 * or from a preplanned map area with {@link #downloadPreplannedOfflineMap(PreplannedMapArea, String)}.
 *
 * @see ArcGISMap
 */
public final class OfflineMapTask implements RemoteResource, Loadable {

    private final CoreOfflineMapTask mCoreOfflineMapTask;
    private final LoadableInner mLoadableInner;
    /**
     * PendingRequest instances started while this task loads are tracked through this one shared
     * list.
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();
    private ArcGISMap mMap;
    private PortalItem mPortalItem;
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;

    private OfflineMapTask(CoreOfflineMapTask coreOfflineMapTask) {

        mCoreOfflineMapTask = coreOfflineMapTask;

        // Each core request raised during loading becomes a future with this task as its
        // RemoteResource and is started at once. A request that is not a dictionary request throws
        // before any PendingRequest exists.
        mLoadableInner = new LoadableInner(this, mCoreOfflineMapTask,
            new RequestRequiredListener() {
                @Override
                public void requestRequired(CoreRequest request) {
                    ListenableFuture<?> future = createRequestFuture(request);
                    new PendingRequest(request, future, mPendingRequests).start();
                }
            });

        // A task built from a portal item has no map until loading finishes. This action wraps the
        // core task's map so that getUri and job creation can find it.
        mLoadableInner.setOnDoneLoadingInternal(new Runnable() {
            @Override
            public void run() {
                // The status check keeps a load that did not end in LOADED from fetching the map.
                // The null check leaves a map supplied by the constructor in place.
                if (getLoadStatus() == LoadStatus.LOADED && mMap == null) {
                    getOnlineMap(); // Fetch the online map once loading has finished
                }
            }
        });
    }

    /**
     * Creates an OfflineMapTask from an internal OfflineMapTask.
     *
     * @param coreOfflineMapTask internal object
     * @return OfflineMapTask created from the internal object, or null if it is null.
     */
    public static OfflineMapTask createFromInternal(CoreOfflineMapTask coreOfflineMapTask) {
        // Here both mMap and mPortalItem start null. They are filled later from the core task, by
        // the loaded action or by the lazy getters.
        return coreOfflineMapTask != null ? new OfflineMapTask(coreOfflineMapTask) : null;
    }

    /**
     * Creates an OfflineMapTask using the ArcGISMap.
     *
     * @param arcGISMap the source web map
     * @throws java.lang.IllegalArgumentException if the arcGISMap does not have a portal item
     */
    public OfflineMapTask(ArcGISMap arcGISMap) {
        // The core task is created inside this(...), which must come first, so the portal item
        // check below can only run after it.
        this(createCoreOfflineMapTask(arcGISMap));
        mMap = arcGISMap;
        // Only maps whose item is a PortalItem are accepted. A null item also fails the instanceof
        // test and leads to IllegalArgumentException.
        if (arcGISMap.getItem() instanceof PortalItem) {
            mPortalItem = (PortalItem) arcGISMap.getItem();
        } else {
            throw new IllegalArgumentException("onlineMap must be a web map");
        }
    }

    private static CoreOfflineMapTask createCoreOfflineMapTask(ArcGISMap arcGISMap) {
        // Null is rejected before any core object is built. The name used matches the wording of
        // the exception thrown by the constructor.
        ArgumentChecker.checkNotNull(arcGISMap, "onlineMap");
        return new CoreOfflineMapTask(arcGISMap.getInternal());
    }

    /**
     * Creates an OfflineMapTask using the PortalItem.
     *
     * @param portalItem the portal item of the source web map
     */
    public OfflineMapTask(PortalItem portalItem) {
        this(createCoreOfflineMapTask(portalItem));
        // mMap stays null here. It is filled by the loaded action after a successful load, or by
        // the first call to getOnlineMap.
        mPortalItem = portalItem;
    }

    private static CoreOfflineMapTask createCoreOfflineMapTask(PortalItem portalItem) {
        ArgumentChecker.checkNotNull(portalItem, "portalItem");
        return new CoreOfflineMapTask(portalItem.getInternal());
    }

    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    /**
     * @return the URI of the online map associated with the task, or null if there is no online map.
     */
    @Override
    public String getUri() {
        // This calls getOnlineMap, which may wrap and cache the core task's map as a side effect.
        // The result is null when neither the constructor nor the core task supplies a map.
        ArcGISMap arcGISMap = getOnlineMap();
        return arcGISMap == null ? null : arcGISMap.getInternal().getUri();
    }

    /**
     * Gets the online map associated with the task.
     *
     * @return the online map of the task.
     */
    public ArcGISMap getOnlineMap() {
        // A map from the constructor is kept as is. Otherwise the core task's map is wrapped once
        // it is non-null, and that wrapper is cached.
        if (mMap == null) {
            mMap = ArcGISMap.createFromInternal(mCoreOfflineMapTask.getMap());
        }

        return mMap;
    }

    /**
     * Gets the portal item associated with the task.
     *
     * @return the portal item of the task.
     */
    public PortalItem getPortalItem() {
        // A portal item from a constructor is kept as is. Otherwise the core task's item is
        // wrapped and cached once it is non-null.
        if (mPortalItem == null) {
            mPortalItem = PortalItem.createFromInternal(mCoreOfflineMapTask.getPortalItem());
        }

        return mPortalItem;
    }

    /**
     * Creates the default parameters for generating an offline map for the given area of interest.
     *
     * @param areaOfInterest the offline map area of interest
     * @return a future that provides the default parameters for creation of the offline map.
     */
    public ListenableFuture<GenerateOfflineMapParameters> createDefaultGenerateOfflineMapParametersAsync(
        Geometry areaOfInterest) {
        ArgumentChecker.checkNotNull(areaOfInterest, "areaOfInterest");
        // CoreTaskFuture converts the core element when the operation completes. convertResult passes it
        // on to the helper so the unwrapping is done in one place.
        return new CoreTaskFuture<GenerateOfflineMapParameters>(
            mCoreOfflineMapTask.createDefaultGenerateParameters(areaOfInterest.getInternal())) {
            @Override
            protected GenerateOfflineMapParameters convertResult(CoreElement coreElement) {
                return toGenerateOfflineMapParameters(coreElement);
            }

            protected GenerateOfflineMapParameters toGenerateOfflineMapParameters(CoreElement coreElement) {
                return GenerateOfflineMapParameters.createFromInternal(coreElement.getGenerateOfflineMapParameters());
            }
        };
    }

    /**
     * Gets the offline capabilities of the map for the given parameters.
     *
     * @param parameters the offline map job parameters
     * @return a future that provides the {@link OfflineMapCapabilities}
     */
    public ListenableFuture<OfflineMapCapabilities> getOfflineMapCapabilitiesAsync(
        GenerateOfflineMapParameters parameters) {
        ArgumentChecker.checkNotNull(parameters, "parameters");
        // The parameters are sent to the core object as they are when this method is called.
        return new CoreTaskFuture<OfflineMapCapabilities>(
            mCoreOfflineMapTask.getOfflineMapCapabilities(parameters.getInternal())) {
            @Override
            protected OfflineMapCapabilities convertResult(CoreElement coreElement) {
                return toOfflineMapCapabilities(coreElement);
            }

            protected OfflineMapCapabilities toOfflineMapCapabilities(CoreElement coreElement) {
                return OfflineMapCapabilities.createFromInternal(coreElement.getOfflineMapCapabilities());
            }
        };
    }

    /**
     * Creates a job that generates the offline map described by the parameters. The job is given this task's
     * credential, request configuration and URI.
     *
     * @param parameters            the offline map job parameters
     * @param downloadDirectoryPath the directory the offline map is written to
     * @return a {@link GenerateOfflineMapJob}
     */
    public GenerateOfflineMapJob generateOfflineMap(GenerateOfflineMapParameters parameters,
        String downloadDirectoryPath) {
        ArgumentChecker.checkNotNull(parameters, "parameters");

        ArgumentChecker.checkNotNull(downloadDirectoryPath, "downloadDirectoryPath");

        // Besides the core job, the wrapper receives this task and the parameters. The credential,
        // configuration and URI are copied at creation, so later changes to the task do not reach
        // the job.
        GenerateOfflineMapJob job = GenerateOfflineMapJob.createFromInternal(mCoreOfflineMapTask.generateOfflineMap(
                parameters.getInternal(), downloadDirectoryPath), this, parameters);
        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            // getUri may wrap the online map here as a side effect, and it passes null when the
            // task has no map.
            job.setUri(getUri());
        }

        return job;
    }

    /**
     * Retrieves the PreplannedMapArea instances that have been defined on the map.
     *
     * @return a future that provides the list of preplanned map areas
     */
    public ListenableFuture<List<PreplannedMapArea>> getPreplannedMapAreasAsync() {
        // This takes no argument and does no precondition check. Each core element in the returned
        // list is converted by ConversionUtils.toList.
        return new CoreTaskFuture<List<PreplannedMapArea>>(mCoreOfflineMapTask.getPreplannedMapAreas()) {
            @Override
            protected List<PreplannedMapArea> convertResult(CoreElement coreElement) {
                return toPreplannedMapAreas(coreElement);
            }

            protected List<PreplannedMapArea> toPreplannedMapAreas(CoreElement coreElement) {
                return ConversionUtils.toList(coreElement.getPreplannedMapAreas());
            }
        };
    }

    /**
     * Creates a job that downloads the offline map of a {@link PreplannedMapArea}.
     *
     * @param area                  the preplanned map area to download
     * @param downloadDirectoryPath the directory the offline map is written to
     * @return a {@link DownloadPreplannedOfflineMapJob}
     */
    public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(PreplannedMapArea area,
        String downloadDirectoryPath) {
        ArgumentChecker.checkNotNull(area, "area");
        ArgumentChecker.checkNotNull(downloadDirectoryPath, "downloadDirectoryPath");

        // Both overloads go through createDownloadJob, so their jobs get the same credential,
        // configuration and URI.
        return createDownloadJob(mCoreOfflineMapTask.downloadPreplannedOfflineMap(area.getInternal(),
            downloadDirectoryPath), area);
    }

    /**
     * This works like the two-argument overload, except that excludeBasemap is passed to the core
     * task.
     */
    public DownloadPreplannedOfflineMapJob downloadPreplannedOfflineMap(PreplannedMapArea area,
        String downloadDirectoryPath, boolean excludeBasemap) {
        ArgumentChecker.checkNotNull(area, "area");
        ArgumentChecker.checkNotNull(downloadDirectoryPath, "downloadDirectoryPath");

        return createDownloadJob(mCoreOfflineMapTask.downloadPreplannedOfflineMap(area.getInternal(),
            downloadDirectoryPath, excludeBasemap), area);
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
    public void addDoneLoadingListener(Runnable callback) {
        mLoadableInner.addDoneLoadingListener(callback);
    }

    @Override
    public boolean removeDoneLoadingListener(Runnable callback) {
        return mLoadableInner.removeDoneLoadingListener(callback);
    }

    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        mLoadableInner.addLoadStatusChangedListener(listener);
    }

    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return mLoadableInner.removeLoadStatusChangedListener(listener);
    }

    /**
     * A null core job gives a null wrapper, and the setters are then skipped. The credential,
     * configuration and URI are copied once, when the job is created.
     */
    private DownloadPreplannedOfflineMapJob createDownloadJob(
        CoreDownloadPreplannedOfflineMapJob coreDownloadPreplannedOfflineMapJob, PreplannedMapArea area) {
        DownloadPreplannedOfflineMapJob job = DownloadPreplannedOfflineMapJob.createFromInternal(
            coreDownloadPreplannedOfflineMapJob, this,
            area);
        if (job != null) {
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
            job.setUri(getUri());
        }

        return job;
    }

    private ListenableFuture<?> createRequestFuture(CoreRequest request) {
        // Only dictionary requests are supported. Other request types throw before a future or
        // PendingRequest exists.
        if (!(request instanceof CoreDictionaryRequest)) {
            throw new UnsupportedOperationException("Not implemented");
        }

        // The dictionary is closed in finally whether or not future creation succeeds, and a null
        // dictionary is skipped. The last argument is true only for POST.
        CoreStringDictionary coreStringDictionary = request.getParameters();
        try {
            return RequestExecutor.executeRequest(request, this, request.getUrl(),
                ConversionUtils.toMap(coreStringDictionary), false, request.getMethod() == RequestMethod.POST);
        } finally {
            if (coreStringDictionary != null) {
                coreStringDictionary.dispose();
            }
        }
    }
}

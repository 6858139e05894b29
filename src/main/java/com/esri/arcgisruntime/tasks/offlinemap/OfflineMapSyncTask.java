/*
 * Wraps a core offline-map sync task built from an ArcGISMap and exposes it as a loadable remote
 * resource. Loading is handled by a LoadableInner, whose listener sends each network request the
 * core raises through createRequestFuture to RequestExecutor. The credential and request
 * configuration are only stored here, and syncOfflineMap copies them onto the job it creates. The
 * map is kept from the constructor or wrapped lazily from the core task.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.jni.CoreDictionaryRequest;
import com.esri.arcgisruntime.internal.jni.CoreOfflineMapSyncTask;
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
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * Task that synchronizes an Offline map. An OfflineMapSyncTask is initialized using an {@link ArcGISMap}, and
 * creates an {@link OfflineMapSyncJob} from {@link OfflineMapSyncParameters} by executing
 * {@link #syncOfflineMap(OfflineMapSyncParameters)}.
 *
 * @see OfflineMapSyncParameters
 * @see OfflineMapSyncJob
 * @see OfflineMapSyncLayerResult
 */
public final class OfflineMapSyncTask implements RemoteResource, Loadable {

    /**
     * Core delegate that the map lookup, sync job creation and loading all go through.
     */
    private final CoreOfflineMapSyncTask mCoreOfflineMapSyncTask;
    private final LoadableInner mLoadableInner;
    /**
     * Shared with every PendingRequest started from requestRequired.
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();
    /**
     * Set by the public constructor; getMap falls back to wrapping the core task's map only while
     * this is null.
     */
    private ArcGISMap mMap;
    /**
     * Read when a job is created, so changing it later does not reach jobs already returned by
     * syncOfflineMap.
     */
    private Credential mCredential;
    private RequestConfiguration mRequestConfiguration;

    private OfflineMapSyncTask(CoreOfflineMapSyncTask coreOfflineMapSyncTask) {

        mCoreOfflineMapSyncTask = coreOfflineMapSyncTask;

        // LoadableInner receives this task as the outward Loadable plus the core task, and its
        // listener runs whenever the core needs a network request made.
        mLoadableInner = new LoadableInner(this, mCoreOfflineMapSyncTask,
            new RequestRequiredListener() {
                @Override
                public void requestRequired(CoreRequest request) {
                    // If createRequestFuture throws for a non-dictionary request, the next line
                    // never runs, so no PendingRequest is started for it.
                    ListenableFuture<?> future = createRequestFuture(request);
                    new PendingRequest(request, future, mPendingRequests).start();
                }
            });
    }

    /**
     * Creates an OfflineMapSyncTask using an ArcGISMap.
     *
     * @param arcGISMap the Offline map to synchronize
     */
    public OfflineMapSyncTask(ArcGISMap arcGISMap) {
        // The core task is built in a static helper because this(...) must come first, which lets
        // the null check run before the private constructor.
        this(createCoreOfflineMapSyncTask(arcGISMap));
        // Keeping the caller's instance lets getMap return that same object instead of a new
        // wrapper of the core map.
        mMap = arcGISMap;
    }

    private static CoreOfflineMapSyncTask createCoreOfflineMapSyncTask(ArcGISMap arcGISMap) {
        // The error names the argument "map".
        ArgumentChecker.checkNotNull(arcGISMap, "map");
        return new CoreOfflineMapSyncTask(arcGISMap.getInternal());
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
     * Not supported by this task.
     *
     * @throws UnsupportedOperationException always
     */
    @Override
    public String getUri() {
        // Throws UnsupportedOperationException on every call.
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Returns the map associated with this task.
     *
     * @return the map associated with this task.
     */
    public ArcGISMap getMap() {
        if (mMap == null) {
            mMap = ArcGISMap.createFromInternal(mCoreOfflineMapSyncTask.getMap());
        }

        return mMap;
    }

    /**
     * Creates a job that will synchronize the Offline map using the given parameters. The job is given this task's
     * credential and request configuration.
     *
     * @param parameters the sync parameters
     * @return an {@link OfflineMapSyncJob} object
     */
    public OfflineMapSyncJob syncOfflineMap(
        OfflineMapSyncParameters parameters) {
        ArgumentChecker.checkNotNull(parameters, "parameters");
        // A null core job becomes a null OfflineMapSyncJob, which the check below handles.
        OfflineMapSyncJob job = OfflineMapSyncJob
            .createFromInternal(mCoreOfflineMapSyncTask.syncOfflineMap(parameters.getInternal()));
        if (job != null) {
            // Credential and request configuration are copied at this moment; the task's fields
            // are not read again by the job.
            job.setCredential(mCredential);
            job.setRequestConfiguration(mRequestConfiguration);
        }

        return job;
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
     * Turns a core request into a future by running it through RequestExecutor with this task as
     * the resource.
     */
    private ListenableFuture<?> createRequestFuture(CoreRequest request) {
        // Only dictionary requests are supported. Any other type throws inside requestRequired,
        // before a PendingRequest is started.
        if (!(request instanceof CoreDictionaryRequest)) {
            throw new UnsupportedOperationException("Not implemented");
        }

        // The parameter dictionary is fetched once, converted to a Map for the executor, then
        // disposed in the finally block whether executeRequest returns or throws; a null
        // dictionary is skipped.
        CoreStringDictionary coreStringDictionary = request.getParameters();
        try {
            // The last argument is true only when the request method is RequestMethod.POST, so
            // every other method passes false.
            return RequestExecutor.executeRequest(request, this, request.getUrl(),
                ConversionUtils.toMap(coreStringDictionary), false, request.getMethod() == RequestMethod.POST);
        } finally {
            if (coreStringDictionary != null) {
                coreStringDictionary.dispose();
            }
        }
    }
}

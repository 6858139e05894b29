/*
 * Wraps an engine service feature table that is created from a layer URL, or looked up from an
 * existing core table. The wrapper answers requests raised by that core table. A ServiceRequests
 * listener is built before its table and given a back-reference once the table exists. Each core
 * request is then started as a PendingRequest, with this table as the remote resource. The
 * credential and request configuration live only in this wrapper's fields.
 */
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.security.Credential;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature table of a layer of a feature service, given by the layer's URL; it runs the requests its core table
 * raises with its own credential.
 */
public final class ServiceFeatureTable extends ArcGISFeatureTable implements RemoteResource {

  /**
   * Keyed by the core table's handle and holding wrappers weakly, so the same core table maps to
   * one wrapper while that wrapper is reachable. The factory builds a wrapper, with a fresh
   * listener, only when none is live.
   */
  private static final WrapperCache<CoreServiceFeatureTable, ServiceFeatureTable> WRAPPER_CACHE = new WrapperCache<>(
      new WrapperCache.WrapperFactory<CoreServiceFeatureTable, ServiceFeatureTable>() {
        @Override
        public ServiceFeatureTable createWrapper(CoreServiceFeatureTable core) {
          return new ServiceFeatureTable(core, new ServiceRequests());
        }
      });

  private final CoreServiceFeatureTable mCoreServiceFeatureTable;
  /**
   * Held by the wrapper alone; the core table is never given it.
   */
  private Credential mCredential;
  private RequestConfiguration mRequestConfiguration;

  /**
   * Runs the core table's requests with the table as the remote resource.
   */
  private static final class ServiceRequests implements RequestRequiredListener {
    /**
     * Shared by every PendingRequest this listener starts.
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();
    /**
     * Filled in by the table's constructor, because the listener must exist before the superclass
     * constructor receives it.
     */
    private ServiceFeatureTable mTable;

    @Override
    public void requestRequired(CoreRequest request) {
      // Each core request is executed against its own URL with this table as the remote resource.
      new PendingRequest(request, RequestExecutor.executeServiceRequest(request, mTable, request.getUrl(), false),
          mPendingRequests).start();
    }
  }

  public ServiceFeatureTable(String uri) {
    this(new CoreServiceFeatureTable(uri), new ServiceRequests());
  }

  private ServiceFeatureTable(CoreServiceFeatureTable coreServiceFeatureTable, ServiceRequests serviceRequests) {
    super(coreServiceFeatureTable, serviceRequests);
    // Completes the back-reference that the listener's requests rely on.
    serviceRequests.mTable = this;
    mCoreServiceFeatureTable = coreServiceFeatureTable;
    // Registering here covers both the public constructor and the cache's factory, so
    // createFromInternal later returns this same object for this core.
    WRAPPER_CACHE.add(this, coreServiceFeatureTable);
  }

  /**
   * The table of the core table: the same object for the same core table; null for null.
   */
  public static ServiceFeatureTable createFromInternal(CoreServiceFeatureTable coreServiceFeatureTable) {
    return coreServiceFeatureTable != null ? WRAPPER_CACHE.getOrCreate(coreServiceFeatureTable) : null;
  }

  @Override
  public String getUri() {
    return mCoreServiceFeatureTable.getUri();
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
  public CoreServiceFeatureTable getInternal() {
    return mCoreServiceFeatureTable;
  }
}

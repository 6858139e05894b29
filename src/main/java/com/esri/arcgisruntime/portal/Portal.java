package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.common.WrapperCache;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalItemSearchResponse;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalUserRequest;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalInfoRequest;
import com.esri.arcgisruntime.internal.d.a.a.PortalRequestHelper;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.h.JavaCorePortal;
import com.esri.arcgisruntime.internal.portal.PortalLoadChecks;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.j.CredentialListenerRunner;
import com.esri.arcgisruntime.internal.jni.CorePortal;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.m.UrlUtils;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.AuthenticationType;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.CredentialChangedEvent;
import com.esri.arcgisruntime.security.CredentialChangedListener;
import com.esri.arcgisruntime.security.OAuthConfiguration;
import com.esri.arcgisruntime.security.UserCredential;
import com.esri.arcgisruntime.internal.a.CancellationCheck;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalGroupSearchRequest;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalGroupSearchResponse;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalItemSearchRequest;
import com.esri.arcgisruntime.internal.d.a.a.a.PortalRequest;
import com.esri.arcgisruntime.internal.j.AuthenticationChallenges;
import com.esri.arcgisruntime.internal.j.CredentialCache;
import com.esri.arcgisruntime.internal.j.DirectCredentialListenerRunner;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Connects to an organization or a portal.
 */
public final class Portal implements RemoteResource, Loadable {

  /**
   * This caps only the fetch* convenience methods. findItemsAsync and findGroupsAsync use the
   * caller's parameters.
   */
  private static final int FETCH_METHOD_RESULTS_LIMIT = 25;

  private static final WrapperCache.WrapperFactory<CorePortal, Portal> WRAPPER_CALLBACK = new WrapperCache.WrapperFactory<CorePortal, Portal>() {

    @Override
    public Portal createWrapper(CorePortal corePortal) {

      // Wrappers created here take the core portal's URL from getUrl() and always report loginRequired
      // false.
      return new Portal(corePortal.getUrl(), false, corePortal, false);
    }
  };
  private static final WrapperCache<CorePortal, Portal> WRAPPER_CACHE = new WrapperCache<CorePortal, Portal>(WRAPPER_CALLBACK);

  private final LoadableInner mLoadableInner;
  private final String mPortalUrl;
  private final String mSharingUrl;
  private final boolean mLoginRequired;
  private final CorePortal mCorePortal;
  private final JavaCorePortal mJavaCorePortal;

  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private Credential mCredential;
  private final List<CredentialListenerRunner> mCredentialChangedRunners = new CopyOnWriteArrayList<>();
  private RequestConfiguration mRequestConfiguration;

  private PortalInfo mPortalInfo;
  private PortalUser mPortalUser;

  private final RequestRequiredListener mCorePortalRequestRequiredCallbackListener = new RequestRequiredListener() {

    @Override
    public void requestRequired(CoreRequest request) {

      handleCoreRequest(request);
    }
  };

  /**
   * Creates an instance of a Portal with a URI string for ArcGIS Online or an organization.
   * 
   * @param portalUrl The ArcGIS Portal or ArcGIS Online URI string
   */
  public Portal(String portalUrl) {

    this(portalUrl, false);
  }

  /**
   * Creates an instance of a Portal with a URI string for ArcGIS Online or an organization.
   * 
   * @param portalUrl The ArcGIS Portal or ArcGIS Online URI string
   * @param loginRequired boolean that indicates if the portal requires an authenticated session
   */
  public Portal(String portalUrl, boolean loginRequired) {

    this(portalUrl, loginRequired, null, true);
  }

  private Portal(String url, boolean loginRequired, CorePortal corePortal, boolean shouldCache) {

    ArgumentChecker.checkNotNull(url, "portalUrl");

    mPortalUrl = UrlUtils.normalizePortalUrl(url);
    mLoginRequired = loginRequired;
    mSharingUrl = mPortalUrl + "/sharing/rest";

    mJavaCorePortal = new JavaCorePortal();
    // Requests raised through the loadable helper start an authentication task. That task runs
    // authenticate() on a worker thread before the request is completed.
    mLoadableInner = new LoadableInner(this, mJavaCorePortal, new RequestRequiredListener() {

      @Override
      public void requestRequired(CoreRequest request) {

        // handle a new request
        ListenableFuture<Void> task = startAuthenticationTask();
        new PendingRequest(request, task, mPendingRequests).start();
      }
    });

    if (corePortal == null) {
      mCorePortal = new CorePortal(mPortalUrl);
    } else {
      mCorePortal = corePortal;
    }

    // The core portal's own requests are routed through handleCoreRequest. This applies both to a
    // newly created core portal and to a wrapped one.
    mCorePortal.setRequestRequiredCallback(mCorePortalRequestRequiredCallbackListener);

    // Only the public constructors register in WRAPPER_CACHE. Wrappers built through
    // WRAPPER_CALLBACK pass false.
    if (shouldCache) {
      WRAPPER_CACHE.add(this, mCorePortal);
    }
  }

  /**
   * Returns an instance of a Portal that wraps the specified internal CorePortal object. Returns null if the specified
   * CorePortal is null.
   * 
   * @return a Portal that wraps the specified CorePortal, or null if the CorePortal is null.
   */
  public static Portal createFromInternal(CorePortal corePortal) {

    return (corePortal != null) ? WRAPPER_CACHE.getOrCreate(corePortal) : null;
  }

  /**
   * Indicates whether a user login is required for interaction with the portal.
   * 
   * @return true if portal requires a user logged in; false otherwise.
   */
  public boolean isLoginRequired() {

    return mLoginRequired;
  }

  /**
   * Sets the credential used to authenticate this resource.
   * 
   * @param credential the credential used to authenticate this resource
   */
  @Override
  public void setCredential(Credential credential) {

    ArgumentChecker.checkNotNull(credential, "credential");

    // save the previous credential
    Credential previousCredential = mCredential;

    // determine if it is different from the current one
    boolean hasChanged = (previousCredential == null) ? true : !previousCredential.equals(credential);

    // verify that the scenario will be handled correctly
    validateCredentialChange(credential);

    // set the new credential
    mCredential = credential;

    if (hasChanged && !mCredentialChangedRunners.isEmpty()) {
      CredentialChangedEvent event = new CredentialChangedEvent(this, mCredential);

      // emit credential changed listeners
      for (CredentialListenerRunner runner : mCredentialChangedRunners) {
        runner.run(event);
      }
    }
  }

  /**
   * Returns the credential used to authenticate this resource.
   * 
   * @return the credential used to authenticate this resource
   */
  @Override
  public Credential getCredential() {

    return mCredential;
  }

  /**
   * Returns the portal information.
   * 
   * @return the portal information
   */
  public PortalInfo getPortalInfo() {

    return mPortalInfo;
  }

  /**
   * Returns the portal user.
   * 
   * @return the portal user
   */
  public PortalUser getUser() {

    return mPortalUser;
  }

  /**
   * Returns the URI to the portal sharing resource endpoint.
   * 
   * @return the URI string to the portal sharing resource endpoint
   */
  public String getSharingUrl() {

    return toSecureUrlIfRequired(mSharingUrl);
  }

  /**
   * Returns the URI string used to construct this portal.
   * 
   * @return the URI string used to construct this portal
   */
  @Override
  public String getUri() {

    return toSecureUrlIfRequired(mPortalUrl);
  }

  /**
   * Sets the request configuration for this resource.
   * 
   * @param requestConfiguration the request configuration for this resource
   */
  @Override
  public void setRequestConfiguration(RequestConfiguration requestConfiguration) {

    mRequestConfiguration = requestConfiguration;
  };

  /**
   * Returns the request configuration for this resource.
   * 
   * @return the request configuration for this resource.
   */
  @Override
  public RequestConfiguration getRequestConfiguration() {

    return mRequestConfiguration;
  }

  /**
   * Adds a listener to this portal that will be notified when the credential changes.
   * 
   * @param credentialChangedListener listener added to this portal
   */
  public void addCredentialChangedListener(CredentialChangedListener credentialChangedListener) {

    ArgumentChecker.checkNotNull(credentialChangedListener, "credentialChangedListener");

    // Duplicates are not rejected; each add creates a separate runner.
    mCredentialChangedRunners.add(new DirectCredentialListenerRunner(credentialChangedListener));
  }

  /**
   * Removes a credential changed listener.
   * 
   * Returns true if the credential changed listener existed and was removed. Returns false if the credential changed
   * listener hadn't been added, or was removed more than once.
   * 
   * @param credentialChangedListener credential changed listener removed from this portal
   * @return true if the credential changed listener existed and was removed
   */
  public boolean removeCredentialChangedListener(CredentialChangedListener credentialChangedListener) {

    ArgumentChecker.checkNotNull(credentialChangedListener, "credentialChangedListener");

    // find the appropriate listener (if it has been added)
    for (CredentialListenerRunner runner : mCredentialChangedRunners) {
      // Listeners are matched by reference to the wrapped listener, and only the first match is
      // removed. A listener added twice needs two removals.
      if (runner.getListener() == credentialChangedListener) {
        // remove the listener
        return mCredentialChangedRunners.remove(runner);
      }
    }

    return false;
  }

  /**
   * Specifies the login types supported by a {@link Portal} to authenticate users within the portal.
   * 
   * A user logging in to a portal can do so using one of these login types.
   * 
   * @see #fetchLoginTypeForUrlAsync(String)
   */
  public enum LoginType {

    /**
     * The portal supports Client Certification Authentication.
     * 
     */
    CLIENT_CERTIFICATE,
    /**
     * The portal supports OAuth Authentication.
     * 
     */
    OAUTH,
    /**
     * The portal supports Username/Password Authentication.
     * 
     */
    USERNAME_PASSWORD,
    /**
     * The portal supports an unknown authentication scheme.
     * 
     */
    UNKNOWN,
  }

  /**
   * Specifies the login type supported by a {@link Portal}.
   * 
   * @param url the URI string used to construct a portal
   * @return a ListenableFuture for an enum value specifying the LoginType supported by the Portal
   */
  public static ListenableFuture<Portal.LoginType> fetchLoginTypeForUrlAsync(String url) {

    ArgumentChecker.checkNotNull(url, "url");

    ExecutableFuture<LoginType> fetchLoginTypeForUrlTask = new ExecutableFuture<LoginType>(
        new Callable<LoginType>() {

          @Override
          public LoginType call() throws Exception {

            return determineLoginType(url);
          }
        });

    TaskExecutor.getInstance().execute(fetchLoginTypeForUrlTask);

    return fetchLoginTypeForUrlTask;
  }

  private static LoginType determineLoginType(String url) throws IOException {

    // assume unknown
    LoginType loginType = LoginType.UNKNOWN;

    // fetch the authentication type
    AuthenticationType authType = PortalRequestHelper.fetchAuthenticationType(url, false);

    // Authentication types not listed here leave the result UNKNOWN.
    switch (authType) {
      case NONE:
      case TOKEN:
        // initialize the portal
        Portal portal = new Portal(url);
        // get the information that will be needed
        PortalInfo portalInfo = new PortalInfoRequest(portal, null).execute();
        // determine the supported login type
        loginType = portalInfo.isSupportsOAuth() ? LoginType.OAUTH : LoginType.USERNAME_PASSWORD;
        break;
      case CERTIFICATE:
        loginType = LoginType.CLIENT_CERTIFICATE;
        break;
      case HTTP:
        loginType = LoginType.USERNAME_PASSWORD;
        break;
    }

    return loginType;
  }

  /**
   * Admin mode of an organization.
   */
  public enum Mode {

    /**
     * Web community for a single organization.
     * 
     */
    @SerializedName("singletenant")
    SINGLE_TENANT("singletenant"),
    /**
     * Web community that is not associated with one organization.
     * 
     */
    @SerializedName("multitenant")
    MULTI_TENANT("multitenant");

    private final String mMode;

    /**
     * initializes the name of the admin mode.
     * 
     * @param mode the type of admin mode
     */
    Mode(String mode) {

      mMode = mode;
    }

    /**
     * This returns the same string the enum is serialized with, not the constant name.
     */
    @Override
    public String toString() {

      return mMode;
    }
  }

  /**
   * Returns basemaps defined in the portal.
   * 
   * Retrieves a list of basemaps defined in the portal. The basemaps are retrieved asynchronously.
   * 
   * @return The basemaps defined in the portal.
   */
  public ListenableFuture<List<Basemap>> fetchBasemapsAsync() {

    ExecutableFuture<List<Basemap>> listenableFuture = new ExecutableFuture<>(new Callable<List<Basemap>>() {

      @Override
      public List<Basemap> call() throws Exception {

        return Portal.this.queryBasemaps();
      }
    });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private List<Basemap> queryBasemaps() throws IOException {

    List<Basemap> basemaps = new ArrayList<>(FETCH_METHOD_RESULTS_LIMIT);

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    String basemapGalleryGroupQuery = mPortalInfo.getBasemapGalleryGroupQuery();
    if (basemapGalleryGroupQuery != null) {
      // query for the groups
      PortalQueryParameters groupsQueryParameters = new PortalQueryParameters(basemapGalleryGroupQuery);
      // Only the first matching group is used. Items are limited to WEBMAP type and 25 results.
      // With no gallery query or no matching group, the list is empty.
      List<PortalGroup> groups = queryGroups(groupsQueryParameters).getResults();
      if (groups.size() > 0) {
        // query for the items groups
        PortalQueryParameters queryParameters = new PortalQueryParameters();
        queryParameters.setQuery(PortalItem.Type.WEBMAP, groups.get(0).getGroupId(), null);
        queryParameters.setLimit(FETCH_METHOD_RESULTS_LIMIT);

        for (PortalItem portalItem : queryItems(queryParameters).getResults()) {
          basemaps.add(new Basemap(portalItem));
        }
      }
    }

    return Collections.unmodifiableList(basemaps);
  }

  /**
   * Gets the list of groups that can be considered significant or featured.
   * 
   * Returns a list of groups that can be considered significant or featured.
   * 
   * @return a list of featured groups
   */
  public ListenableFuture<List<PortalGroup>> fetchFeaturedGroupsAsync() {

    ExecutableFuture<List<PortalGroup>> listenableFuture = new ExecutableFuture<>(new Callable<List<PortalGroup>>() {

      @Override
      public List<PortalGroup> call() throws Exception {

        return Portal.this.queryFeaturedGroups();
      }
    });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private List<PortalGroup> queryFeaturedGroups() throws IOException {

    List<PortalGroup> featuredGroups = new ArrayList<>(FETCH_METHOD_RESULTS_LIMIT);

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    List<String> groupQueries = mPortalInfo.getFeaturedGroupsQueries();
    for (String groupQuery : groupQueries) {
      // Each query asks only for the room left under the limit. For example, 10 groups from the
      // first query make the second ask for 15. Once 25 is reached, later queries are skipped. A
      // query returning more than it was asked for can push the list past 25.
      PortalQueryParameters parameters = new PortalQueryParameters(groupQuery, (FETCH_METHOD_RESULTS_LIMIT - featuredGroups.size()));
      PortalQueryResultSet<PortalGroup> results = queryGroups(parameters);

      featuredGroups.addAll(results.getResults());

      if (featuredGroups.size() >= FETCH_METHOD_RESULTS_LIMIT) {
        break;
      }
    }

    return Collections.unmodifiableList(featuredGroups);

  }

  /**
   * Returns a list of featured items in the portal.
   * 
   * Returns a list of featured items in the portal.
   * 
   * @return a list of featured items in the portal
   */
  public ListenableFuture<List<PortalItem>> fetchFeaturedItemsAsync() {

    ExecutableFuture<List<PortalItem>> listenableFuture = new ExecutableFuture<>(new Callable<List<PortalItem>>() {

      @Override
      public List<PortalItem> call() throws Exception {

        return Portal.this.queryFeaturedItems();
      }
    });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private List<PortalItem> queryFeaturedItems() throws IOException {

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    List<PortalItem> featuredItems;
    String featuredItemsGroupQuery = mPortalInfo.getFeaturedItemsGroupQuery();
    if (featuredItemsGroupQuery == null) {
      featuredItems = new ArrayList<>(0);
    } else {
      featuredItems = queryItemsForGroupQuery(featuredItemsGroupQuery);
    }

    return Collections.unmodifiableList(featuredItems);
  }

  /**
   * Returns a list of home page featured items from the portal.
   * 
   * Returns a list of home page featured items from the portal.
   * 
   * @return a list of home page featured items.
   */
  public ListenableFuture<List<PortalItem>> fetchHomePageFeaturedContentAsync() {

    ExecutableFuture<List<PortalItem>> listenableFuture = new ExecutableFuture<>(new Callable<List<PortalItem>>() {

      @Override
      public List<PortalItem> call() throws Exception {

        return Portal.this.queryHomePageFeaturedContent();
      }
    });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private List<PortalItem> queryHomePageFeaturedContent() throws IOException {

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    List<PortalItem> homePageFeauturedContent;

    String homePageFeatruedContentGroupQuery = mPortalInfo.getHomePageFeaturedContentGroupQuery();
    if (homePageFeatruedContentGroupQuery == null) {
      homePageFeauturedContent = new ArrayList<>(0);
    } else {
      homePageFeauturedContent = queryItemsForGroupQuery(homePageFeatruedContentGroupQuery);
    }

    return Collections.unmodifiableList(homePageFeauturedContent);
  }

  /**
   * Finds PortalItems using certain search parameters when searching for PortalItems.
   * 
   * @param queryParameters the search parameters
   * @return a PortalQueryResultSet of PortalItems that is found based on certain search parameters
   */
  public ListenableFuture<PortalQueryResultSet<PortalItem>> findItemsAsync(final PortalQueryParameters queryParameters) {

    ArgumentChecker.checkNotNull(queryParameters, "queryParameters");

    ExecutableFuture<PortalQueryResultSet<PortalItem>> listenableFuture = new ExecutableFuture<>(
        new Callable<PortalQueryResultSet<PortalItem>>() {

          @Override
          public PortalQueryResultSet<PortalItem> call() throws Exception {

            return Portal.this.queryItems(queryParameters);
          }
        });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private PortalQueryResultSet<PortalItem> queryItems(PortalQueryParameters queryParameters) throws IOException {

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    // create parameters map
    Map<String, String> queryParametersMap = createQueryParameterMap(queryParameters, true);
    PortalItemSearchRequest operation = new PortalItemSearchRequest(this, queryParametersMap);
    PortalItemSearchResponse queryItemsResponse = operation.execute();
    // The next page's parameters are built from the start value the server returned.
    PortalQueryParameters nextParameters = queryParameters.withNextStart(queryItemsResponse.getNextStart());

    return new PortalQueryResultSet<>(queryParameters, nextParameters, queryItemsResponse.getResults(), queryItemsResponse.getTotal());
  }

  /**
   * Finds PortalGroups using certain search parameters when searching for PortalGroups.
   * 
   * @param queryParameters the search parameters
   * @return a PortalQueryResultSet of PortalGroups that is found based on certain search parameters
   */
  public ListenableFuture<PortalQueryResultSet<PortalGroup>> findGroupsAsync(final PortalQueryParameters queryParameters) {

    ArgumentChecker.checkNotNull(queryParameters, "queryParameters");

    ExecutableFuture<PortalQueryResultSet<PortalGroup>> listenableFuture = new ExecutableFuture<>(
        new Callable<PortalQueryResultSet<PortalGroup>>() {

          @Override
          public PortalQueryResultSet<PortalGroup> call() throws Exception {

            return Portal.this.queryGroups(queryParameters);
          }
        });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private PortalQueryResultSet<PortalGroup> queryGroups(PortalQueryParameters queryParameters) throws IOException {

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    // create parameters map
    Map<String, String> queryParametersMap = createQueryParameterMap(queryParameters, false);
    PortalGroupSearchRequest operation = new PortalGroupSearchRequest(this, queryParametersMap);
    PortalGroupSearchResponse queryGroupsResponse = operation.execute();
    PortalQueryParameters nextParameters = queryParameters.withNextStart(queryGroupsResponse.getNextStart());

    PortalQueryResultSet<PortalGroup> result = new PortalQueryResultSet<>(queryParameters, nextParameters, queryGroupsResponse.getResults(), queryGroupsResponse.getTotal());

    // Each returned group is linked back to this portal.
    for (PortalGroup portalGroup : result.getResults()) {
      portalGroup.setPortal(this);
    }

    return result;
  }

  /**
   * Sends a POST request to the specified URL.
   * 
   * @param requestUrl the service endpoint URL
   * @return the service response information
   */
  public ListenableFuture<String> postRequestAsync(final String requestUrl) {

    ExecutableFuture<String> listenableFuture = new ExecutableFuture<>(new Callable<String>() {

      @Override
      public String call() throws Exception {

        return Portal.this.postRequest(requestUrl);
      }
    });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private String postRequest(String url) throws IOException {

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    PortalRequest postRequestOperation = new PortalRequest(this, url, true);
    return postRequestOperation.execute();
  }

  /**
   * Sends a GET request to the specified URL.
   * 
   * @param requestUrl the service endpoint URL
   * @return the service response information
   */
  public ListenableFuture<String> sendRequestAsync(final String requestUrl) {

    ExecutableFuture<String> listenableFuture = new ExecutableFuture<>(new Callable<String>() {

      @Override
      public String call() throws Exception {

        return Portal.this.sendRequest(requestUrl);
      }
    });
    TaskExecutor.getInstance().execute(listenableFuture);
    return listenableFuture;
  }

  private String sendRequest(String url) throws IOException {

    // load if not already
    PortalLoadChecks.requirePortalLoaded(this);

    PortalRequest getRequestOperation = new PortalRequest(this, url, false);
    return getRequestOperation.execute();
  }

  /**
   * The lock is this portal instance. Two portals writing the same key are not serialized by it.
   */
  private synchronized void cacheCredential(String credentialKey, Credential credential) {

    CredentialCache credentialCache = CredentialCache.getInstance();

    if (credentialKey != null) {
      CredentialCache.Entry cacheEntry = credentialCache.get(credentialKey);

      // User credentials replace a cached entry only when the username differs. A new password for
      // the same username leaves the old entry. Other credential types are compared with equals.
      if (credential instanceof UserCredential) {
        if (cacheEntry == null || (!credential.getUsername().equals(cacheEntry.getCredential().getUsername()))) {
          credentialCache.put(credentialKey, credential);
        }
      } else {
        if ((cacheEntry == null) || (!credential.equals(cacheEntry.getCredential()))) {
          credentialCache.put(credentialKey, credential);
        }
      }
    }
  }

  /**
   * Returns the load status of the portal instance.
   * 
   * @return the load status
   */
  @Override
  public LoadStatus getLoadStatus() {

    return mLoadableInner.getLoadStatus();
  }

  /**
   * Returns the last error encountered by the portal when loading.
   * 
   * @return the last error encountered when loading, or null if none encountered.
   */
  @Override
  public ArcGISRuntimeException getLoadError() {

    return ArcGISRuntimeException.createFromInternal(mJavaCorePortal.getLoadError());
  }

  /**
   * Cancels loading the portal.
   */
  @Override
  public void cancelLoad() {

    mLoadableInner.cancelLoad();
  }

  /**
   * Attempts to asynchronously load the portal.
   */
  @Override
  public void loadAsync() {

    if (mCredential != null) {
      // The credential is placed in the shared cache under the host key before loading starts. It
      // is skipped when the URL gives no key.
      cacheCredential(getCredentialKey(mPortalUrl), mCredential);
    }
    mLoadableInner.loadAsync();
  }

  /**
   * Loads the portal, allowing a portal to be loaded after a previous load has failed.
   */
  @Override
  public void retryLoadAsync() {

    mLoadableInner.retryLoadAsync();
  }

  /**
   * Adds a listener that is called when the loadable has loaded, once.
   * 
   * @param listener the listener to invoke when the portal is loaded
   */
  @Override
  public void addDoneLoadingListener(Runnable listener) {

    mLoadableInner.addDoneLoadingListener(listener);
  }

  /**
   * Removes a listener that would be called when the loadable has loaded.
   * 
   * @param listener the listener to be removed
   * @return true if the listener existed and was removed
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable listener) {

    return mLoadableInner.removeDoneLoadingListener(listener);
  }

  /**
   * Adds a listener that would be called when the load status has changed.
   * 
   * @param listener the listener to be invoked when the load status changes
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {

    mLoadableInner.addLoadStatusChangedListener(listener);
  }

  /**
   * Removes a listener that would be called when the load status has changed.
   * 
   * @param listener the listener to be removed
   * @return true if the listener existed and was removed
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {

    return mLoadableInner.removeLoadStatusChangedListener(listener);
  }

  /**
   * gets the java core Portal.
   * 
   * @return the internal core portal helper of this Portal
   * @hide
   */
  JavaCorePortal getJavaCorePortal() {

    return mJavaCorePortal;
  }

  /**
   * @return the CorePortal instance wrapped by this Portal.
   * @hide
   */
  public CorePortal getInternal() {

    return mCorePortal;
  }

  private String getLocaleCode() {

    String locale = null;

    Locale userLocale = Locale.getDefault();
    if (userLocale != null) {
      String lang = userLocale.getLanguage();
      String cty = userLocale.getCountry();
      // A code is produced only when both trimmed parts pass StringUtils.isNotEmpty. For example, Locale.US gives
      // "en" and "US", which become "en-US". Otherwise null is passed and the request carries no
      // locale.
      if (StringUtils.isNotEmpty(lang.trim()) && StringUtils.isNotEmpty(cty.trim())) {
        locale = lang + "-" + cty;
      }
    }

    return locale;
  }

  /**
   * Authenticates the user based on the {@link #mCredential credential} set. Sets the appropriate portal info and
   * portal user properties, if authentication is successful.
   * 
   * Notes: the challenge callback is invoked for HTTP and Client Certification authentication when {@link #mCredential
   * credential} is null, and for token authentication once the portal info shows that a login is required.
   * 
   * @throws IOException on network or IO error
   * @see PortalInfo
   */
  private void authenticate() throws IOException {

    // get the portal URL (to be used later)
    String credentialKey = getCredentialKey(mPortalUrl);

    AuthenticationType authType;
    try {
      // get the initial authentication type (prior to setting the credential)
      AuthenticationType initAuthType = PortalRequestHelper.getKnownAuthenticationType(getUri());

      // determine the authentication type of the portal
      authType = PortalRequestHelper.fetchAuthenticationType(getUri(), true);

      // issues authentication challenges based on auth type and credential availability
      // notes in the case token authentication, challenges are handled once portal info is available
      if (authType == AuthenticationType.HTTP && mCredential == null) {

        // attempt to fetch a cached credential
        loadCachedCredential();

        // This is reached only if no cached credential was found. It surfaces as a 401 if the
        // challenge is declined.
        if (mCredential == null) {
          // send a username/password challenge request
          issueAuthenticationChallenge(AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE, new HttpResponseException(HttpURLConnection.HTTP_UNAUTHORIZED, "Unauthorized access"));
        }
      } else if (authType == AuthenticationType.CERTIFICATE && initAuthType == null && mCredential == null) {
        // send a certificate challenge request
        issueAuthenticationChallenge(AuthenticationChallenge.Type.CERTIFICATE_CHALLENGE, new HttpResponseException(HttpURLConnection.HTTP_FORBIDDEN, "Forbidden"));
      }

      // get the portal information
      mPortalInfo = fetchPortalInfo();
      CancellationCheck.throwIfCancelled();

    } catch (IOException e) {

      // On any IO failure with a credential set, this portal's key and credential are passed to
      // the shared cache's setInvalid() before the exception is rethrown.
      if (mCredential != null && credentialKey != null) {
        CredentialCache.getInstance().setInvalid(credentialKey, mCredential);
      }

      // rethrow so we don't incorrectly continue
      throw e;
    }

    // For token portals the first PortalInfo fetch is made without a credential. A challenge is
    // raised only if that info reports PRIVATE access or the portal was created with
    // loginRequired.
    if (authType == AuthenticationType.TOKEN && mCredential == null && (mPortalInfo.getAccess() == PortalInfo.Access.PRIVATE || mLoginRequired)) {

      // if a portal access level is private or a login is required, then authentication is required

      // attempt to fetch a cached credential
      loadCachedCredential();

      if (mCredential == null) {
        // check if custom settings for OAuth authentication are set for the portal
        OAuthConfiguration oAuthConfiguration = null;
        try {
          // A malformed URL is treated as having no OAuth configuration. The challenge then falls
          // back to username/password.
          oAuthConfiguration = AuthenticationManager.getOAuthConfiguration(mPortalUrl);
        } catch (MalformedURLException e) {
          // no OAuth configuration is used
        }

        // by default the AuthenticationChallenge for username/password is presented
        AuthenticationChallenge.Type challengeType = AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE;

        // if OAuth is supported, and a configuration exists, update the AuthenticationChallenge type
        if (mPortalInfo.isSupportsOAuth() && oAuthConfiguration != null) {
          challengeType = AuthenticationChallenge.Type.OAUTH_CREDENTIAL_CHALLENGE;
        }

        // initiate the auth challenge process
        issueAuthenticationChallenge(challengeType, PortalRequestHelper.tokenRequiredError());
      }

      // get the portal information
      mPortalInfo = fetchPortalInfo();
      CancellationCheck.throwIfCancelled();
    }

    // get portal user
    if (mCredential != null) {
      mPortalUser = fetchPortalUser();

      // if a username has not been supplied, then use the response information
      if (mCredential.getUsername() == null) {
        // Only a UserCredential with no username gets one filled in, taken from the fetched user.
        // Other credential types keep a null username.
        if (mCredential instanceof UserCredential) {
          UserCredential userCredential = (UserCredential) mCredential;
          userCredential.setUsername(mPortalUser.getUsername());
        }
      }
    }
  }

  /**
   * Creates and executes an asynchronous background worker thread for portal authentication.
   * 
   * @return a ListenableFuture for tracking and monitoring the portal load task
   */
  private ListenableFuture<Void> startAuthenticationTask() {

    final ExecutableFuture<Void> task = new ExecutableFuture<>(new Callable<Void>() {

      @Override
      public Void call() throws IOException {

        Portal.this.authenticate();

        return null; // nothing returned
      }
    });

    // set the done listener for the portal load task
    task.addDoneListener(new Runnable() {

      @Override
      public void run() {

        // no error by default
        Throwable error = null;
        // get() rethrows a task failure wrapped in ExecutionException, so the cause is unwrapped
        // to report the real error. On success the error stays null and null is passed on.
        try {
          // trigger an ExecutionException in the case of a failure
          task.get();
        } catch (Exception e) {
          error = e;
          // extract the cause
          if (error instanceof ExecutionException) {
            error = e.getCause();
          }
        }

        // cancellations are not reported as load errors
        if (!(error instanceof CancellationException)) {
          // set the error in the loadable helper
          mJavaCorePortal.finishLoading(error);
        }
      }
    });

    // fire the portal load task
    TaskExecutor.getInstance().execute(task);

    // return the future so that the task can be tracked
    return task;
  }

  /**
   * Fetches a cached credential for the portal url.
   * 
   * Reads a credential from the shared credential cache. This method waits until a cached credential is no longer
   * checking validity before reading the cached value.
   * 
   * @throws IOException on network or IO error
   */
  private void loadCachedCredential() throws IOException {

    URL portalUrl = new URL(mPortalUrl);
    String host = PortalRequestHelper.getServerKey(portalUrl);

    // get a cached credential
    Credential cachedCredential = null;
    CredentialCache.Entry cacheEntry = CredentialCache.getInstance().get(host);
    if (cacheEntry != null) {

      // The entry's monitor guards both the state check and the wait. Only the first caller that
      // finds the validity UNDETERMINED with isChecking() false flips it with setChecking(true) and takes the cached
      // credential itself. Any later caller that finds UNDETERMINED with isChecking() true waits on the
      // same monitor. Object.wait requires holding that monitor, so this block cannot be narrowed.
      synchronized (cacheEntry) {

        // verify that the cached credential is ready to be tested
        if (cacheEntry.getValidity() == CredentialCache.Validity.UNDETERMINED && !cacheEntry.isChecking()) {
          cacheEntry.setChecking(true);
          cachedCredential = cacheEntry.getCredential();
        } else {
          // wait until validity is no longer undetermined
          while (cacheEntry.getValidity() == CredentialCache.Validity.UNDETERMINED && cacheEntry.isChecking()) {
            try {
              cacheEntry.wait();
            } catch (InterruptedException e) {
              // keep the interrupt and stop waiting: the cached credential is not used
              Thread.currentThread().interrupt();
              break;
            }
          }

          // diverge based on validity
          CredentialCache.Validity validity = cacheEntry.getValidity();
          if (validity == CredentialCache.Validity.VALID) {
            // valid
            cachedCredential = cacheEntry.getCredential();
          } else if (validity == CredentialCache.Validity.INVALID) {
            // invalid
            CredentialCache.getInstance().setInvalid(host, mCredential);
          }
        }
      }
    }

    // load a cache credential
    if (cachedCredential != null) {
      // This goes through setCredential rather than a plain assignment. The cached credential is
      // therefore checked by validateCredentialChange, and credential changed listeners fire.
      setCredential(cachedCredential);
    }
  }

  /**
   * 
   * Fetches PortalInfo synchronously.
   * 
   * @return PortalInfo for the portal.
   * @throws IOException on network or IO error
   * @see PortalInfo
   */
  private PortalInfo fetchPortalInfo() throws IOException {

    String locale = getLocaleCode();
    PortalInfoRequest operation = new PortalInfoRequest(this, locale);
    PortalInfo portalInfo = operation.execute();
    // The info is linked to this portal before it is returned.
    portalInfo.setPortal(this);
    return portalInfo;
  }

  /**
   * 
   * Fetches the PortalUser of the portal.
   * 
   * @return The PortalUser for the portal.
   * @throws IOException on network or IO error
   * @see PortalUser
   */
  private PortalUser fetchPortalUser() throws IOException {

    String username = null;
    String culture = null;
    // Both values are null, so no username or culture is supplied to the request.
    PortalUserRequest operation = new PortalUserRequest(this, username, culture);
    PortalUser user = operation.execute();
    user.setPortal(this);
    return user;
  }

  private String toSecureUrlIfRequired(String url) {

    // Before portal info has loaded, the URL is returned as given. Once info reports all-SSL,
    // getUri and getSharingUrl return the PortalRequestHelper.toHttps form.
    boolean isSecure = mPortalInfo == null ? false : mPortalInfo.isAllSsl();
    return isSecure ? PortalRequestHelper.toHttps(url) : url;
  }

  private List<PortalItem> queryItemsForGroupQuery(String queryString) throws IOException {

    List<PortalItem> items;

    PortalQueryParameters groupQueryParameters = new PortalQueryParameters(queryString);
    List<PortalGroup> groups = queryGroups(groupQueryParameters).getResults();

    if (groups.size() == 0) {
      items = new ArrayList<>(0);
    } else {
      PortalQueryParameters queryParameters = new PortalQueryParameters();

      // Only the first group found by the query supplies items, capped at 25. No matching group
      // gives an empty list.
      queryParameters.setQueryForItemsInGroup(groups.get(0).getGroupId());
      queryParameters.setLimit(FETCH_METHOD_RESULTS_LIMIT);

      items = queryItems(queryParameters).getResults();
    }

    return items;
  }

  private Map<String, String> createQueryParameterMap(PortalQueryParameters queryParameters, boolean isItemQuery) {

    String organizationId = null;

    if (mPortalInfo != null) {
      organizationId = mPortalInfo.getOrganizationId();
    }

    // The organization id restricts searches unless the parameters allow public search. Before
    // portal info loads it is null, so no restriction is added.
    return queryParameters != null
        ? queryParameters.toQueryParameters(isItemQuery, queryParameters.isCanSearchPublic() ? null : organizationId)
        : null;
  }

  private void validateCredentialChange(Credential credential) {

    String credentialKey = getCredentialKey(mPortalUrl);

    // A null key from a malformed portal URL skips all checks. So does having no credential yet,
    // or setting an equal one.
    if (credentialKey != null && mCredential != null && !mCredential.equals(credential)) {
      CredentialCache cache = CredentialCache.getInstance();
      CredentialCache.Entry cacheEntry = cache.get(credentialKey);
      // The block applies only when the cache entry holds this very credential object, compared by
      // reference. A different object cached under the same key, or no entry, allows any change.
      if (cacheEntry == null || cacheEntry.getCredential() != mCredential) {
        return;
      }
      // Replacing the current credential is allowed only once its cache entry is INVALID. While
      // validation is UNDETERMINED or already VALID, the change throws and the old credential
      // stays set.
      switch (cacheEntry.getValidity()) {
        case INVALID:
          break;
        case UNDETERMINED:
          throw new IllegalStateException("Credential already set and validation is pending");
        case VALID:
          throw new IllegalStateException("Credential already set and validated");

        default:
          throw new UnsupportedOperationException("Unexpected CredentialCacheValidity");

      }
    }
  }

  /**
   * Returns null when the URL is malformed. Callers then skip all credential cache work.
   */
  private String getCredentialKey(String portalUrl) {

    String credentialKey = null;
    try {
      URL url = new URL(portalUrl);
      credentialKey = PortalRequestHelper.getServerKey(url);
    } catch (MalformedURLException e) {
      // do nothing
    }
    return credentialKey;
  }

  /**
   * Issues an AuthenticationChallenge and applies the credential from its response.
   * 
   * If the challenge is not issued or no credential is provided, the given exception is thrown.
   * 
   * @param challengeType AuthenticationChallenge.Type of the request.
   * @param exception IOException that is the cause of the AuthenticationChallengeRequest.
   * @throws IOException on network or IO error
   */
  private void issueAuthenticationChallenge(AuthenticationChallenge.Type challengeType, IOException exception) throws IOException {

    // A per-portal RequestConfiguration overrides the global one. When challenges are disabled,
    // the given exception is thrown at once.
    boolean issueChallenge =
        mRequestConfiguration != null ? mRequestConfiguration.isIssueAuthenticationChallenge() : RequestConfiguration.getGlobalRequestConfiguration()
            .isIssueAuthenticationChallenge();

    if (issueChallenge) { // only trigger authentication challenge if required
      AuthenticationChallenge challengeRequest = new AuthenticationChallenge(challengeType, exception, this, 0);

      AuthenticationChallengeResponse challengeResponse = AuthenticationChallenges.handle(challengeRequest);

      // Only the two CONTINUE actions supply a credential. A null response or any other action
      // falls through and throws the original exception.
      if (challengeResponse != null) {
        if (challengeResponse.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL) {
          // The credential is assigned directly, without setCredential. No validation runs and no
          // credential changed listeners fire.
          mCredential = (Credential) challengeResponse.getParam();
          return;
        } else if (challengeResponse.getAction() == AuthenticationChallengeResponse.Action.CONTINUE_AFTER_APPLYING_CLIENT_CERT) {
          mCredential = (Credential) challengeResponse.getParam();
          return;
        }
      }
    }

    // no authentication was provided
    throw exception;
  }

  private void handleCoreRequest(CoreRequest coreRequest) {

    boolean retainCookies = false;
    CoreStringDictionary parameters = coreRequest.getParameters();
    try {
      // Cookies are never retained here. The POST flag comes from the core request's method.
      ListenableFuture task = RequestExecutor.executeRequest(coreRequest, this, coreRequest.getUrl(),
          ConversionUtils.toMap(parameters), retainCookies, coreRequest.getMethod() == RequestMethod.POST);
      new PendingRequest(coreRequest, task, mPendingRequests).start();
    } finally {
      // dispose() is called on the parameters in finally, so it runs even if building the request task
      // throws.
      if (parameters != null) {
        parameters.dispose();
      }
    }
  }
}

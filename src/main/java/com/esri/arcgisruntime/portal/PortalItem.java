package com.esri.arcgisruntime.portal;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExceptionHelper;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.network.download.FileDownloadHelper;
import com.esri.arcgisruntime.internal.http.rest.portal.item.ItemLoadRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.ItemSharingRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.ItemSharingResponse;
import com.esri.arcgisruntime.internal.http.rest.portal.item.PortalItemCommentsRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.PortalItemDataRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.PortalItemGroupsRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.PortalItemThumbnailRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.ShareItemRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.ShareItemResponse;
import com.esri.arcgisruntime.internal.http.rest.portal.item.UnshareItemRequest;
import com.esri.arcgisruntime.internal.http.rest.portal.item.UnshareItemResponse;
import com.esri.arcgisruntime.internal.http.rest.portal.item.UpdateItemRequest;
import com.esri.arcgisruntime.internal.jni.CancelRequestCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreDataRequest;
import com.esri.arcgisruntime.internal.jni.CoreFileRequest;
import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import com.esri.arcgisruntime.internal.jni.CorePortalItem;
import com.esri.arcgisruntime.internal.jni.CorePortalItemAccess;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreStringDictionary;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.RequestMethod;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.portal.JavaCorePortalChild;
import com.esri.arcgisruntime.internal.portal.PortalLoadChecks;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.CoreDictionaryMap;
import com.esri.arcgisruntime.internal.util.CoreVectorList;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.FileUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.mapping.Item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A portal item (for example, a web map) represents a unique piece of information on a portal (for that
 * specific portal). An item is usually represented as content that contains (or references) more content.
 */
public final class PortalItem extends Item implements JsonSerializable {

  private List<String> mTypeKeywords;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;

  private final Portal mPortal;
  private final CorePortalItem mCorePortalItem;
  private final JavaCorePortalChild mJavaCorePortalChild;
  private final LoadableInner mJavaCorePortalChildLoadableImpl;
  private final LoadableInner mCorePortalItemLoadableImpl;
  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private static final String EXCEPTION_MSG_PORTAL_ITEM_MUST_HAVE_AN_ID = "PortalItem must have a portal item ID";
  private static final String INFO_FOLDER = "/info/";

  /**
   * Volatile because it is set in requestRequired and read and cleared from task done listeners
   * that run on executor threads.
   */
  private volatile CoreRequest mLoadRequestFromCorePortalItem;

  private String mUploadedThumbnailFileName;

  /**
   * Two loadables are kept. mCorePortalItemLoadableImpl is the public load state of this item.
   * mJavaCorePortalChildLoadableImpl fetches the item over Java networking when the core asks for
   * it. Requests from the core are turned into tasks tracked in mPendingRequests.
   */
  private PortalItem(Portal portal, CorePortalItem cortPortalItem) {
    ArgumentChecker.checkNotNull(portal, "portal");
    ArgumentChecker.checkNotNull(cortPortalItem, "corePortalItem");
    mPortal = portal;
    mCorePortalItem = cortPortalItem;
    // let superclass get an internal reference to our corePortalItem
    super.setCoreItem(mCorePortalItem);

    mJavaCorePortalChild = new JavaCorePortalChild();
    mJavaCorePortalChild.setJavaCorePortal(portal.getJavaCorePortal());

    mJavaCorePortalChildLoadableImpl = new LoadableInner(this, mJavaCorePortalChild, new RequestRequiredListener() {

      @Override
      public void requestRequired(final CoreRequest coreRequest) {
        // Clears any error from a previous failed attempt before fetching again.
        mJavaCorePortalChildLoadableImpl.setLoadError(null);
        ListenableFuture<byte[]> fetchTask = loadDataTask();
        new PendingRequest(coreRequest, fetchTask, mPendingRequests).start();
      }
    });
    // Both checks below throw unless the child failed while a core request is still held. Any path
    // that clears mLoadRequestFromCorePortalItem must therefore answer that request itself, as the
    // done listener in loadDataTask does.
    mJavaCorePortalChildLoadableImpl.setOnDoneLoadingInternal(new Runnable() {

      @Override
      public void run() {
        if (mJavaCorePortalChildLoadableImpl.getLoadStatus() != LoadStatus.FAILED_TO_LOAD) {
          throw new IllegalStateException("Unexpected state in JavaCorePortalChild internal done loading listener");
        }
        if (mLoadRequestFromCorePortalItem == null) {
          throw new IllegalStateException("Unexpected state in JavaCorePortalChild internal done loading listener");
        }

        // delegate done loading error to core request
        ArcGISRuntimeException error = mJavaCorePortalChildLoadableImpl.getLoadError();
        // The request is taken and the field cleared before answering, so a later requestRequired
        // call never sees a request that has already been answered. Each held request is released
        // exactly once, here or where it is replaced.
        final CoreRequest request = mLoadRequestFromCorePortalItem;
        mLoadRequestFromCorePortalItem = null;
        if (!request.isCanceled()) {
          // A user-defined failure wraps the throwable raised on the Java side, so the core
          // receives its cause rather than the wrapper. Other errors pass through unchanged.
          if (error.getErrorCode() == ErrorCode.COMMONUSERDEFINEDFAILURE.getValue()) {
            request.setResponse(null, error.getCause());
          } else {
            request.setResponse(null, error);
          }
        }
        request.release();
      }
    });

    // Dispatches core requests by request type and then by URL suffix.
    mCorePortalItemLoadableImpl = new LoadableInner(this, mCorePortalItem, new RequestRequiredListener() {

      @Override
      public void requestRequired(final CoreRequest coreRequest) {
        if (coreRequest instanceof CoreFileRequest) {
          // A new helper is created for each file request; only the most recent one is kept in the
          // field.
          mFileDownloadHelper = new FileDownloadHelper((CoreFileRequest) coreRequest, mPortal);
          ListenableFuture<?> fetchTask = RequestExecutor.executeFileRequest((CoreFileRequest) coreRequest, mFileDownloadHelper);
          new PendingRequest(coreRequest, fetchTask, mPendingRequests).start();
        }
        else if (coreRequest instanceof CoreDataRequest) {
          // Lower-cased with a fixed locale so suffix matching does not depend on the default
          // locale. The URL itself is passed on unchanged.
          final String lowerCaseUrl = coreRequest.getUrl().toLowerCase(Locale.ENGLISH);

          // Related items, thumbnails and resources go through the generic request executor. The
          // POST flag comes from the core request's method.
          if (lowerCaseUrl.endsWith("/relateditems") || lowerCaseUrl.contains("/info/thumbnail/")
                  || lowerCaseUrl.endsWith("/resources")) {
            final CoreStringDictionary multipartForm = coreRequest.getParameters();

            try {
              String url = coreRequest.getUrl();
              Map<String, String> form = ConversionUtils.toMap(multipartForm);

              ListenableFuture<?> fetchTask = RequestExecutor.executeRequest(
                  coreRequest, mPortal, url, form, false, coreRequest.getMethod() == RequestMethod.POST);
              new PendingRequest(coreRequest, fetchTask, mPendingRequests).start();
            } finally {
              // The native dictionary is disposed even when conversion or execution throws.
              if (multipartForm != null) {
                multipartForm.dispose();
              }
            }
          } else if (lowerCaseUrl.endsWith("/data")) {
            ListenableFuture<byte[]> fetchTask = fetchDataForRequest(coreRequest);
            new PendingRequest(coreRequest, fetchTask, mPendingRequests).start();
          } else {
            // Any other data URL is treated as the core's request for the item itself. It is
            // served by loading the Java-side child, which holds one core request at a time. The
            // request is accepted only while the child is NOT_LOADED or FAILED_TO_LOAD; a request
            // arriving while it is LOADING or LOADED throws.
            switch (mJavaCorePortalChildLoadableImpl.getLoadStatus()) {

              // Existing code reuses the java portal item for a
              // single core portal item request
              case NOT_LOADED:
              case FAILED_TO_LOAD:
                // cancel (delegate cancel to) any previous request and
                // setup the current one
                if (mLoadRequestFromCorePortalItem != null) {
                  mLoadRequestFromCorePortalItem.release();
                }
                mLoadRequestFromCorePortalItem = coreRequest;
                // A cancel from the core is routed to the child loadable's cancelLoad.
                mLoadRequestFromCorePortalItem.setCancelRequestCallbackListener(mCoreCancelRequestCallbackListener);

                // A failed loadable has to be restarted with retryLoadAsync; loadAsync is used
                // only for the first attempt.
                if (mJavaCorePortalChildLoadableImpl.getLoadStatus() == LoadStatus.NOT_LOADED) {
                  mJavaCorePortalChildLoadableImpl.loadAsync();
                } else {
                  mJavaCorePortalChildLoadableImpl.retryLoadAsync();
                }

                break;
              default:
                throw new IllegalStateException("Unexpected load request from CorePortalItem");
            }
          }
        } else {
          // Only file and data requests are served; any other request type throws.
          throw new UnsupportedOperationException("Not implemented");
        }
      }
    });
  }

  /**
   * Creates an instance of {@code PortalItem} from a JSON {@code String}.
   *
   * @param json microformat as json
   * @param portal the portal associated with this portal item
   *
   * @return json as an {@code PortalItem}
   */
  public static PortalItem fromJson(String json, Portal portal) {
    ArgumentChecker.checkNotNull(json, "json");
    ArgumentChecker.checkNotNull(portal, "portal");
    return new PortalItem(portal, new CorePortalItem(json, portal.getInternal()));
  }

  @Override
  public String toJson() {
    return mCorePortalItem.toJson();
  }

  /**
   * Returns the unknown microformat for this object as a Map.
   * <p>
   * These values are in the JSON received by the {@link #fromJson(String, Portal)} method that the microformat
   * does not use.
   * <p>
   * @return a Map with the unknown microformat.
   */
  @Override
  public Map<String, Object> getUnknownJson() {
    // The wrapper is built on the first call and reused afterwards. The check is not synchronized.
    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new CoreDictionaryMap<>(mCorePortalItem.getUnknownJson()));
    }

    return mUnknownJson;
  }

  /**
   * Returns the unsupported microformat for this object as a Map.
   * <p>
   * These values are in the JSON received {@link #fromJson(String, Portal)} method that the microformat
   * does not currently support.
   * <p>
   * @return a Map with the unsupported microformat.
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {
    // A new unmodifiable wrapper is built on every call.
    return Collections.unmodifiableMap(new CoreDictionaryMap<>(mCorePortalItem.getUnsupportedJson()));
  }

  private FileDownloadHelper mFileDownloadHelper;

  /**
   * This field initializer runs before the constructor body, so the listener is already set when
   * requestRequired can first run, even though the declaration comes after the constructor.
   */
  private CancelRequestCallbackListener mCoreCancelRequestCallbackListener = new CancelRequestCallbackListener() {
    @Override
    public void cancelRequested() {
      mJavaCorePortalChildLoadableImpl.cancelLoad();
    }
  };

  public PortalItem(Portal portal, String itemId) {
    this(portal, createCorePortalItem(portal, itemId));
  }

  /**
   * The core item is created before the arguments are checked and has no item ID. Methods guarded
   * by checkPortalItemId therefore throw IllegalStateException while the ID is null or empty. Only
   * WEBMAP and FEATURE_COLLECTION are accepted; description, snippet and tags are optional.
   */
  public PortalItem(Portal portal, Type type, String title, String description, String snippet, Iterable<String> tags) {
    this(portal, createCorePortalItem(portal));
    ArgumentChecker.checkNotNull(type, "type");
    ArgumentChecker.checkNotNull(title, "title");
    if (type != Type.WEBMAP && type != Type.FEATURE_COLLECTION) {
      throw new IllegalArgumentException("Type of portal item to add must be WEBMAP or FEATURE_COLLECTION");
    }
    mCorePortalItem.setType(ConversionUtils.toCorePortalItemType(type));
    mCorePortalItem.setTitle(title);
    if (description != null) {
      mCorePortalItem.setDescription(description);
    }
    if (snippet != null) {
      mCorePortalItem.setSnippet(snippet);
    }
    if (tags != null) {
      // The native vector is created only for this call and disposed straight after it.
      CoreVector coreTags = ConversionUtils.toCoreVector(tags, String.class);
      mCorePortalItem.setTags(coreTags);
      coreTags.dispose();
    }
  }

  /**
   * Returns null for null input. Otherwise it wraps the item's portal in a new Portal instance.
   */
  public static PortalItem createFromInternal(CorePortalItem corePortalItem) {
    PortalItem portalItem = null;
    if (corePortalItem != null) {
      Portal portal = Portal.createFromInternal(corePortalItem.getPortal());
      portalItem = new PortalItem(portal, corePortalItem);
    }
    return portalItem;
  }

  private static CorePortalItem createCorePortalItem(Portal portal, String itemId) {
    ArgumentChecker.checkNotNull(portal, "portal");
    ArgumentChecker.checkNotNull(itemId, "itemId");
    return new CorePortalItem(portal.getInternal(), itemId);
  }

  private static CorePortalItem createCorePortalItem(Portal portal) {
    ArgumentChecker.checkNotNull(portal, "portal");
    return new CorePortalItem(portal.getInternal());
  }

  // cpp item property getters
  public Access getAccess() {
    return ConversionUtils.toAccess(mCorePortalItem.getAccess());
  }

  /**
   * Gets the average rating of the portal item. To obtain the total number of
   * ratings, use {@link #getRatingCount()}.
   *
   * @return the average user rating of this portal item
   */
  public float getAverageRating() {
    return mCorePortalItem.getAverageRating();
  }

  /**
   * Gets a text description of use restrictions or terms and conditions for the portal item.
   *
   * @return a text description of use restrictions or terms and conditions for the portal item
   */
  public String getAccessAndUseConstraintsHtml() {
    return mCorePortalItem.getAccessAndUseConstraintsHtml();
  }

  /**
   * Gets the name of the file the portal item is based on.
   *
   * @return the name of the file
   */
  public String getName() {
    return mCorePortalItem.getName();
  }

  /**
   * Gets the number of comments made about the portal item.
   *
   * @return the number of comments made about the portal item
   */
  public int getCommentCount() {
    return mCorePortalItem.getCommentCount();
  }

  /**
   * Gets the total number of ratings of the portal item.
   *
   * @return the total number of ratings of the portal item
   */
  public int getRatingCount() {
    return mCorePortalItem.getRatingCount();
  }

  /**
   * Gets the number of times the data for the portal item has been accessed.
   *
   * @return the number of times the data for the portal item has been accessed
   */
  public int getViewCount() {
    return mCorePortalItem.getViewCount();
  }

  /**
   * Gets the owner of the portal item.
   *
   * @return the owner of the portal item
   */
  public String getOwner() {return mCorePortalItem.getOwner();
  }

  /**
   * Gets the folder identifier for the folder containing the portal item.
   *
   * @return the folder identifier for the folder containing the portal item
   */
  public String getFolderId() {
    return mCorePortalItem.getFolderId();
  }

  /**
   * Gets the portal that this portal item belongs to.
   *
   * @return the portal that this portal item belongs to
   */
  public Portal getPortal() {
    return mPortal;
  }

  /**
   * Gets the size of the portal item in bytes.
   *
   * @return the size of the portal item in bytes
   */
  public long getSize() {
    return mCorePortalItem.getSize();
  }

  /**
   * Gets the name of the thumbnail image.
   *
   * @return the thumbnail file name of the item, the default value is null
   */
  public String getThumbnailFileName() {
    // A thumbnail name stored after an update takes precedence. Otherwise the name is the text
    // after the last "/info/" in the thumbnail URI, e.g. ".../items/abc/info/thumbnail/t.png"
    // gives "thumbnail/t.png". If there is no URI, no marker, or nothing after it, the result is
    // null.
    if (mUploadedThumbnailFileName != null) {
      return mUploadedThumbnailFileName;
    } else {
      CoreLoadableImage image = mCorePortalItem.getThumbnail();
      String thumbnailUrl = null;
      if (image != null) {
        thumbnailUrl = image.getUri();
      }
      String thumbnailFileName = null;
      if (thumbnailUrl != null) {
        int markerIndex = thumbnailUrl.lastIndexOf(INFO_FOLDER);
        if (markerIndex >= 0) {
          thumbnailFileName = thumbnailUrl.substring(markerIndex + INFO_FOLDER.length());
        }
      }
      if (!StringUtils.isNullOrEmpty(thumbnailFileName)) {
        return thumbnailFileName;
      } else {
        return null;
      }
    }
  }

  /**
   * Returns the Type of this PortalItem.
   *
   * To obtain the user-friendly version of this value, use {@link #getTypeName()}
   *
   * @return the type of the portal item as a known enum value
   * @see #getTypeName()
   */
  public Type getType() {
    return ConversionUtils.toPortalItemType(mCorePortalItem.getType());
  }

  /**
   * Returns the String value for the type of this PortalItem.
   *
   * To obtain a known portal item type, use {@link #getType()}
   *
   * @return the type of the portal item as a {@code String}.
   * @see #getType()
   */
  public String getTypeName() {
    return mCorePortalItem.getTypeName();
  }

  /**
   * Gets a list of sub-type keywords that describe the portal item. The values can indicate the type of map,
   * scene, or layer (for example, Search Layer, Scene Service, and Vector Tile Layer).
   *
   * @return a list of sub-type keywords that describe the portal item
   */
  public List<String> getTypeKeywords() {
    // The list is built on the first call, and the same instance is returned afterwards.
    if (mTypeKeywords == null) {
      mTypeKeywords = new CoreVectorList<>(mCorePortalItem.getTypeKeywords());
    }
    return mTypeKeywords;
  }

  // additions to jni corePortalItem

  public void setAccessAndUseConstraintsHtml(String accessAndUseConstraintsHtml) {
    mCorePortalItem.setAccessAndUseConstraintsHtml(accessAndUseConstraintsHtml);
  }

  @Override
  protected InputStream fetchData() throws IOException {
    PortalLoadChecks.requirePortalLoaded(mPortal);
    return new PortalItemDataRequest(mPortal, mCorePortalItem.getItemId()).fetch();
  }

  @Override
  public ListenableFuture<InputStream> fetchDataAsync() {
    checkPortalItemId();
    // checkPortalItemId throws on the caller's thread. Only the network fetch runs on the
    // TaskExecutor.
    ExecutableFuture<InputStream> task = new ExecutableFuture<>(new Callable<InputStream>() {

      @Override
      public InputStream call() throws Exception {
        return readData();
      }

      public InputStream readData() throws IOException {
        return fetchData();
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  // serves item data requests from the core
  private ListenableFuture<byte[]> fetchDataForRequest(final CoreRequest request) {
    final ExecutableFuture<byte[]> task = new ExecutableFuture<>(new Callable<byte[]>() {

      @Override
      public byte[] call() throws Exception {
        return fetchBytes();
      }

      public byte[] fetchBytes() throws IOException {
        return FileUtils.toByteArray(fetchData());
      }
    });
    // Answers the core request with the bytes or the unwrapped error once the fetch ends. If the
    // core has already canceled the request, no response is set.
    task.addDoneListener(new Runnable() {

      @Override
      public void run() {
        byte[] data = null;
        Throwable error;
        try {
          data = task.get();
          error = null;

        } catch (Exception e) {
          // Setting error to exception caused by execution failure OR interruptedException
          error = ExceptionHelper.unwrap(e);

        }

        // ensure request is not canceled
        if (!request.isCanceled()) {
          request.setResponse(data, error);
        }
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  private byte[] fetchThumbnail() throws IOException {
    // When no thumbnail name is known yet, the item must be loaded to learn it; otherwise a loaded
    // portal is enough.
    if (getThumbnailFileName() == null) {
      PortalLoadChecks.requireItemLoaded(this);
    } else {
      PortalLoadChecks.requirePortalLoaded(mPortal);
    }

    String thumbnailFileName = getThumbnailFileName();
    // A null or empty name completes the future with null instead of making a request.
    if (StringUtils.isNotEmpty(thumbnailFileName)) {
      return new PortalItemThumbnailRequest(mPortal, mCorePortalItem.getItemId(), thumbnailFileName).fetch();
    } else {
      return null;
    }
  }

  @Override
  public ListenableFuture<byte[]> fetchThumbnailAsync() {
    checkPortalItemId();
    ExecutableFuture<byte[]> task = new ExecutableFuture<>(new Callable<byte[]>() {

      @Override
      public byte[] call() throws Exception {
        return readThumbnail();
      }

      public byte[] readThumbnail() throws IOException {
        return fetchThumbnail();
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  // portal item comments

  private List<PortalItemComment> fetchComments() throws IOException {
    PortalLoadChecks.requirePortalLoaded(mPortal);
    // The list is wrapped so callers cannot modify it.
    return Collections
        .unmodifiableList(new PortalItemCommentsRequest(mPortal,
            mCorePortalItem.getItemId()).execute().getComments());
  }

  /**
   * Asynchronously fetches the portal item's comments via the network.
   *
   * @return a task with an unmodifiable list of comments that can be monitored for success or failure
   */
  public ListenableFuture<List<PortalItemComment>> fetchCommentsAsync() {
    checkPortalItemId();

    ExecutableFuture<List<PortalItemComment>> task = new ExecutableFuture<>(
        new Callable<List<PortalItemComment>>() {

          @Override
          public List<PortalItemComment> call() throws Exception {
            return readComments();
          }

          public List<PortalItemComment> readComments() throws IOException {
            return fetchComments();
          }
        });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  // portal item groups

  private PortalItemGroups fetchGroups() throws IOException {
    PortalLoadChecks.requirePortalLoaded(mPortal);
    return new PortalItemGroupsRequest(mPortal, mCorePortalItem.getItemId()).execute();
  }

  /**
   * Asynchronously fetches the portal item's group IDs via the network.
   *
   * <p>Returns an unmodifiable list of group IDs wrapped in a {@link PortalItemGroups} instance.
   *
   * @return a task wrapping an unmodifiable list of group IDs
   * that can be monitored for success or failure
   */
  public ListenableFuture<PortalItemGroups> fetchGroupsAsync() {
    checkPortalItemId();

    ExecutableFuture<PortalItemGroups> task = new ExecutableFuture<>(
        new Callable<PortalItemGroups>() {

          @Override
          public PortalItemGroups call() throws Exception {
            return readGroups();
          }

          public PortalItemGroups readGroups() throws IOException {
            return fetchGroups();
          }
        });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  // update item with modified JSON

  private void updateItemProperties() throws IOException {
    PortalLoadChecks.requireItemLoaded(this);
    // Null content means only the item's properties are sent, not its data.
    updateDataInternal(null);
  }

  /**
   * Updates the metadata of the portal item based on this object's properties.
   *
   * @return a ListenableFuture that can be used to monitor the result of the update
   */
  public ListenableFuture<Void> updateItemPropertiesAsync() {
    checkPortalItemId();
    // The ID and editing checks run on the calling thread, so they throw immediately instead of
    // failing the returned future.
    PortalLoadChecks.checkEditingAllowed();

    ExecutableFuture<Void> task = new ExecutableFuture<>(new Callable<Void>() {

      @Override
      public Void call() throws Exception {
        return updateProperties();
      }

      public Void updateProperties() throws IOException {
        updateItemProperties();
        return null;
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  /**
   * Updates the content of the portal item.
   *
   * @param jsonContent the new content for the item, if the portal item type
   * requires a JSON representation of its content, then it must be
   * passed in here.
   *
   * @throws IOException when the update request fails
   */
  public void updateData(String jsonContent) throws IOException {
    PortalLoadChecks.requireItemLoaded(this);
    updateDataInternal(jsonContent);
  }

  /**
   * Asynchronously updates the content of the portal item.
   *
   * @param jsonContent the new content for the item, if the portal item type
   * requires a JSON representation of its content, then it must be
   * passed in here.
   *
   * @return a ListenableFuture that can be used to monitor the result of the update
   */
  public ListenableFuture<Void> updateDataAsync(final String jsonContent) {
    checkPortalItemId();
    PortalLoadChecks.checkEditingAllowed();

    ExecutableFuture<Void> task = new ExecutableFuture<>(new Callable<Void>() {

      @Override
      public Void call() throws Exception {
        return updateContent();
      }

      public Void updateContent() throws IOException {
        updateData(jsonContent);
        return null;
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  // sharing

  private void shareWith(boolean everyone, boolean organization) throws IOException {
    // After sharing, access is read back from the server rather than derived from the flags passed
    // in.
    PortalLoadChecks.requireItemLoaded(this);
    new ShareItemRequest(mPortal, this, everyone, organization).execute();
    ItemSharingResponse result = fetchSharing();
    ItemSharingResponse.SharingInfo sharingInfo = result.getSharingInfo();
    setAccess(sharingInfo.getAccess());
  }

  /**
   * Asynchronously shares the portal item with the organization and/or everyone.
   *
   * @param everyone whether to share the portal item with everyone
   * @param organization whether to share the portal item with the organization
   * @return a ListenableFuture that can be used to monitor the result of the share operation
   */
  public ListenableFuture<Void> shareWithAsync(final boolean everyone, final boolean organization) {
    checkPortalItemId();
    PortalLoadChecks.checkEditingAllowed();

    ExecutableFuture<Void> task = new ExecutableFuture<>(new Callable<Void>() {

      @Override
      public Void call() throws Exception {
        return share();
      }

      public Void share() throws IOException {
        shareWith(everyone, organization);
        return null;
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  private List<String> shareWithGroupIds(Iterable<String> groupIds) throws IOException {
    PortalLoadChecks.requireItemLoaded(this);
    ShareItemResponse result = new ShareItemRequest(mPortal, this, groupIds)
        .execute();
    setAccess(fetchSharing().getSharingInfo().getAccess());
    return result.getSucceededGroupIds();
  }

  public ListenableFuture<List<PortalGroup>> shareWithGroupsAsync(final Iterable<PortalGroup> groups) {
    ArgumentChecker.checkNotNull(groups, "groups");
    checkPortalItemId();
    PortalLoadChecks.checkEditingAllowed();

    ExecutableFuture<List<PortalGroup>> task = new ExecutableFuture<>(new Callable<List<PortalGroup>>() {

      @Override
      public List<PortalGroup> call() throws Exception {
        return shareGroups();
      }

      public List<PortalGroup> shareGroups() throws IOException {
        // groups is iterated twice, here and in filterGroups, so the Iterable must support
        // repeated iteration.
        List<String> groupIds = getGroupIds(groups);
        List<String> successResults = shareWithGroupIds(groupIds);
        return filterGroups(groups, successResults);
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  private List<String> unshareWithGroupIds(Iterable<String> groupIds) throws IOException {
    PortalLoadChecks.requireItemLoaded(this);
    UnshareItemResponse result = new UnshareItemRequest(mPortal, this, groupIds)
        .execute();
    setAccess(fetchSharing().getSharingInfo().getAccess());
    return result.getSucceededGroupIds();
  }

  public ListenableFuture<List<PortalGroup>> unshareGroupsAsync(final Iterable<PortalGroup> groups) {
    ArgumentChecker.checkNotNull(groups, "groups");
    checkPortalItemId();
    PortalLoadChecks.checkEditingAllowed();

    ExecutableFuture<List<PortalGroup>> task = new ExecutableFuture<>(new Callable<List<PortalGroup>>() {

      @Override
      public List<PortalGroup> call() throws Exception {
        return unshareGroups();
      }

      public List<PortalGroup> unshareGroups() throws IOException {
        List<String> groupIds = getGroupIds(groups);
        List<String> successResults = unshareWithGroupIds(groupIds);
        return filterGroups(groups, successResults);
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

  /**
   * Sharing with everyone and the organization is cleared first, and then the current sharing is
   * read. If the item is still in groups, unsharing from them also refreshes access; otherwise
   * access is set directly. When no sharing info is returned, access is left unchanged.
   */
  private void unshareItem() throws IOException {
    PortalLoadChecks.requireItemLoaded(this);
    new ShareItemRequest(mPortal, this, false, false).execute();
    ItemSharingResponse result = fetchSharing();
    ItemSharingResponse.SharingInfo sharingInfo = result.getSharingInfo();
    if (sharingInfo != null) {
      if (sharingInfo.getGroupIds().size() > 0) {
        unshareWithGroupIds(sharingInfo.getGroupIds());
      } else {
        setAccess(sharingInfo.getAccess());
      }
    }
  }

  /**
   * Asynchronously unshares the portal item with the organization and everyone.
   * @return a ListenableFuture that can be used to monitor the result of the unshare operation
   */
  public ListenableFuture<Void> unshareAsync() {
    checkPortalItemId();
    PortalLoadChecks.checkEditingAllowed();

    ExecutableFuture<Void> task = new ExecutableFuture<>(new Callable<Void>() {

      @Override
      public Void call() throws Exception {
        return unshare();
      }

      public Void unshare() throws IOException {
        unshareItem();
        return null;
      }
    });
    TaskExecutor.getInstance().execute(task);
    return task;
  }

    // Loadable

  @Override
  public LoadStatus getLoadStatus() {
    return mCorePortalItemLoadableImpl.getLoadStatus();
  }

  @Override
  public ArcGISRuntimeException getLoadError() {
    return mCorePortalItemLoadableImpl.getLoadError();
  }

  @Override
  public void cancelLoad() {
    mCorePortalItemLoadableImpl.cancelLoad();
  }

  @Override
  public void loadAsync() {
    mCorePortalItemLoadableImpl.loadAsync();
  }

  @Override
  public void retryLoadAsync() {
    mCorePortalItemLoadableImpl.retryLoadAsync();
  }

  @Override
  public void addDoneLoadingListener(Runnable done) {
    mCorePortalItemLoadableImpl.addDoneLoadingListener(done);
  }

  @Override
  public boolean removeDoneLoadingListener(Runnable done) {
    return mCorePortalItemLoadableImpl.removeDoneLoadingListener(done);
  }

  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mCorePortalItemLoadableImpl.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mCorePortalItemLoadableImpl.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  @Override
  public CorePortalItem getInternal() {
    return mCorePortalItem;
  }

  void setUploadedThumbnailFileName(String uploadedThumbnailFileName) {
    this.mUploadedThumbnailFileName = uploadedThumbnailFileName;
  }

  /*
   * Internal use only: package-private setters for item properties.
   */

  void setAccess(Access access) {
    // An access value with no core equivalent leaves the stored access unchanged.
    CorePortalItemAccess corePortalItemAccess = ConversionUtils.toCorePortalItemAccess(access);
    if (corePortalItemAccess != null) {
      mCorePortalItem.setAccess(corePortalItemAccess);
    }
  }

  void setDescription(String description) {
    mCorePortalItem.updateDescription(description);
  }

  void setSnippet(String snippet) {
    mCorePortalItem.updateSnippet(snippet);
  }

  void setTitle(String title) {
    mCorePortalItem.updateTitle(title);
  }

  /**
   * Throws for a null or empty item ID, and never for a missing portal.
   */
  private void checkPortalItemId() {
    if (StringUtils.isNullOrEmpty(mCorePortalItem.getItemId())) {
      throw new IllegalStateException(EXCEPTION_MSG_PORTAL_ITEM_MUST_HAVE_AN_ID);
    }
  }

  private List<String> getGroupIds(Iterable<PortalGroup> groups) {
    List<String> groupIds = new ArrayList<>();
    for (PortalGroup group : groups) {
      groupIds.add(group.getGroupId());
    }
    return groupIds;
  }

  /**
   * Keeps the input groups whose IDs the server reported as succeeded, in the order of
   * successResults. IDs that match no input group are dropped, and the first matching group wins
   * when IDs repeat.
   */
  private List<PortalGroup> filterGroups(Iterable<PortalGroup> groups, List<String> successResults) {
    List<PortalGroup> results = new ArrayList<>();
    for (String id : successResults) {
      for (PortalGroup group : groups) {
        if (id.equals(group.getGroupId())) {
          results.add(group);
          break;
        }
      }
    }
    return Collections.unmodifiableList(results);
  }

  private byte[] fetchLoadData() throws IOException {
    return new ItemLoadRequest(mPortal, mCorePortalItem.getItemId()).fetch();
  }

  private ListenableFuture<byte[]> loadDataTask() {
    final ExecutableFuture<byte[]> task = new ExecutableFuture<byte[]>(new Callable<byte[]>() {

      @Override
      public byte[] call() throws Exception {
        return readLoadData();
      }

      public byte[] readLoadData() throws IOException {
        return fetchLoadData();
      }
    });
    // Answers the core request that triggered the load. The field is read and cleared before
    // finishLoading, so the internal done listener on the child never answers the same request a
    // second time.
    task.addDoneListener(new Runnable() {

      public void run() {
        byte[] data = null;
        Throwable error;
        try {
          data = task.get();
          error = null;
        } catch (Exception e) {
          // Setting error to exception caused by execution failure OR interruptedException
          error = ExceptionHelper.unwrap(e);
          data = null;
        }

        // delegate request done loading to java child portal child who takes care of state changes
        // after this done loading has been triggered, the listener registered above on the
        // mJavaCorePortalChildLoadableImpl will be able to handle errors
        final CoreRequest request = mLoadRequestFromCorePortalItem;
        mLoadRequestFromCorePortalItem = null;
        // Success or failure is handed to the child first, so its load status changes before the
        // core gets the response.
        mJavaCorePortalChild.finishLoading(error);
        // a load cancelled meanwhile has answered and released its request already
        if (request == null) {
          return;
        }

          // ignore request if canceled
        if (!request.isCanceled()) {
          // delegate request done loading to the core
          request.setResponse(data, error);
        }

        // request is done, can be deleted
        request.release();
      }
    });
    TaskExecutor.getInstance().execute(task);

    return task;
  }

  private void updateDataInternal(String content) throws IOException {
    UpdateItemRequest request = new UpdateItemRequest(mPortal, this, content);
    // A non-success response throws IOException. On success the thumbnail name from the response
    // replaces the stored one, even when it is null, and from then on getThumbnailFileName returns
    // it.
    if (!request.fetch().isSuccess()) {
      throw new IOException("Bad response to portal item update request");
    } else {
      // if the portal item has been updated with a new thumbnail, save the thumbnail file name
      mUploadedThumbnailFileName = request.getThumbnailFileName();
    }
  }

  private ItemSharingResponse fetchSharing() throws IOException {
    return new ItemSharingRequest(mPortal, this).execute();
  }

    /**
     * Represents the type of a portal item.
     */
  public enum Type {

    /**
     * Each constant carries the portal's display name for the type, which toString returns.
     */
    WEBMAP("Web Map"), CITY_ENGINE_WEB_SCENE("CityEngine Web Scene"), WEB_SCENE("Web Scene"),
    VR_360_EXPERIENCE("360 VR Experience"), PRO_MAP("Pro Map"),
    FEATURE_SERVICE("Feature Service"), MAP_SERVICE("Map Service"), IMAGE_SERVICE ("Image Service"),
    KML("KML"), KML_COLLECTION("KML Collection"), WMS("WMS"), WFS("WFS"), WMTS("WMTS"),
    FEATURE_COLLECTION("Feature Collection"), FEATURE_COLLECTION_TEMPLATE("Feature Collection Template"),
    GEODATA_SERVICE("Geodata Service"), GLOBE_SERVICE("Globe Service"), VECTOR_TILE_SERVICE("Vector Tile Service"),
    SCENE_SERVICE("Scene Service"), RELATIONAL_DATABASE_CONNECTION("Relational Database Connection"),
    GEOMETRY_SERVICE("Geometry Service"),
    GEOCODING_SERVICE("Geocoding Service"), NETWORK_ANALYSIS_SERVICE("Network Analysis Service"),
    GEOPROCESSING_SERVICE("Geoprocessing Service"), WORKFLOW_MANAGER_SERVICE("Workflow Manager Service"),
    WEB_MAPPING_APPLICATION("Web Mapping Application"), MOBILE_APPLICATION("Mobile Application"),
    CODE_ATTACHMENT("Code Attachment"),
    OPERATIONS_DASHBOARD_ADDIN("Operations Dashboard Add In"), OPERATION_VIEW("Operation View"),
    OPERATIONS_DASHBOARD_EXTENSION("Operations Dashboard Extension"),
    NATIVE_APPLICATION("Native Application"),
    NATIVE_APPLICATION_TEMPLATE("Native Application Template"), NATIVE_APPLICATION_INSTALLER("Native Application Installer"),
    WORKFORCE_PROJECT("Workforce Project"), FORM("Form"),
    INSIGHTS_WORKBOOK("Insights Workbook"), INSIGHTS_MODEL("Insights Model"),
    INSIGHTS_PAGE("Insights Page"), DASHBOARD("Dashboard"),
    HUB_INITIATIVE("Hub Initiative"), HUB_SITE_APPLICATION("Hub Site Application"), HUB_PAGE("Hub Page"),
    APP_BUILDER_EXTENSION("AppBuilder Extension"), APP_BUILDER_WIDGET_PACKAGE("AppBuilder Widget Package"),
    SYMBOL_SET("Symbol Set"), COLOR_SET("Color Set"),
    SHAPEFILE("Shapefile"), FILE_GEODATABASE("File Geodatabase"), CSV("CSV"),
    CAD_DRAWING("CAD Drawing"), SERVICE_DEFINITION("Service Definition"),
    DOCUMENT_LINK("Document Link"), MICROSOFT_WORD("Microsoft Word"), MICROSOFT_POWERPOINT("Microsoft Powerpoint"),
    MICROSOFT_EXCEL("Microsoft Excel"), PDF("PDF"), IMAGE("Image"), VISIO_DOCUMENT("Visio Document"),
    IWORK_KEYNOTE("iWork Keynote"), IWORK_PAGES("iWork Pages"), IWORK_NUMBERS("iWork Numbers"),
    REPORT_TEMPLATE("Report Template"), STATISTICAL_DATA_COLLECTION("Statistical Data Collection"), NET_CDF("netCDF"),
    MAP_DOCUMENT("Map Document"), MAP_PACKAGE("Map Package"), MOBILE_BASEMAP_PACKAGE("Mobile Basemap Package"),
    MOBILE_MAP_PACKAGE("Mobile Map Package"), TILE_PACKAGE("Tile Package"),
    VECTOR_TILE_PACKAGE("Vector Tile Package"),
    PROJECT_PACKAGE("Project Package"), TASK_FILE("Task File"), ARCPAD_PACKAGE("ArcPad Package"),
    EXPLORER_MAP("Explorer Map"), GLOBE_DOCUMENT("Globe Document"),
    SCENE_DOCUMENT("Scene Document"), PUBLISHED_MAP("Published Map"), MAP_TEMPLATE("Map Template"),
    WINDOWS_MOBILE_PACKAGE("Windows Mobile Package"), LAYOUT("Layout"),
    PROJECT_TEMPLATE("Project Template"), LAYER("Layer"),
    LAYER_PACKAGE("Layer Package"), EXPLORER_LAYER("Explorer Layer"),
    SCENE_PACKAGE("Scene Package"), IMAGE_COLLECTION("Image Collection"),
    DESKTOP_STYLE("Desktop Style"), GEOPROCESSING_PACKAGE("Geoprocessing Package"),
    GEOPROCESSING_PACKAGE_PRO_VERSION("Geoprocessing Package (Pro version)"), GEOPROCESSING_SAMPLE("Geoprocessing Sample"),
    LOCATOR_PACKAGE("Locator Package"), RULE_PACKAGE("Rule Package"),
    RASTER_FUNCTION_TEMPLATE("Raster function template"), ARCGIS_PRO_CONFIGURATION("ArcGIS Pro Configuration"),
    WORKFLOW_MANAGER_PACKAGE("Workflow Manager Package"),
    DESKTOP_APPLICATION("Desktop Application"), DESKTOP_APPLICATION_TEMPLATE("Desktop Application Template"),
    CODE_SAMPLE("Code Sample"),
    DESKTOP_ADD_IN("Desktop Add In"), EXPLORER_ADD_IN("Explorer Add In"),
    ARCGIS_PRO_ADD_IN("ArcGIS Pro Add In"), SQLITE_GEODATABASE("SQLite Geodatabase"),
    MAP_AREA("Map Area"),
    UNKNOWN("unknown");

    private String mType;

    Type(String type) {
      mType = type;
    }

    @Override
    public String toString() {
      return mType;
    }
  }

  public enum Access {

    /**
     * toString returns the portal's access keyword, e.g. "org" for ORGANIZATION.
     */
    PRIVATE("private"), ORGANIZATION("org"), PUBLIC("public"), SHARED("shared"), UNKNOWN("unknown");

    private final String mStringValue;

    Access(String accessType) {
      mStringValue = accessType;
    }

    @Override
    public String toString() {
      return mStringValue;
    }
  }
}

package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.arcgisservices.RelationshipInfo;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreArcGISFeature;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreFeatureServiceRequest;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.util.ArrayList;
import java.util.List;

/**
 * A feature of an {@link ArcGISFeatureTable} that can be loaded and that supports attachments and related
 * features.
 */
public final class ArcGISFeature extends Feature implements Loadable {

  private final LoadableInner mLoadableInner;
  private final CoreArcGISFeature mCoreArcGISFeature;
  private ArcGISFeatureTable mArcGISFeatureTable;
  /**
   * Each PendingRequest registered in onServiceRequestRequired is given this list.
   */
  private final List<PendingRequest> mPendingRequests = new ArrayList<PendingRequest>();

  /**
   * Field initialisers run after the super constructor but before the rest of the constructor
   * body, so this listener exists when LoadableInner receives it.
   */
  private final RequestRequiredListener mCoreRequestRequiredCallbackListener = new RequestRequiredListener() {
    @Override
    public void requestRequired(CoreRequest request) {
      onServiceRequestRequired(request);
    }
  };

  /**
   * Constructs an {@code ArcGISFeature} from a {@link CoreArcGISFeature CoreArcGISFeature}.
   * 
   * @param coreArcGISFeature core arc gis feature
   */
  private ArcGISFeature(CoreArcGISFeature coreArcGISFeature) {
    super(coreArcGISFeature);
    mCoreArcGISFeature = coreArcGISFeature;
    // Every Loadable method below delegates to this object, which is given the request listener.
    mLoadableInner =
        new LoadableInner(this, mCoreArcGISFeature, mCoreRequestRequiredCallbackListener);
  }

  /**
   * Gets an {@code ArcGISFeature} from a core {@code ArcGISFeature}.
   * 
   * @param coreArcGISFeature core arc gis feature
   * @return a new {@code ArcGISFeature} created from the core arc gis feature
   */
  public static ArcGISFeature createFromInternal(CoreArcGISFeature coreArcGISFeature) {
    return coreArcGISFeature != null ? new ArcGISFeature(coreArcGISFeature) : null;
  }

  /**
   * Gets the feature table to which this feature belongs.
   * 
   * @return the feature table to which this feature belongs
   */
  @Override
  public ArcGISFeatureTable getFeatureTable() {
    // The table wrapper is built once and cached. A null result is not cached, so the lookup
    // repeats on the next call. The cast throws ClassCastException if the factory returns a table
    // of another type.
    if (mArcGISFeatureTable == null) {
      mArcGISFeatureTable =
          (ArcGISFeatureTable) ConversionUtils.createFeatureTable(mCoreArcGISFeature.getFeatureTable());
    }
    return mArcGISFeatureTable;
  }

  /**
   * Returns whether the attachments of the feature can be edited.
   */
  public boolean canEditAttachments() {
    return mCoreArcGISFeature.canEditAttachments();
  }

  /**
   * Returns whether the geometry of the feature can be updated.
   */
  public boolean canUpdateGeometry() {
    return mCoreArcGISFeature.canUpdateGeometry();
  }

  /**
   * Fetches the attachments associated with the current feature.
   */
  public ListenableFuture<List<Attachment>> fetchAttachmentsAsync() {

    CoreTask fetchAttachTask = mCoreArcGISFeature.fetchAttachments();

    CoreTaskFuture<List<Attachment>> result =
        new CoreTaskFuture<List<Attachment>>(fetchAttachTask) {
          @Override
          protected List<Attachment> convertResult(CoreElement coreResult) {
            // The core result array becomes the returned list of attachments.
            return ConversionUtils
                .<Attachment>toList(coreResult.getArray());
          }
        };

    return result;
  }

  /**
   * Adds the specified attachment data to the feature.
   * 
   * @param attachmentData attachment data
   * @param contentType content type
   * @param name name of file including extension
   * @return A {@code ListenableFuture} containing the added {@code Attachment}
   */
  public ListenableFuture<Attachment> addAttachmentAsync(byte[] attachmentData, String contentType, String name) {

    // The core call takes the name, content type and data in that order, which differs from this
    // method's parameter order.
    CoreTask addAttachmentTask = mCoreArcGISFeature.addAttachment(name, contentType, attachmentData);

    CoreTaskFuture<Attachment> result =
        new CoreTaskFuture<Attachment>(addAttachmentTask) {
          @Override
          protected Attachment convertResult(CoreElement coreResult) {
            return Attachment.createFromInternal(coreResult.getAttachment());
          }
        };

    return result;
  }

  /**
   * Updates an attachment for the feature. This can be used to rename the attachment, and/or update the content.
   * 
   * @param attachment attachment
   * @param attachmentData attachment data
   * @param contentType content type
   * @param name name of file including extension
   * @return A {@code ListenableFuture} containing no result
   */
  public ListenableFuture<Void> updateAttachmentAsync(Attachment attachment, byte[] attachmentData, String contentType, String name) {

    ArgumentChecker.checkNotNull(attachment, "attachment");
    ArgumentChecker.checkNotNull(attachmentData, "data");

    CoreTask updateAttachmentTask =
        mCoreArcGISFeature.updateAttachment(attachment.getInternal(), name, contentType, attachmentData);

    CoreTaskFuture<Void> result =
        new CoreTaskFuture<Void>(updateAttachmentTask) {
          @Override
          protected Void convertResult(CoreElement coreResult) {
            // Update and delete complete with no value, so the future's result is always null.
            return null;
          }
        };

    return result;
  }

  /**
   * Deletes the specified attachment from the feature.
   *
   * @param attachment attachment to delete from feature
   * @return A {@code ListenableFuture} containing no result
   */
  public ListenableFuture<Void> deleteAttachmentAsync(Attachment attachment) {

    ArgumentChecker.checkNotNull(attachment, "attachment");

    CoreTask deleteAttachmentTask = mCoreArcGISFeature.deleteAttachment(attachment.getInternal());

    CoreTaskFuture<Void> result =
        new CoreTaskFuture<Void>(deleteAttachmentTask) {
          @Override
          protected Void convertResult(CoreElement coreResult) {
            return null;
          }
        };

    return result;
  }
  /**
   * Deletes the specified attachments from the feature.
   * @param attachments attachments to delete from feature
   * @return A {@code ListenableFuture} containing no result
   */
  public ListenableFuture<Void> deleteAttachmentsAsync(Iterable<Attachment> attachments) {

    ArgumentChecker.checkNotNull(attachments, "attachments");

    // The attachments are converted into a native vector, which the delete task takes.
    CoreVector coreAttachments = ConversionUtils.toCoreVector(attachments, Attachment.class);

    CoreTask deleteAttachmentsTask = mCoreArcGISFeature.deleteAttachments(coreAttachments);

    CoreTaskFuture<Void> result =
        new CoreTaskFuture<Void>(deleteAttachmentsTask) {
          @Override
          protected Void convertResult(CoreElement coreResult) {
            return null;
          }
        };

    return result;
  }

  /**
   * Clears the cached attributes and refreshes the object identifier of the feature.
   *
   * @return true operation was successful
   */
  public boolean refreshObjectId() {
    // The cached attribute map is cleared before the refresh, so later reads rebuild it from the
    // core feature.
    clearAttributeMap();
    return mCoreArcGISFeature.refreshObjectId();
  }

  /**
   * Relates {@code this} {@code ArcGISFeature} and the {@code feature} to each other.
   *
   * @param feature the feature to be related to {@code this} {@code ArcGISFeature}
   */
  public void relateFeature(ArcGISFeature feature) {

    ArgumentChecker.checkNotNull(feature, "feature");

    // Both features' caches are cleared after the core call, because relating can change
    // attributes on either side.
    mCoreArcGISFeature.relateFeature(feature.getInternal());

    // need to reset the cached AttributeMap objects because the underlying attributes have changed.
    clearAttributeMap();
    feature.clearAttributeMap();
  }

  /**
   * Relates {@code this} {@code ArcGISFeature} and the {@code feature} to each other, using the given
   * {@code relationshipInfo}.
   *
   * @param feature the feature to be related to {@code this} {@code ArcGISFeature}
   * @param relationshipInfo the relationship information, may be {@code null}
   */
  public void relateFeature(ArcGISFeature feature, RelationshipInfo relationshipInfo) {

    ArgumentChecker.checkNotNull(feature, "feature");

    // A null relationshipInfo is passed to the core as null.
    mCoreArcGISFeature
        .relateFeatureWithInfo(feature.getInternal(), relationshipInfo != null ? relationshipInfo.getInternal() : null);

    // need to reset the cached AttributeMap objects because the underlying attributes have changed.
    clearAttributeMap();
    feature.clearAttributeMap();

  }

  /**
   * Removes the relationship between {@code this} {@code ArcGISFeature} and the {@code feature}.
   *
   * @param feature the feature whose relationship with {@code this} {@code ArcGISFeature} is to be removed
   */
  public void unrelateFeature(ArcGISFeature feature) {

    ArgumentChecker.checkNotNull(feature, "feature");

    mCoreArcGISFeature.unrelateFeature(feature.getInternal());

    // need to reset the cached AttributeMap objects because the underlying attributes have changed.
    clearAttributeMap();
    feature.clearAttributeMap();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public LoadStatus getLoadStatus() {
    return mLoadableInner.getLoadStatus();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArcGISRuntimeException getLoadError() {
    return mLoadableInner.getLoadError();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void cancelLoad() {
    mLoadableInner.cancelLoad();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void loadAsync() {
    mLoadableInner.loadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void retryLoadAsync() {
    mLoadableInner.retryLoadAsync();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addDoneLoadingListener(Runnable doneLoadingListener) {
    mLoadableInner.addDoneLoadingListener(doneLoadingListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeDoneLoadingListener(Runnable doneLoadingListener) {
    return mLoadableInner.removeDoneLoadingListener(doneLoadingListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
    return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
  }

  /**
   * Only feature service requests for a ServiceFeatureTable are handled. Anything else throws
   * UnsupportedOperationException back to the code that raised the request. The table is looked
   * up, and cached, before the type check.
   */
  private void onServiceRequestRequired(CoreRequest request) {

    ArcGISFeatureTable featureTable = getFeatureTable();

    // if the feature's table is not a service feature table we are unable to handle this
    // request type here
    if (!(request instanceof CoreFeatureServiceRequest) || !(featureTable instanceof ServiceFeatureTable)) {
      throw new UnsupportedOperationException("Not implemented");
    }

    ListenableFuture<?> future =
        RequestExecutor.executeServiceRequest(request, (ServiceFeatureTable) featureTable,
            request.getUrl(), false);

    // set the future as the response for the request once it completes
    new PendingRequest(request, future, mPendingRequests).start();
  }

  /**
   * Get the internal object.
   *
   * @return internal object
   */
  @Override
  public CoreArcGISFeature getInternal() {
    return mCoreArcGISFeature;
  }
}

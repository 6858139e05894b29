package com.esri.arcgisruntime.mapping.popup;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.concurrent.ThreadChecks;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.util.FileUtils;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.internal.wrappers.popup.CorePopupAttachment;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * Represents a {@link Attachment} of a PopupField of a popup.
 */
public final class PopupAttachment implements Loadable {

  /**
   * Define the types of supported attachment types.
   */
  public enum Type {
    IMAGE,
    VIDEO,
    DOCUMENT,
    OTHER
  }

  /**
   * Define the different edit states with PopupAttachments.
   */
  public enum EditState {
    ORIGINAL,
    ADDED,
    DELETED
  }

  private static final Map<Attachment, String> sFilepaths = new HashMap<>();

  private final List<PendingRequest> mPendingRequests = new ArrayList<>();
  private final CorePopupAttachment mCorePopupAttachment;
  private final LoadableInner mLoadableInner;
  private String mContentType;
  private String mName;
  private Attachment mAttachment;
  private String mFilePath;
  private EditState mEditState;
  private int mSize;

  private PopupAttachment() {

    mCorePopupAttachment = new CorePopupAttachment();
    mLoadableInner = new LoadableInner(this, mCorePopupAttachment, new RequestRequiredListener() {
      @Override
      public void requestRequired(CoreRequest coreRequest) {

        // Invoked from the native side as a request to load (data).
        ListenableFuture<Void> loadTask = PopupAttachment.this.loadDataAsync();
        new PendingRequest(coreRequest, loadTask, mPendingRequests).start();
      }
    });
  }

  protected PopupAttachment(Attachment attachment) {

    this();
    mAttachment = attachment;
    mEditState = EditState.ORIGINAL;
  }

  protected PopupAttachment(byte[] data, String name, String contentType) throws IOException {

    this();
    mSize = data.length;
    mName = name;
    mContentType = contentType;
    mEditState = EditState.ADDED;
    mFilePath = writeToTempFile(data, name, FileUtils.getFileExtension(contentType));
  }

  /**
   * @return the name of this attachment
   */
  public String getName() {

    return mAttachment != null ? mAttachment.getName() : mName;
  }

  /**
   * @return a string describing the content type of the attachment
   */
  public String getContentType() {

    return mAttachment != null ? mAttachment.getContentType() : mContentType;
  }

  /**
   * @return the size in bytes of this attachment
   */
  public long getSize() {

    return mAttachment != null ? mAttachment.getSize() : mSize;
  }

  public Attachment getAttachment() {
    return mAttachment;
  }

  /**
   * @return the Type of attachment (IMAGE, VIDEO, DOCUMENT or OTHER)
   */
  public Type getType() {

    String contentType = getContentType().toLowerCase();
    return contentType.startsWith("image") ? Type.IMAGE :
        contentType.startsWith("video") ? Type.VIDEO :
            contentType.equals("application/pdf") || contentType.equals("application/vnd.ms-excel") ||
                contentType.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") ||
                contentType.equals("application/msword") ||
                contentType.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document") ||
                contentType.equals("application/vnd.ms-powerpoint") ||
                contentType.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation") ||
                contentType.equals("text/html") ?
                Type.DOCUMENT : Type.OTHER;
  }

  /**
   * Returns an annotation of how the user has edited this attachment from its original representation.
   *
   * @return returns an enumeration showing the attachment has been edited
   */
  public EditState getEditState() {

    return mEditState;
  }

  protected void setEditState(EditState editState) {

    mEditState = editState;
  }

  protected void setAttachment(Attachment attachment) {
    mAttachment = attachment;
  }

  public String getFilePath() {
    return mFilePath;
  }

  /**
   * @return true if this PopupAttachment has associated data, false otherwise
   */
  public boolean isLocal() {

    return mAttachment == null || mAttachment.hasFetchedData();
  }

  /**
   * Creates a thumbnail after fetching the corresponding image data asynchronously.
   *
   * @param width the desired width of the thumbnail
   * @param height the desired height of the thumbnail
   * @return a ListenableFuture encapsulating a bitmap image
   */
  public ListenableFuture<Bitmap> createThumbnailAsync(final int width, final int height) {
    final ExecutableFuture<Bitmap> thumbnailTask = new ExecutableFuture<Bitmap>(
        new Callable<Bitmap>() {
          @Override
          public Bitmap call() throws Exception {
            Bitmap thumbnail = null;

            Type type = PopupAttachment.this.getType();
            if (PopupAttachment.this.mFilePath == null) {
              throw new IllegalStateException("Null path to temporary file");
            }

            if (type == Type.IMAGE || type == Type.VIDEO) {
              //Check for a temporary file that matches the given size parameters
              File file = new File(PopupAttachment.this.mFilePath);
              File parentFile = file.getParentFile();
              String fileName = file.getName();

              //Create updated string to compare file names
              final String tempFileName =
                  fileName.substring(0, fileName.indexOf(".")) + String.format("_%dx%d.", width, height)
                      + fileName.substring(fileName.indexOf(".") + 1, fileName.length());
              File tempFile = new File(parentFile, tempFileName);

              if (tempFile.exists()) {
                thumbnail = BitmapFactory.decodeFile(tempFile.getAbsolutePath());
              } else {

                if (PopupAttachment.this.getType() == Type.IMAGE) {
                  Bitmap decodedImage = BitmapFactory.decodeFile(PopupAttachment.this.mFilePath);
                  thumbnail = ThumbnailUtils.extractThumbnail(decodedImage, width, height);
                } else {
                  int kind = MediaStore.Images.Thumbnails.MINI_KIND;
                  if (width == height || width <= 96 && height <= 96) {
                    kind = MediaStore.Images.Thumbnails.MICRO_KIND;
                  }
                  thumbnail = ThumbnailUtils.createVideoThumbnail(PopupAttachment.this.mFilePath, kind);
                }

                if (thumbnail != null) {
                  boolean isCreated = tempFile.createNewFile();
                  if (isCreated) {
                    //Save image file
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
                    if (tempFileName.substring(tempFileName.indexOf(".") + 1, tempFileName.length())
                        .equalsIgnoreCase("png")) {
                      compressFormat = Bitmap.CompressFormat.PNG;
                    }
                    thumbnail.compress(compressFormat, 100, bos);
                    FileOutputStream thumbnailStream = new FileOutputStream(tempFile);
                    try {
                      thumbnailStream.write(bos.toByteArray());
                    } finally {
                      thumbnailStream.close();
                    }
                  }
                }
              }
            } else {
              // Currently, thumbnail creation is only supported for IMAGE and VIDEO types
              throw new UnsupportedOperationException("Thumbnail creation can only be done to attachments of type IMAGE or VIDEO");
            }

            return thumbnail;
          }
        });

    TaskExecutor.getInstance().execute(thumbnailTask);
    return thumbnailTask;
  }

  /**
   * Creates an image after fetching the corresponding image data asynchronously.
   *
   * @return a ListenableFuture encapsulating a bitmap image
   */
  public ListenableFuture<Bitmap> createFullImageAsync() {
    if (mFilePath == null) {
      throw new IllegalStateException("Null path to temporary file");
    } else if (getType() != Type.IMAGE) {
      throw new UnsupportedOperationException("Thumbnail creation can only be done to attachments of type IMAGE");
    } else {
      ExecutableFuture<Bitmap> imageTask = new ExecutableFuture<Bitmap>(
          new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
              return BitmapFactory.decodeFile(PopupAttachment.this.mFilePath);
            }
          });

      TaskExecutor.getInstance().execute(imageTask);

      return imageTask;
    }
  }

  /**
   * Fetches the data corresponding to the attachment object. This is done asynchronously and the future value
   * will be updated when the operation has succeeded or an error has occurred.
   */
  private ListenableFuture<Void> loadDataAsync() {

    final ExecutableFuture<Void> task = new ExecutableFuture<Void>(
        new Callable<Void>() {
          @Override
          public Void call() throws Exception {
            return runFetch();
          }

          Void runFetch() throws IOException {

            PopupAttachment.this.fetchDataIfNeeded();
            return null;
          }
        });

    task.addDoneListener(new Runnable() {
      @Override
      public void run() {
        Throwable error = null;
        try {
          task.get();
        } catch (Exception e) {
          error = e;
          if (error instanceof ExecutionException) {
            error = e.getCause();
          }
        }
        PopupAttachment.this.mCorePopupAttachment.finishLoad(error);
      }
    });

    TaskExecutor.getInstance().execute(task);
    return task;
  }

  /**
   * Fetches data if it has not yet been fetched.
   *
   * @throws IOException if the data could not be fetched
   */
  private void fetchDataIfNeeded() throws IOException {

    if (mAttachment != null) {
      if (mAttachment.hasFetchedData()) {
        mFilePath = sFilepaths.get(mAttachment);
      }

      if (!mAttachment.hasFetchedData() || StringUtils.isNullOrEmpty(mFilePath)) {
        ListenableFuture<InputStream> fetchTask = mAttachment.fetchDataAsync();

        try {
          mFilePath = writeToTempFile(FileUtils.toByteArray(fetchTask.get()),
              getName(), FileUtils.getFileExtension(getContentType()));
          sFilepaths.put(mAttachment, mFilePath);
        } catch (Exception e) {
          throw new IOException(e.getCause());
        }
      }
    }

    ThreadChecks.checkInterrupted();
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

  private String writeToTempFile(byte[] data, String name, String postFix) throws IOException {

    FileOutputStream outputStream = null;
    String filePath = null;

    try {
      int retryCount = 0;
      boolean notDone = true;
      while (notDone) {

        String cacheFolder = FileUtils.getTempDirectory();

        //Give temp file an additional identifier of up to 3 digits to help prevent name collisions
        int randomSuffix = new Random().nextInt(1000);
        File newDir = new File(cacheFolder, Long.toString(System.currentTimeMillis()) + randomSuffix);

        //If the directory was created
        if (newDir.mkdirs()) {
          String namePrefix = name;
          if (name.contains(".")) {
            namePrefix = name.substring(0, name.indexOf("."));
          }
          File newtempFile = new File(newDir, String.format("%s.%s", namePrefix, postFix));
          newtempFile.createNewFile();
          //Save filePath for future reference
          filePath = newtempFile.getAbsolutePath();
          notDone = false;
        }

        //Retry 5 times if there is an error creating the file
        if (notDone && ++retryCount >= 5) {
          notDone = false;
        }
      }

      outputStream = new FileOutputStream(filePath);
      outputStream.write(data);

    } catch (IOException e) {
      throw e;
    } finally {
      try {
        if (outputStream != null) {
          outputStream.close();
        }
      } catch (IOException e) {
        // Do nothing when closing fails
      }
    }

    return filePath;
  }
}

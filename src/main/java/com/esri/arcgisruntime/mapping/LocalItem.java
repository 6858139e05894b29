package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreByteArray;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import com.esri.arcgisruntime.internal.jni.CoreLocalItem;
import com.esri.arcgisruntime.internal.jni.DoneLoadingListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

/**
 * Wraps a CoreLocalItem. The thumbnail bytes are read from the core loadable image on first
 * success and kept for later calls.
 */
public final class LocalItem extends Item {

    private final DoneLoadingListener mCoreDoneLoadingCallbackListener;
    private final CoreLocalItem mCoreLocalItem;
    protected LoadableInner mLoadableImpl;
    /**
     * This gets a fresh one-count latch on each thumbnail load, always while mLock is held. That
     * way the shared callback counts down the latch of the load in progress.
     */
    private CountDownLatch mCountDownLatch;
    private byte[] mThumbnailResult = null;
    /**
     * Used to ensure thread-safe thumbnail loading
     */
    private final Object mLock = new Object();

    /**
     * @param coreLocalItem internal obj to wrap
     */
    private LocalItem(CoreLocalItem coreLocalItem) {
        super(coreLocalItem);
        mCoreLocalItem = coreLocalItem;
        mCoreDoneLoadingCallbackListener = new DoneLoadingListener() {
            @Override
            public void doneLoading(CoreError coreError) {
                // Counts down before looking at the error, so the waiting load is released whether
                // or not an error came back.
                mCountDownLatch.countDown();
                if (coreError != null) {
                    coreError.dispose();
                }
            }
        };
    }

    /**
     * Creates a LocalItem from a {@link CoreLocalItem}
     *
     * @param coreLocalItem internal obj to wrap
     * @return LocalItem
     */
    public static LocalItem createFromInternal(CoreLocalItem coreLocalItem) {
        // A null core item gives null, not a wrapper.
        return coreLocalItem != null ? new LocalItem(coreLocalItem) : null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CoreLocalItem getInternal() {
        return mCoreLocalItem;
    }

    /**
     * Gets the type of local item.
     *
     * @return Returns the {@link Type}
     */
    public Type getType() {
        return ConversionUtils.toLocalItemType(mCoreLocalItem.getType());
    }

    /**
     * Gets the ID of the portal item which this item was created from.
     *
     * @return ID of the portal item
     */
    public String getOriginalPortalItemID() {
        return mCoreLocalItem.getOriginalPortalItemID();
    }

    /**
     * Gets the path to local item.
     *
     * @return Returns local path to item
     */
    public String getPath() {
        return mCoreLocalItem.getPath();
    }

    /**
     * API not implemented.
     */
    @Override
    protected InputStream fetchData() throws IOException {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public ListenableFuture<InputStream> fetchDataAsync() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public LoadStatus getLoadStatus() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public ArcGISRuntimeException getLoadError() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public void cancelLoad() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public void loadAsync() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public void retryLoadAsync() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public void addDoneLoadingListener(Runnable r) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public boolean removeDoneLoadingListener(Runnable r) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * Internal thumbnail implementation
     *
     * @return byte[] of thumbnail img data
     * @throws InterruptedException CountdownLatch
     */
    private byte[] loadThumbnailData() throws InterruptedException {
        // Holding mLock for the whole load stops a second caller from replacing mCountDownLatch
        // while the first is still waiting. It also lets later callers reuse the stored bytes.
        synchronized (mLock) {
            // Only a non-null result is kept. When there is no image or no bytes, every call goes
            // back to the core item.
            if (mThumbnailResult == null) {
                CoreLoadableImage coreLoadableImage = mCoreLocalItem.getThumbnail();
                if (coreLoadableImage != null) {
                    // The latch must exist before the listener is registered and before load() is
                    // called. Otherwise an early callback would count down no latch, or the
                    // previous one, and await would not return.
                    mCountDownLatch = new CountDownLatch(1);
                    coreLoadableImage.setDoneLoadingListener(mCoreDoneLoadingCallbackListener);
                    coreLoadableImage.load();
                    // Waits with no timeout. An interrupt surfaces as InterruptedException from
                    // the future's callable.
                    mCountDownLatch.await();
                    CoreImage coreImage = coreLoadableImage.getImage();
                    coreLoadableImage.dispose();
                    CoreByteArray coreByteArray = null;
                    try {
                        coreByteArray = coreImage == null ? null : coreImage.getEncodedBuffer();
                        // A missing image or byte array leaves the cache empty.
                        mThumbnailResult = coreByteArray != null ? coreByteArray.getBytes() : null;
                    } finally {
                        if (coreImage != null) {
                            coreImage.dispose();
                        }
                        if (coreByteArray != null) {
                            coreByteArray.dispose();
                        }
                    }
                }
            }
            return mThumbnailResult;
        }
    }

    /**
     * Fetches the thumbnail image for this local item. If the item does not have a thumbnail the future will return
     * null.
     *
     * @return Future which returns the thumbnail image as a byte array.
     */
    @Override
    public ListenableFuture<byte[]> fetchThumbnailAsync() {
        // Each call creates a new future, but all of them share the bytes stored by
        // loadThumbnailData. A null value means the item has no thumbnail.
        ExecutableFuture<byte[]> future =
            new ExecutableFuture<>(new Callable<byte[]>() {
                @Override public byte[] call() throws Exception {
                    return loadThumbnailData();
                }
            });
        TaskExecutor.getInstance().execute(future);
        return future;
    }

    /**
     * The type of local item.
     */
    public enum Type {
        UNKNOWN,
        MOBILE_MAP,
        MOBILE_SCENE,
        MOBILE_MAP_PACKAGE
    }
}

/*
 * Wraps a native feature from an ArcGIS feature table and passes attachment, geometry and
 * relationship calls straight to the native handle. Calls that start asynchronous work return a
 * CoreTask built from the native task handle. Every Loadable2 method goes to a CoreLoadable,
 * created lazily over the same handle on first use, so status, errors and listeners live on that
 * one object. Disposal releases that loadable before it destroys the feature handle, and runs at
 * most once, whether from dispose or from the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature of an ArcGIS feature table: a loadable (its full attributes come from the service) with attachments and relationships.
 */
public class CoreArcGISFeature extends CoreFeature implements Loadable2 {

	/**
	 * Null until the first Loadable2 call, then kept for the object's life; releaseNative releases
	 * it only if it exists.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		// Initializes the runtime before any native method of this class can run.
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreArcGISFeature() {
	}

	public CoreFeatureTable getFeatureTable() {
		return CoreFeatureTable.createCoreFeatureTableFromHandle(nativeGetFeatureTable(getHandle()));
	}

	public boolean canEditAttachments() {
		return nativeCanEditAttachments(getHandle());
	}

	public boolean canUpdateGeometry() {
		return nativeCanUpdateGeometry(getHandle());
	}

	/**
	 * The attachments arrive through the returned task, not as a direct result.
	 */
	public CoreTask fetchAttachments() {
		return CoreTask.fromHandle(nativeFetchAttachments(getHandle()));
	}

	public boolean refreshObjectId() {
		return nativeRefreshObjectId(getHandle());
	}

	public CoreTask addAttachment(String name, String contentType, byte[] data) {
		return CoreTask.fromHandle(nativeAddAttachment(getHandle(), name, contentType, data));
	}

	public CoreTask updateAttachment(CoreAttachment attachment, String name, String contentType, byte[] data) {
		// A null attachment is passed as handle 0, the same convention the delete and relate calls
		// use for null arguments.
		return CoreTask.fromHandle(nativeUpdateAttachment(getHandle(), attachment != null ? attachment.getHandle() : 0, name,
				contentType, data));
	}

	public CoreTask deleteAttachment(CoreAttachment attachment) {
		return CoreTask.fromHandle(nativeDeleteAttachment(getHandle(), attachment != null ? attachment.getHandle() : 0));
	}

	public CoreTask deleteAttachments(CoreVector attachments) {
		return CoreTask.fromHandle(nativeDeleteAttachments(getHandle(), attachments != null ? attachments.getHandle() : 0));
	}

	public void relateFeature(CoreArcGISFeature feature) {
		nativeRelateFeature(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	/**
	 * Differs from relateFeature only in also passing a relationship info handle, 0 when it is
	 * null.
	 */
	public void relateFeatureWithInfo(CoreArcGISFeature feature, CoreRelationshipInfo relationshipInfo) {
		nativeRelateFeatureWithInfo(getHandle(), feature != null ? feature.getHandle() : 0,
				relationshipInfo != null ? relationshipInfo.getHandle() : 0);
	}

	public void unrelateFeature(CoreArcGISFeature feature) {
		nativeUnrelateFeature(getHandle(), feature != null ? feature.getHandle() : 0);
	}

	/**
	 * Synchronized so that two threads making the first loadable call share one CoreLoadable
	 * instead of each creating one.
	 */
	private synchronized CoreLoadable loadable() {
		if (mLoadable == null) {
			mLoadable = new CoreLoadable(getHandle());
		}
		return mLoadable;
	}

	@Override
	public CoreError getLoadError() {
		return loadable().getLoadError();
	}

	@Override
	public LoadStatus2 getLoadStatus() {
		return loadable().getLoadStatus();
	}

	@Override
	public void cancelLoad() {
		loadable().cancelLoad();
	}

	@Override
	public void load() {
		// load, retryLoad and cancelLoad create the loadable when needed, so a load can start
		// before any listener is set.
		loadable().load();
	}

	@Override
	public void retryLoad() {
		loadable().retryLoad();
	}

	@Override
	public void setDoneLoadingListener(DoneLoadingListener listener) {
		loadable().setDoneLoadingListener(listener);
	}

	@Override
	public void setLoadStatusChangedListener(LoadStatusChangedListener2 listener) {
		loadable().setLoadStatusChangedListener(listener);
	}

	@Override
	public void setRequestRequiredListener(RequestRequiredListener listener) {
		loadable().setRequestRequiredListener(listener);
	}

	/**
	 * Exceptions are printed rather than rethrown, so super.finalize still runs.
	 */
	@Override
	protected void finalize() throws Throwable {
		try {
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreArcGISFeature.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The public entry to the same once-only release the finalizer uses.
	 */
	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		// The first caller wins the compareAndSet; later calls, including finalization after an
		// explicit dispose, do nothing.
		if (mDisposed.compareAndSet(false, true)) {
			// The loadable, built over this feature's handle, is released first; only then is the
			// handle itself destroyed.
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroing the handle makes getHandle return 0 from then on.
			handle = 0;
		}
	}

	/**
	 * Each native method takes the feature handle first. Object arguments cross as handles, with 0
	 * for null.
	 */
	private static native void nativeDestroy(long handle);

	private static native long nativeGetFeatureTable(long handle);

	private static native boolean nativeCanEditAttachments(long handle);

	private static native boolean nativeCanUpdateGeometry(long handle);

	private static native long nativeFetchAttachments(long handle);

	private static native boolean nativeRefreshObjectId(long handle);

	private static native long nativeAddAttachment(long handle, String name, String contentType, byte[] data);

	private static native long nativeUpdateAttachment(long handle, long attachment, String name, String contentType, byte[] data);

	private static native long nativeDeleteAttachment(long handle, long attachment);

	private static native long nativeDeleteAttachments(long handle, long attachments);

	private static native void nativeRelateFeature(long handle, long feature);

	private static native void nativeRelateFeatureWithInfo(long handle, long feature, long relationshipInfo);

	private static native void nativeUnrelateFeature(long handle, long feature);
}

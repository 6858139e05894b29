/*
 * Wraps a table handle and picks the Java subclass from the engine's table type when the wrapper
 * is made. Property reads and the popup setter each go straight to the engine through the handle.
 * Load calls are forwarded to a CoreLoadable built lazily on the same handle, so no loadable
 * exists until the first load-related call. Release frees that loadable first and then destroys
 * the table handle, once only.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native feature table: a loadable with its fields, extent, spatial reference and popup definition. Subclasses add the properties of their kind.
 */
public class CoreFeatureTable implements Loadable2 {
	protected long handle;

	/**
	 * Created on first use by loadable() and null until then, which releaseNative checks.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreFeatureTable() {
	}

	/** The wrapper of the table's kind; null for 0. */
	public static CoreFeatureTable createCoreFeatureTableFromHandle(long handle) {
		// 0 means there is no native table, so no wrapper is made.
		if (handle == 0) {
			return null;
		}
		CoreFeatureTable result;
		FeatureTableType type = FeatureTableType.fromValue(nativeGetTableType(handle));
		// Only the service-table type is mapped; any other type throws
		// UnsupportedOperationException, and no wrapper takes the handle.
		switch (type) {
			case SERVICEFEATURETABLE:
				result = new CoreServiceFeatureTable();
				break;
			default:
				throw new UnsupportedOperationException("No core feature table of type " + type);
		}
		result.handle = handle;
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public CoreArray getFields() {
		return CoreArray.fromHandle(nativeGetFields(getHandle()));
	}

	public CoreEnvelope getExtent() {
		return CoreEnvelope.fromHandle(nativeGetExtent(getHandle()));
	}

	public CorePopupDefinition getPopupDefinition() {
		return CorePopupDefinition.fromHandle(nativeGetPopupDefinition(getHandle()));
	}

	public void setPopupDefinition(CorePopupDefinition popupDefinition) {
		// A null definition is sent as handle 0.
		nativeSetPopupDefinition(getHandle(), popupDefinition != null ? popupDefinition.getHandle() : 0);
	}

	/**
	 * Synchronized so that two threads making load calls at the same time share one CoreLoadable
	 * instead of each making its own.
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

	@Override
	protected void finalize() throws Throwable {
		try {
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreFeatureTable.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	/**
	 * Shared by dispose and finalize; compareAndSet makes the first caller the only one that
	 * releases. The loadable is released before the table handle it was built on is destroyed.
	 */
	private void releaseNative() {
		if (mDisposed.compareAndSet(false, true)) {
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeGetFields(long handle);

	private static native long nativeGetExtent(long handle);

	private static native long nativeGetPopupDefinition(long handle);

	private static native void nativeSetPopupDefinition(long handle, long popupDefinition);

	private static native int nativeGetTableType(long handle);
}

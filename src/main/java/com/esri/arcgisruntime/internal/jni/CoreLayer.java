/*
 * Wraps a native layer handle and reaches all its state through static native calls. The getters
 * and setters read and write name, id, scales, opacity, visibility and legend flags, while copy,
 * getItem and getSubLayerContents wrap the handles they get back. Loading goes through a
 * CoreLoadable built lazily on the same handle, and each Loadable2 method forwards to it.
 * createCoreLayerFromHandle, which copy also uses, chooses the subclass from the native layer
 * type. dispose and the finalizer share releaseNative, which frees the loadable and then the layer
 * once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native layer: a loadable with the common layer properties and the layer-content state (visibility, legend,
 * sublayers). Subclasses add the properties of their kind.
 */
public class CoreLayer implements Loadable2 {
	protected long handle;

	/**
	 * Created on first use by loadable(), shared by every load call, and released in
	 * releaseNative.
	 */
	private CoreLoadable mLoadable;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreLayer() {
	}

	/**
	 * The wrapper of the layer's kind; null for 0.
	 */
	public static CoreLayer createCoreLayerFromHandle(long handle) {
		if (handle == 0) {
			return null;
		}
		CoreLayer result;
		// Only image tiled layers and feature layers get a wrapper here; any other type throws
		// UnsupportedOperationException.
		LayerType type = LayerType.fromValue(nativeGetLayerType(handle));
		switch (type) {
			case IMAGETILEDLAYER:
				result = new CoreImageTiledLayer();
				break;
			case FEATURELAYER:
				result = new CoreFeatureLayer();
				break;
			default:
				throw new UnsupportedOperationException("No core layer of type " + type);
		}
		// The handle is assigned after construction because the protected constructors take none.
		result.handle = handle;
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getAttribution() {
		// UTF-8 bytes from native code; a null array gives a null string.
		byte[] value_buf = nativeGetAttribution(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getDescription() {
		byte[] value_buf = nativeGetDescription(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setDescription(String description) {
		nativeSetDescription(getHandle(), description);
	}

	public CoreEnvelope getFullExtent() {
		return CoreEnvelope.fromHandle(nativeGetFullExtent(getHandle()));
	}

	public String getId() {
		byte[] value_buf = nativeGetId(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setId(String id) {
		nativeSetId(getHandle(), id);
	}

	public double getMaxScale() {
		return nativeGetMaxScale(getHandle());
	}

	public void setMaxScale(double maxScale) {
		nativeSetMaxScale(getHandle(), maxScale);
	}

	public double getMinScale() {
		return nativeGetMinScale(getHandle());
	}

	public void setMinScale(double minScale) {
		nativeSetMinScale(getHandle(), minScale);
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setName(String name) {
		nativeSetName(getHandle(), name);
	}

	public float getOpacity() {
		return nativeGetOpacity(getHandle());
	}

	public void setOpacity(float opacity) {
		nativeSetOpacity(getHandle(), opacity);
	}

	/** A new layer of the same kind with the same source and settings. */
	public CoreLayer copy() {
		// The copy's native handle goes through the same type switch, so copying a layer of a kind
		// with no wrapper here throws.
		return createCoreLayerFromHandle(nativeCopy(getHandle()));
	}

	/** The item the layer was made from, or null. */
	public CoreItem getItem() {
		// createCoreItemFromHandle picks a portal item or a local item; a handle of 0 gives null.
		return CoreItem.createCoreItemFromHandle(nativeGetItem(getHandle()));
	}

	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	public boolean isIdentifyEnabled() {
		return nativeGetIsIdentifyEnabled(getHandle());
	}

	public boolean canChangeVisibility() {
		return nativeCanChangeVisibility(getHandle());
	}

	public boolean isVisible() {
		return nativeGetIsVisible(getHandle());
	}

	public void setVisible(boolean visible) {
		nativeSetVisible(getHandle(), visible);
	}

	public boolean canShowInLegend() {
		return nativeCanShowInLegend(getHandle());
	}

	public void setCanShowInLegend(boolean canShowInLegend) {
		nativeSetCanShowInLegend(getHandle(), canShowInLegend);
	}

	public CoreVector getSubLayerContents() {
		return CoreVector.fromHandle(nativeGetSubLayerContents(getHandle()));
	}

	public CoreTask fetchLegendInfos() {
		return CoreTask.fromHandle(nativeFetchLegendInfos(getHandle()));
	}

	public boolean isVisibleAtScale(double scale) {
		return nativeIsVisibleAtScale(getHandle(), scale);
	}

	/**
	 * synchronized so that concurrent first calls build a single CoreLoadable for this handle
	 * rather than several.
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
			// Shares its path with dispose, so a layer that was already disposed is not freed a
			// second time here.
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreLayer.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		// Only the first caller continues. The loadable, built on this handle, is released before
		// the layer handle is destroyed while that handle is still valid, and handle ends at 0.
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

	private static native byte[] nativeGetAttribution(long handle);

	private static native byte[] nativeGetDescription(long handle);

	private static native void nativeSetDescription(long handle, String description);

	private static native long nativeGetFullExtent(long handle);

	private static native byte[] nativeGetId(long handle);

	private static native void nativeSetId(long handle, String id);

	private static native double nativeGetMaxScale(long handle);

	private static native void nativeSetMaxScale(long handle, double maxScale);

	private static native double nativeGetMinScale(long handle);

	private static native void nativeSetMinScale(long handle, double minScale);

	private static native byte[] nativeGetName(long handle);

	private static native void nativeSetName(long handle, String name);

	private static native float nativeGetOpacity(long handle);

	private static native void nativeSetOpacity(long handle, float opacity);

	private static native long nativeGetSpatialReference(long handle);

	private static native boolean nativeGetIsIdentifyEnabled(long handle);

	private static native boolean nativeCanChangeVisibility(long handle);

	private static native boolean nativeGetIsVisible(long handle);

	private static native void nativeSetVisible(long handle, boolean visible);

	private static native boolean nativeCanShowInLegend(long handle);

	private static native void nativeSetCanShowInLegend(long handle, boolean canShowInLegend);

	private static native long nativeGetSubLayerContents(long handle);

	private static native long nativeFetchLegendInfos(long handle);

	private static native long nativeGetItem(long handle);

	private static native int nativeGetLayerType(long handle);

	private static native long nativeCopy(long handle);

	private static native boolean nativeIsVisibleAtScale(long handle, double scale);
}

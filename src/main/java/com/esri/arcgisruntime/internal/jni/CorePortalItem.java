/*
 * Wraps a native portal item whose handle field is inherited from CoreItem. Three constructors
 * create the native item from JSON, from an item ID or as a new item, each passing 0 for a null
 * portal; fromHandle wraps an existing handle. Getters call static native methods and turn byte
 * arrays into UTF-8 strings, ints into enums and handles into wrappers, while setters send values
 * straight through. Loading goes to a CoreLoadable built lazily on the same handle. releaseNative,
 * called from dispose or the finalizer, releases that loadable and then destroys the item, once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native portal item: an item of a portal, loaded from its JSON (which the engine asks Java for), or made
 * from JSON or as a new item; it reads and writes the item JSON.
 */
public class CorePortalItem extends CoreItem implements Loadable2 {

	/**
	 * Built on first use by loadable(); it stays null until a load method or a listener setter
	 * runs.
	 */
	private CoreLoadable mLoadable;

	/**
	 * Guards releaseNative, so the loadable and the native item are released once even if dispose
	 * and finalize both run.
	 */
	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CorePortalItem() {
	}

	/** The item of the JSON, in the portal. */
	public CorePortalItem(String json, CorePortal portal) {
		// A null portal is sent as handle 0, so no Java exception is thrown here.
		handle = nativeCreateWithJSON(json, portal != null ? portal.getHandle() : 0);
	}

	/** The item with the ID, still to be loaded. */
	public CorePortalItem(CorePortal portal, String itemId) {
		// Makes an item that knows only its ID; its other fields come from loading it through the
		// Loadable2 methods.
		handle = nativeCreateWithItemId(portal != null ? portal.getHandle() : 0, itemId);
	}

	/** A new item, not yet on the portal. */
	public CorePortalItem(CorePortal portal) {
		// Makes a native item with no item ID of its own, bound to the portal, or to 0 when the
		// portal is null.
		handle = nativeCreateWithPortal(portal != null ? portal.getHandle() : 0);
	}

	public static CorePortalItem fromHandle(long handle) {
		CorePortalItem result = null;
		if (handle != 0) {
			result = new CorePortalItem();
			result.handle = handle;
		}
		return result;
	}

	public CorePortal getPortal() {
		// A 0 handle gives null. Otherwise each call wraps the handle in a new CorePortal, which
		// destroys that handle when it is disposed or finalized.
		return CorePortal.fromHandle(nativeGetPortal(getHandle()));
	}

	public String getItemId() {
		byte[] value_buf = nativeGetItemId(getHandle());
		// Native strings arrive as UTF-8 bytes, and null stays null instead of becoming an empty
		// string.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CorePortalItemAccess getAccess() {
		// CorePortalItemAccess.fromValue throws IllegalArgumentException for any int other than 0
		// to 3.
		return CorePortalItemAccess.fromValue(nativeGetAccess(getHandle()));
	}

	public void setAccess(CorePortalItemAccess access) {
		// Sends the enum's int code. A null access throws NullPointerException before any native
		// call is made.
		nativeSetAccess(getHandle(), access.getValue());
	}

	public float getAverageRating() {
		return nativeGetAverageRating(getHandle());
	}

	public String getAccessAndUseConstraintsHtml() {
		byte[] value_buf = nativeGetAccessAndUseConstraintsHtml(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setAccessAndUseConstraintsHtml(String html) {
		nativeSetAccessAndUseConstraintsHtml(getHandle(), html);
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public int getCommentCount() {
		return nativeGetCommentCount(getHandle());
	}

	public int getRatingCount() {
		return nativeGetRatingCount(getHandle());
	}

	public int getViewCount() {
		return nativeGetViewCount(getHandle());
	}

	public String getOwner() {
		byte[] value_buf = nativeGetOwner(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getFolderId() {
		byte[] value_buf = nativeGetFolderId(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public long getSize() {
		// Returned as a long, so sizes beyond the int range are kept.
		return nativeGetSize(getHandle());
	}

	public CorePortalItemType getType() {
		return CorePortalItemType.fromValue(nativeGetType(getHandle()));
	}

	public void setType(CorePortalItemType type) {
		// As with setAccess, a null type fails on getValue before reaching native code.
		nativeSetType(getHandle(), type.getValue());
	}

	public String getTypeName() {
		byte[] value_buf = nativeGetTypeName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreVector getTypeKeywords() {
		// Wraps the native keyword vector in a new CoreVector on each call.
		return CoreVector.fromHandle(nativeGetTypeKeywords(getHandle()));
	}

	public void setTitle(String title) {
		nativeSetTitle(getHandle(), title);
	}

	public void setDescription(String description) {
		nativeSetDescription(getHandle(), description);
	}

	public void setSnippet(String snippet) {
		nativeSetSnippet(getHandle(), snippet);
	}

	public void setTags(CoreVector tags) {
		// A null tags vector is sent as handle 0.
		nativeSetTags(getHandle(), tags != null ? tags.getHandle() : 0);
	}

	public CoreDictionary getUnknownJson() {
		// getUnknownJson and getUnsupportedJson each wrap a native dictionary handle in a new
		// CoreDictionary on every call.
		return CoreDictionary.fromHandle(nativeGetUnknownJson(getHandle()));
	}

	public CoreDictionary getUnsupportedJson() {
		return CoreDictionary.fromHandle(nativeGetUnsupportedJson(getHandle()));
	}

	/** Sets the description, as an edit to save with the item. */
	public void updateDescription(String description) {
		nativeUpdateDescription(getHandle(), description);
	}

	/** Sets the snippet, as an edit to save with the item. */
	public void updateSnippet(String snippet) {
		nativeUpdateSnippet(getHandle(), snippet);
	}

	/** Sets the title, as an edit to save with the item. */
	public void updateTitle(String title) {
		nativeUpdateTitle(getHandle(), title);
	}

	public String toJson() {
		byte[] value_buf = nativeToJSON(getHandle());
		// Serializes the native item to JSON and decodes it from UTF-8; the result is null if
		// native code returns no bytes.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	/**
	 * Synchronized, so that concurrent first calls do not both pass the null check and build two
	 * CoreLoadables.
	 */
	private synchronized CoreLoadable loadable() {
		if (mLoadable == null) {
			// Built on this item's handle; releaseNative releases it before it destroys that
			// handle.
			mLoadable = new CoreLoadable(getHandle());
		}
		return mLoadable;
	}

	@Override
	public CoreError getLoadError() {
		// Each Loadable2 method goes through loadable(), so calling any of them creates the
		// CoreLoadable.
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
		// This listener serves the item's loading and goes to the loadable; it is separate from
		// the one set with CorePortal.setRequestRequiredCallback.
		loadable().setRequestRequiredListener(listener);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Calls the private releaseNative directly, so an override of dispose in a subclass
			// does not change what the finalizer frees.
			releaseNative();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePortalItem.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		releaseNative();
	}

	private void releaseNative() {
		// Only the first of dispose and finalize gets past compareAndSet.
		if (mDisposed.compareAndSet(false, true)) {
			// Null when no load method or listener setter ever ran; then only the native item is
			// destroyed.
			if (mLoadable != null) {
				mLoadable.release();
			}
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			// Zeroed, so later calls pass 0 instead of the freed address.
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native long nativeCreateWithJSON(String json, long portal);

	private static native long nativeCreateWithItemId(long portal, String itemId);

	private static native long nativeCreateWithPortal(long portal);

	private static native long nativeGetPortal(long handle);

	private static native byte[] nativeGetItemId(long handle);

	private static native int nativeGetAccess(long handle);

	private static native void nativeSetAccess(long handle, int access);

	private static native float nativeGetAverageRating(long handle);

	private static native byte[] nativeGetAccessAndUseConstraintsHtml(long handle);

	private static native void nativeSetAccessAndUseConstraintsHtml(long handle, String html);

	private static native byte[] nativeGetName(long handle);

	private static native int nativeGetCommentCount(long handle);

	private static native int nativeGetRatingCount(long handle);

	private static native int nativeGetViewCount(long handle);

	private static native byte[] nativeGetOwner(long handle);

	private static native byte[] nativeGetFolderId(long handle);

	private static native long nativeGetSize(long handle);

	private static native int nativeGetType(long handle);

	private static native void nativeSetType(long handle, int type);

	private static native byte[] nativeGetTypeName(long handle);

	private static native long nativeGetTypeKeywords(long handle);

	private static native void nativeSetTitle(long handle, String title);

	private static native void nativeSetDescription(long handle, String description);

	private static native void nativeSetSnippet(long handle, String snippet);

	private static native void nativeSetTags(long handle, long tags);

	private static native long nativeGetUnknownJson(long handle);

	private static native long nativeGetUnsupportedJson(long handle);

	private static native void nativeUpdateDescription(long handle, String description);

	private static native void nativeUpdateSnippet(long handle, String snippet);

	private static native void nativeUpdateTitle(long handle, String title);

	private static native byte[] nativeToJSON(long handle);
}

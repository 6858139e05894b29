/*
 * Creates an empty native popup definition or wraps an existing one, then reads and writes its
 * settings through static native methods. Title and description can be both set and read. Fields
 * and media are read as CoreArray handles, and four flags report whether editing, deleting,
 * geometry editing and attachments are allowed or shown. Strings go in as Java Strings but come
 * back as UTF-8 byte arrays that are decoded here. The native object is destroyed once, by dispose
 * or by the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native popup definition: how a popup of a feature shows it.
 */
public class CorePopupDefinition {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	/**
	 * Makes a fresh native definition; the resulting object owns it and destroys it on dispose.
	 */
	public CorePopupDefinition() {
		handle = nativeCreate();
	}

	/**
	 * Private, so that outside code wraps handles only through fromHandle, which refuses 0.
	 */
	private CorePopupDefinition(long handle) {
		this.handle = handle;
	}

	public static CorePopupDefinition fromHandle(long handle) {
		CorePopupDefinition result = null;
		if (handle != 0) {
			result = new CorePopupDefinition(handle);
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getDescription() {
		byte[] value_buf = nativeGetDescription(getHandle());
		// A null byte array from native code gives null rather than an empty string.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setDescription(String description) {
		nativeSetDescription(getHandle(), description);
	}

	public CoreArray getFields() {
		// Fields and media have getters only in this class; the returned arrays wrap native
		// handles.
		return CoreArray.fromHandle(nativeGetFields(getHandle()));
	}

	public boolean isAllowEdit() {
		return nativeGetIsAllowEdit(getHandle());
	}

	public boolean isAllowDelete() {
		return nativeGetIsAllowDelete(getHandle());
	}

	public boolean isAllowEditGeometry() {
		return nativeGetIsAllowEditGeometry(getHandle());
	}

	public boolean isShowAttachments() {
		return nativeGetIsShowAttachments(getHandle());
	}

	public CoreArray getMedia() {
		return CoreArray.fromHandle(nativeGetMedia(getHandle()));
	}

	public String getTitle() {
		byte[] value_buf = nativeGetTitle(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public void setTitle(String title) {
		nativeSetTitle(getHandle(), title);
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CorePopupDefinition.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	/**
	 * The flag is checked and set atomically, so a second call, or the finalizer after an explicit
	 * dispose, skips nativeDestroy.
	 */
	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate();

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetTitle(long handle);

	private static native void nativeSetTitle(long handle, String title);

	private static native byte[] nativeGetDescription(long handle);

	private static native void nativeSetDescription(long handle, String description);

	private static native long nativeGetFields(long handle);

	private static native boolean nativeGetIsAllowEdit(long handle);

	private static native boolean nativeGetIsAllowDelete(long handle);

	private static native boolean nativeGetIsAllowEditGeometry(long handle);

	private static native boolean nativeGetIsShowAttachments(long handle);

	private static native long nativeGetMedia(long handle);
}

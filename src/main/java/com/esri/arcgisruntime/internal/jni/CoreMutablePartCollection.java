package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native mutable part collection handle: an editable list of parts in one spatial
 * reference. Parts are held by reference, so edits made through a part reach the collection.
 */
public class CoreMutablePartCollection {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreMutablePartCollection() {
	}

	public CoreMutablePartCollection(CoreSpatialReference spatialReference) {
		handle = nativeCreate(spatialReference != null ? spatialReference.getHandle() : 0);
	}

	public static CoreMutablePartCollection fromHandle(long handle) {
		CoreMutablePartCollection result = null;
		if (handle != 0) {
			result = new CoreMutablePartCollection();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/** The spatial reference. */
	public CoreSpatialReference getSpatialReference() {
		return CoreSpatialReference.fromHandle(nativeGetSpatialReference(getHandle()));
	}

	/** The part at the index, live. */
	public CoreMutablePart getPart(long index) {
		return CoreMutablePart.fromHandle(nativeGetPart(getHandle(), index));
	}

	/** size. */
	public long getSize() {
		return nativeGetSize(getHandle());
	}

	/** isEmpty. */
	public boolean isEmpty() {
		return nativeGetIsEmpty(getHandle());
	}

	/** indexOf, by identity; -1 if absent. */
	public long indexOf(CoreMutablePart part) {
		return nativeIndexOf(getHandle(), part != null ? part.getHandle() : 0);
	}

	/** Sets the part at the index. */
	public void setPart(long index, CoreMutablePart part) {
		nativeSetPart(getHandle(), index, part != null ? part.getHandle() : 0);
	}

	/** Appends the part; returns its index. */
	public long addPart(CoreMutablePart part) {
		return nativeAddPart(getHandle(), part != null ? part.getHandle() : 0);
	}

	/** Inserts the part at the index. */
	public void insertPart(long index, CoreMutablePart part) {
		nativeInsertPart(getHandle(), index, part != null ? part.getHandle() : 0);
	}

	/** Removes the part at the index. */
	public void removePart(long index) {
		nativeRemovePart(getHandle(), index);
	}

	/** Removes all parts. */
	public void removeAll() {
		nativeRemoveAll(getHandle());
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreMutablePartCollection.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate(long spatialReference);

	private static native void nativeDestroy(long handle);

	private static native long nativeGetSpatialReference(long handle);

	private static native long nativeGetPart(long handle, long index);

	private static native long nativeGetSize(long handle);

	private static native boolean nativeGetIsEmpty(long handle);

	private static native long nativeIndexOf(long handle, long part);

	private static native void nativeSetPart(long handle, long index, long part);

	private static native long nativeAddPart(long handle, long part);

	private static native void nativeInsertPart(long handle, long index, long part);

	private static native void nativeRemovePart(long handle, long index);

	private static native void nativeRemoveAll(long handle);
}

/*
 * Drives a native job from Java. createCoreJobFromHandle and fromJson pick the subclass from the
 * native job type. start, pause and cancel pass control to the engine, and the getters read
 * status, progress, messages, error and server id. Each listener setter stores its listener in a
 * volatile field and registers this object with native code, which later calls the matching on...
 * method. dispose or the finalizer destroys the native job once.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native job: a long operation, often on a service, that goes through its statuses, reports progress and
 * messages, raises the requests it needs, and ends with a result or an error.
 */
public class CoreJob {
	protected long handle;

	/**
	 * Volatile because native code calls back on its own threads and must see the listener set
	 * most recently; null means no one is listening.
	 */
	private volatile RequestRequiredListener mRequestRequiredListener;

	private volatile CoreJobDoneCallbackListener mJobDoneListener;

	private volatile CoreJobChangedCallbackListener mJobChangedListener;

	private volatile CoreProgressChangedCallbackListener mProgressChangedListener;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreJob() {
	}

	/** The wrapper of the job's kind; null for 0. */
	public static CoreJob createCoreJobFromHandle(long handle) {
		// A zero handle means no job, so both factory paths, including fromJson, return null for
		// it.
		if (handle == 0) {
			return null;
		}
		CoreJob result;
		// The native type number picks the subclass. Only the four kinds below are handled, and
		// any other type throws before a wrapper is made.
		JobType type = JobType.fromValue(nativeGetJobType(handle));
		switch (type) {
			case EXPORTVECTORTILES:
				result = new CoreExportVectorTilesJob();
				break;
			case GENERATEOFFLINEMAP:
				result = new CoreGenerateOfflineMapJob();
				break;
			case DOWNLOADPREPLANNEDOFFLINEMAP:
				result = new CoreDownloadPreplannedOfflineMapJob();
				break;
			case OFFLINEMAPSYNC:
				result = new CoreOfflineMapSyncJob();
				break;
			default:
				throw new UnsupportedOperationException("No core job of type " + type);
		}
		// The subclass is built without a handle and gets it here, once its type is known.
		result.handle = handle;
		return result;
	}

	/** The job a toJson text describes, of its kind. */
	public static CoreJob fromJson(String json) {
		return createCoreJobFromHandle(nativeFromJSON(json));
	}

	public long getHandle() {
		return handle;
	}

	public String toJson() {
		// Native code returns UTF-8 bytes; null bytes give a null string.
		byte[] value_buf = nativeToJSON(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public CoreError getError() {
		return CoreError.fromHandle(nativeGetError(getHandle()));
	}

	/** The messages: elements holding CoreJobMessages. */
	public CoreArray getMessages() {
		return CoreArray.fromHandle(nativeGetMessages(getHandle()));
	}

	public int getProgress() {
		return nativeGetProgress(getHandle());
	}

	public CoreJobStatus getStatus() {
		return CoreJobStatus.fromValue(nativeGetStatus(getHandle()));
	}

	public String getServerJobId() {
		byte[] value_buf = nativeGetServerJobId(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public boolean start() {
		return nativeStart(getHandle());
	}

	public boolean pause() {
		return nativePause(getHandle());
	}

	public boolean cancel() {
		return nativeCancel(getHandle());
	}

	public void setRequestRequiredCallbackListener(RequestRequiredListener listener) {
		mRequestRequiredListener = listener;
		// Native code is given this wrapper, not the listener, so it calls onRequestRequired
		// below; null unregisters. The field is written first, so a callback that arrives right
		// after registering already finds the listener.
		nativeSetRequestRequiredCallback(getHandle(), listener != null ? this : null);
	}

	public void setJobDoneCallbackListener(CoreJobDoneCallbackListener listener) {
		mJobDoneListener = listener;
		nativeSetJobDoneCallback(getHandle(), listener != null ? this : null);
	}

	public void setJobChangedCallbackListener(CoreJobChangedCallbackListener listener) {
		mJobChangedListener = listener;
		nativeSetJobChangedCallback(getHandle(), listener != null ? this : null);
	}

	public void setProgressChangedCallbackListener(CoreProgressChangedCallbackListener listener) {
		mProgressChangedListener = listener;
		nativeSetProgressChangedCallback(getHandle(), listener != null ? this : null);
	}

	// Invoked from native code; a request nobody handles is cancelled.
	protected void onRequestRequired(long request) {
		// The request is wrapped before the listener is checked, so a request no one handles can
		// still be cancelled.
		CoreRequest coreRequest = CoreRequest.createCoreRequestFromHandle(request);
		// The volatile field is read once into a local, so a concurrent set to null between the
		// check and the call cannot cause a NullPointerException.
		RequestRequiredListener listener = mRequestRequiredListener;
		if (listener != null) {
			listener.requestRequired(coreRequest);
		} else if (coreRequest != null) {
			coreRequest.cancel();
		}
	}

	// Invoked from native code.
	protected void onJobDone() {
		// Same single read of the volatile field as the other callbacks; nothing happens when no
		// listener is set.
		CoreJobDoneCallbackListener listener = mJobDoneListener;
		if (listener != null) {
			listener.onJobDone();
		}
	}

	// Invoked from native code.
	protected void onJobChanged() {
		CoreJobChangedCallbackListener listener = mJobChangedListener;
		if (listener != null) {
			listener.onJobChanged();
		}
	}

	// Invoked from native code.
	protected void onProgressChanged() {
		CoreProgressChangedCallbackListener listener = mProgressChangedListener;
		if (listener != null) {
			listener.onProgressChanged();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreJob.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// compareAndSet makes dispose idempotent and lets it race safely with the finalizer; the
		// native job is destroyed once and handle is left at 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native void nativeDestroy(long handle);

	private static native int nativeGetJobType(long handle);

	private static native long nativeFromJSON(String json);

	private static native byte[] nativeToJSON(long handle);

	private static native long nativeGetError(long handle);

	private static native long nativeGetMessages(long handle);

	private static native int nativeGetProgress(long handle);

	private static native int nativeGetStatus(long handle);

	private static native byte[] nativeGetServerJobId(long handle);

	private static native boolean nativeStart(long handle);

	private static native boolean nativePause(long handle);

	private static native boolean nativeCancel(long handle);

	private static native void nativeSetRequestRequiredCallback(long handle, Object obj);

	private static native void nativeSetJobDoneCallback(long handle, Object obj);

	private static native void nativeSetJobChangedCallback(long handle, Object obj);

	private static native void nativeSetProgressChangedCallback(long handle, Object obj);
}

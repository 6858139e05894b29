package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps an asynchronous engine operation that ends with a result element or an error.
 */
public class CoreTask {
	protected long handle;

	/**
	 * Held strongly: the engine keeps this wrapper until the task ends, and the listener must live as long.
	 */
	private TaskCompletedListener mTaskCompletedListener;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreTask() {
	}

	public static CoreTask fromHandle(long handle) {
		CoreTask result = null;
		if (handle != 0) {
			result = new CoreTask();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	/**
	 * The listener is told once, when the task ends, also when it had already ended.
	 */
	public void setTaskCompletedListener(TaskCompletedListener listener) {
		mTaskCompletedListener = listener;
		nativeSetTaskCompletedCallback(getHandle(), this);
	}

	public void cancel() {
		nativeCancel(getHandle());
	}

	// Invoked from native code.
	protected void onTaskCompleted(long result, long error) {
		CoreElement element = CoreElement.fromHandle(result);
		CoreError coreError = CoreError.fromHandle(error);
		TaskCompletedListener listener = mTaskCompletedListener;
		if (listener != null) {
			listener.taskCompleted(element, coreError);
		} else {
			if (element != null) {
				element.dispose();
			}
			if (coreError != null) {
				coreError.dispose();
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreTask.\n" + ex.getMessage());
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

	private static native void nativeCancel(long handle);

	private static native void nativeDestroy(long handle);

	private static native void nativeSetTaskCompletedCallback(long handle, Object obj);
}

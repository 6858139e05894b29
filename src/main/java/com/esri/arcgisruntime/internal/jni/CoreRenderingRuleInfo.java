/*
 * Creates a native rendering rule from a name, or wraps an existing handle. Its description, help
 * and name are read as UTF-8 strings from native byte arrays. A wrapper from either the
 * constructor or fromHandle is destroyed once through dispose or the finalizer.
 */
package com.esri.arcgisruntime.internal.jni;

import com.esri.arcgisruntime.ArcGISRuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps a native rendering rule of an image service: its name, description and help.
 */
public class CoreRenderingRuleInfo {
	protected long handle;

	private final AtomicBoolean mDisposed = new AtomicBoolean(false);

	static {
		ArcGISRuntimeEnvironment.initialize();
	}

	protected CoreRenderingRuleInfo() {
	}

	public CoreRenderingRuleInfo(String name) {
		// nativeCreate builds the rule from the name alone; this class has no setters for the
		// description or help.
		handle = nativeCreate(name);
	}

	public static CoreRenderingRuleInfo fromHandle(long handle) {
		CoreRenderingRuleInfo result = null;
		if (handle != 0) {
			result = new CoreRenderingRuleInfo();
			result.handle = handle;
		}
		return result;
	}

	public long getHandle() {
		return handle;
	}

	public String getDescription() {
		byte[] value_buf = nativeGetDescription(getHandle());
		// Null bytes from native code give a null string; getHelp and getName decode in the same
		// way.
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getHelp() {
		byte[] value_buf = nativeGetHelp(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	public String getName() {
		byte[] value_buf = nativeGetName(getHandle());
		return value_buf != null ? new String(value_buf, StandardCharsets.UTF_8) : null;
	}

	@Override
	protected void finalize() throws Throwable {
		// An exception from dispose is printed rather than thrown, and super.finalize still runs
		// in the finally block.
		try {
			dispose();
		} catch (Exception ex) {
			System.err.println("Error - exception thrown in finalizer of CoreRenderingRuleInfo.\n" + ex.getMessage());
			ex.printStackTrace();
		} finally {
			super.finalize();
		}
	}

	public void dispose() {
		// Only the first caller gets past compareAndSet and destroys the native rule; the handle
		// is then 0.
		if (mDisposed.compareAndSet(false, true)) {
			if (getHandle() != 0) {
				nativeDestroy(getHandle());
			}
			handle = 0;
		}
	}

	private static native long nativeCreate(String name);

	private static native void nativeDestroy(long handle);

	private static native byte[] nativeGetDescription(long handle);

	private static native byte[] nativeGetHelp(long handle);

	private static native byte[] nativeGetName(long handle);
}

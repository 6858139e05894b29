package com.esri.arcgisruntime.internal.jni;

/**
 * Wraps a native elevation source that reads its heights from raster files.
 */
public class CoreRasterElevationSource extends CoreElevationSource {

	CoreRasterElevationSource() {
	}

	public CoreRasterElevationSource(CoreVector filePaths) {
		handle = nativeCreateWithFilePaths(filePaths != null ? filePaths.getHandle() : 0);
	}

	public static CoreRasterElevationSource fromHandle(long handle) {
		CoreRasterElevationSource result = null;
		if (handle != 0) {
			result = new CoreRasterElevationSource();
			result.handle = handle;
		}
		return result;
	}

	/** The file paths, a vector of strings. */
	public CoreVector getFilePaths() {
		return CoreVector.fromHandle(nativeGetFilePaths(getHandle()));
	}

	private static native long nativeCreateWithFilePaths(long filePaths);

	private static native long nativeGetFilePaths(long handle);
}

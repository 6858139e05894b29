package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreRasterElevationSource;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreVectorList;

import java.util.Collections;
import java.util.List;

/**
 * {@code RasterElevationSource} constructs an {@link ElevationSource} from one or more files containing raster
 * elevation data.
 */
public final class RasterElevationSource extends ElevationSource {

    /**
     * Built by getFilePaths on first call, then the same list is returned every time.
     */
    private List<String> mFilePaths;
    private final CoreRasterElevationSource mCoreRasterElevationSource;

    /**
     * Creates a RasterElevationSource object by providing a collection of files that contain raster elevation.
     *
     * @param fileNames files containing raster elevation
     */
    public RasterElevationSource(Iterable<String> fileNames) {
        // A static helper is needed because this(...) must come first, so ArgumentChecker.checkNotNull sees fileNames
        // before the core source is created.
        this(createCoreSource(fileNames));
    }

    /**
     * Creates a {@link RasterElevationSource} object from an internal {@link CoreRasterElevationSource}.
     *
     * @param coreRasterElevationSource internal {@link CoreRasterElevationSource}
     */
    private RasterElevationSource(CoreRasterElevationSource coreRasterElevationSource) {
        super(coreRasterElevationSource);
        mCoreRasterElevationSource = coreRasterElevationSource;
    }

    /**
     * Creates a {@link CoreRasterElevationSource} from the given file paths.
     *
     * @param fileNames files containing raster elevation
     * @return {@link CoreRasterElevationSource}
     */
    private static CoreRasterElevationSource createCoreSource(Iterable<String> fileNames) {
        ArgumentChecker.checkNotNull(fileNames, "filePaths");
        return new CoreRasterElevationSource(ConversionUtils.toCoreVector(fileNames, String.class));
    }

    /**
     * Returns an immutable list of file paths associated with the raster elevation source.
     *
     * @return The list of file paths.
     */
    public List<String> getFilePaths() {
        // Wrapped in unmodifiableList, so any attempt to change it throws
        // UnsupportedOperationException. The same list object is returned on each call.
        if (mFilePaths == null) {
            mFilePaths =
                Collections.unmodifiableList(new CoreVectorList<String>(
                    mCoreRasterElevationSource.getFilePaths()));
        }
        return mFilePaths;
    }

    /**
     * Creates a RasterElevationSource object from a {@link CoreRasterElevationSource}.
     *
     * @param coreRasterElevationSource internal object to wrap
     * @return RasterElevationSource object
     */
    public static RasterElevationSource createFromInternal(CoreRasterElevationSource coreRasterElevationSource) {
        // A null core source gives null, not a wrapper.
        return coreRasterElevationSource != null ? new RasterElevationSource(coreRasterElevationSource) : null;
    }

    /**
     * API not implemented.
     */
    @Override ListenableFuture<?> executeRequest(CoreRequest coreRequest) {
        throw new UnsupportedOperationException("Not implemented");
    }

    /**
     * API not implemented.
     */
    @Override public String getUri() {
        throw new UnsupportedOperationException("Not implemented");
    }
}

package com.esri.arcgisruntime.mapping.view;

import android.graphics.Point;

import com.esri.arcgisruntime.internal.jni.CoreLocationToScreenResult;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

/**
 * Contains a Point on the screen and a SceneLocationVisibility flag.
 */
public final class LocationToScreenResult {

    /**
     * The location visibility of the point.
     *
     * @see LocationToScreenResult
     */
    public enum SceneLocationVisibility {
        VISIBLE,
        HIDDEN_BY_BASE_SURFACE,
        HIDDEN_BY_EARTH,
        HIDDEN_BY_ELEVATION,
        NOT_ON_SCREEN
    }

    private final CoreLocationToScreenResult mCoreLocationToScreenResult;

    /**
     * Instances come only from createFromInternal, which never wraps null.
     */
    private LocationToScreenResult(CoreLocationToScreenResult locationToScreenResult) {

        mCoreLocationToScreenResult = locationToScreenResult;
    }

    /**
     * Returns the point on the screen.
     *
     * @return point on the screen, or null if it is not available
     */
    public Point getScreenPoint() {

        // Only a two-element array counts as a point; null or any other length gives null. The
        // casts truncate toward zero, so (10.7, -0.5) becomes (10, 0).
        double[] coordinates = mCoreLocationToScreenResult.getScreenPoint();
        if (coordinates != null && coordinates.length == 2) {
            return new Point((int) coordinates[0], (int) coordinates[1]);
        } else {
            return null;
        }
    }

    /**
     * Returns the {@link SceneLocationVisibility} of the point.
     *
     * @return SceneLocationVisibility flag
     */
    public SceneLocationVisibility getVisibility() {

        return ConversionUtils.sceneLocationVisibilityFromInternal(mCoreLocationToScreenResult.getVisibility());
    }

    /**
     * Creates a LocationToScreenResult from an internal counterpart.
     */
    public static LocationToScreenResult createFromInternal(CoreLocationToScreenResult coreLocationToScreenResult) {

        // A null core result maps to null rather than to an empty result.
        if (coreLocationToScreenResult != null) {
            return new LocationToScreenResult(coreLocationToScreenResult);
        } else {
            return null;
        }
    }
}

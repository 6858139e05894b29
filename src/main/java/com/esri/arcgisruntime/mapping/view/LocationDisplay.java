package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.os.Handler;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.mapping.view.DisplayUtils;
import com.esri.arcgisruntime.internal.thread.ThreadUtils;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.internal.jni.CoreLocationChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplayAutoPanMode;
import com.esri.arcgisruntime.internal.jni.CoreStatusChangedCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreAutoPanModeChangedCallbackListener;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.location.AndroidLocationDataSource;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.symbology.FillSymbol;
import com.esri.arcgisruntime.symbology.MarkerSymbol;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Displays the location provided by a {@link LocationDataSource}, with configurable symbols and auto pan modes.
 * <p>
 * The location display can be started using {@link #startAsync()} and stopped using {@link #stop()}.
 * </p>
 */
public final class LocationDisplay {

    /**
     * Only the data source, the symbol caches and the listener lists live here. Every other
     * setting is read from and written to the core display on each call.
     */
    private final CoreLocationDisplay mCoreLocationDisplay;
    private LocationDataSource mLocationDataSource;
    /**
     * Symbol caches are filled by the setters, by loadDefaultSymbols, or lazily by the getters
     * from the core display while they are still null.
     */
    private Symbol mAccuracySymbol;
    private Symbol mAcquiringSymbol;
    private Symbol mDefaultSymbol;
    private Symbol mPingAnimationSymbol;
    private Symbol mCourseSymbol;
    private Symbol mHeadingSymbol;

    /**
     * Created once in registerCoreCallbacks and handed to the core display, which calls them on
     * every change.
     */
    private CoreAutoPanModeChangedCallbackListener mCoreAutoPanModeChangedCallbackListener;
    private CoreLocationChangedCallbackListener mCoreLocationChangedCallbackListener;
    private CoreStatusChangedCallbackListener mCoreStatusChangedCallbackListener;
    /**
     * Copy-on-write lists let the core callbacks iterate a snapshot while listeners are added or
     * removed, including from inside a listener. Such changes take effect from the next event on.
     */
    private final List<LocationChangedListenerWrapper> mLocationChangedListeners = new CopyOnWriteArrayList<LocationChangedListenerWrapper>();
    private final List<AutoPanModeListenerWrapper> mAutoPanModeChangedListeners = new CopyOnWriteArrayList<AutoPanModeListenerWrapper>();
    private final List<DataSourceStatusListenerWrapper> mDataSourceStatusChangedListeners = new CopyOnWriteArrayList<DataSourceStatusListenerWrapper>();

    /**
     * Enumeration of auto pan modes.
     */
    public enum AutoPanMode {
        OFF,
        RECENTER,
        NAVIGATION,
        COMPASS_NAVIGATION;

        /**
         * Maps the core enum one to one. The default branch throws if the core reports a mode that
         * has no public counterpart. A null argument fails in the switch with a
         * NullPointerException.
         */
        private static AutoPanMode fromCoreAutoPanMode(CoreLocationDisplayAutoPanMode coreAutoPanMode) {
            AutoPanMode autoPanMode = null;
            switch (coreAutoPanMode) {
                case OFF:
                    autoPanMode = OFF;
                    break;
                case RECENTER:
                    autoPanMode = RECENTER;
                    break;
                case NAVIGATION:
                    autoPanMode = NAVIGATION;
                    break;
                case COMPASSNAVIGATION:
                    autoPanMode = COMPASS_NAVIGATION;
                    break;
                default:
                    throw new UnsupportedOperationException(
                            "Conversion from CoreLocationDisplayAutoPanMode " + coreAutoPanMode
                                    + " to AutoPanMode not supported."
                    );
            }
            return autoPanMode;
        }

        /**
         * Inverse of fromCoreAutoPanMode, so the two switches must list the same modes. A null
         * mode fails in the switch with a NullPointerException before the default branch is
         * reached.
         */
        private static CoreLocationDisplayAutoPanMode toCoreAutoPanMode(AutoPanMode autoPanMode) {
            CoreLocationDisplayAutoPanMode coreAutoPanMode = null;
            switch (autoPanMode) {
                case OFF:
                    coreAutoPanMode = CoreLocationDisplayAutoPanMode.OFF;
                    break;
                case RECENTER:
                    coreAutoPanMode = CoreLocationDisplayAutoPanMode.RECENTER;
                    break;
                case NAVIGATION:
                    coreAutoPanMode = CoreLocationDisplayAutoPanMode.NAVIGATION;
                    break;
                case COMPASS_NAVIGATION:
                    coreAutoPanMode = CoreLocationDisplayAutoPanMode.COMPASSNAVIGATION;
                    break;
                default:
                    throw new UnsupportedOperationException(
                            "Conversion from AutoPanMode " + autoPanMode
                                    + "to CoreLocationDisplayAutoPanMode not supported."
                    );
            }
            return coreAutoPanMode;
        }
    }

    /**
     * Listener interface for classes that want to receive location change events from the LocationDisplay.
     *
     * @see #setLocationDataSource(LocationDataSource)
     */
    public static interface LocationChangedListener {

        void onLocationChanged(LocationChangedEvent event);
    }

    /**
     * Listener interface for classes that want to receive auto pan mode change events from the LocationDisplay.
     */
    public static interface AutoPanModeChangedListener {

        void onAutoPanModeChanged(AutoPanModeChangedEvent event);
    }

    /**
     * Listener interface for classes that want to receive data source status changed events from the LocationDisplay.
     */
    public static interface DataSourceStatusChangedListener {

        void onStatusChanged(DataSourceStatusChangedEvent event);
    }

    /**
     * A DataSourceStatusChanged event.
     *
     * @see DataSourceStatusChangedListener
     */
    public static final class DataSourceStatusChangedEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final LocationDisplay mLocationDisplay;

        private final boolean mStarted;

        /**
         * EventObject rejects a null source with IllegalArgumentException, so the display must not
         * be null.
         */
        public DataSourceStatusChangedEvent(LocationDisplay locationDisplay, boolean isStarted) {

            super(locationDisplay);
            mLocationDisplay = locationDisplay;
            mStarted = isStarted;
        }

        /**
         * Narrows the return type so callers get the display without a cast.
         */
        @Override
        public LocationDisplay getSource() {

            return mLocationDisplay;
        }

        /**
         * Return the start or end of service. True if start, false if end.
         *
         * @return isStarted
         */
        public boolean isStarted() {

            return mStarted;
        }

        /**
         * Returns the error, if any, of the location display's data source.
         *
         * @return the data source's error, or null if there is no data source
         */
        public Throwable getError() {

            // Reads the data source when this is called, not when the event was created. After
            // setLocationDataSource the error comes from the new source.
            LocationDataSource dataSource = mLocationDisplay.getLocationDataSource();
            return dataSource != null ? dataSource.getError() : null;
        }
    }

    /**
     * An AutoPanModeChanged event.
     *
     * @see AutoPanModeChangedListener
     */
    public static final class AutoPanModeChangedEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final LocationDisplay mLocationDisplay;
        private final AutoPanMode mAutoPanMode;

        public AutoPanModeChangedEvent(LocationDisplay locationDisplay, AutoPanMode autoPanMode) {

            super(locationDisplay);
            mLocationDisplay = locationDisplay;
            mAutoPanMode = autoPanMode;
        }

        @Override
        public LocationDisplay getSource() {

            return mLocationDisplay;
        }

        /**
         * Returns the {@link com.esri.arcgisruntime.mapping.view.LocationDisplay.AutoPanMode} that the
         * {@link LocationDisplay} was changed to.
         *
         * @return AutoPanMode
         */
        public AutoPanMode getAutoPanMode() {

            return mAutoPanMode;
        }
    }

    /**
     * A LocationChanged event.
     *
     * @see LocationChangedListener
     */
    public static final class LocationChangedEvent extends EventObject {

        private static final long serialVersionUID = 1L;

        private final LocationDisplay mLocationDisplay;
        private final LocationDataSource.Location mLocation;

        public LocationChangedEvent(LocationDisplay locationDisplay, LocationDataSource.Location location) {

            super(locationDisplay);
            mLocationDisplay = locationDisplay;
            mLocation = location;
        }

        @Override
        public LocationDisplay getSource() {

            return mLocationDisplay;
        }

        /**
         * Returns the {@link LocationDataSource.Location} that the {@link LocationDisplay LocationDisplay's}
         * location was changed to.
         *
         * @return Location
         */
        public LocationDataSource.Location getLocation() {

            return mLocation;
        }
    }

    /**
     * Holds the listener and the handler used to dispatch events to it.
     */
    private static class LocationChangedListenerWrapper {

        private final LocationChangedListener mListener;
        private Handler mHandler;

        /**
         * The handler is bound to the thread that adds the listener, and only when that thread is
         * the UI thread. Listeners added on any other thread keep a null handler.
         */
        public LocationChangedListenerWrapper(LocationChangedListener listener) {

            mListener = listener;

            if (ThreadUtils.isUiThread()) {
                mHandler = new Handler();
            }
        }

        public LocationChangedListener getListener() {

            return mListener;
        }

        /**
         * Calls the listener inline when there is no handler or when the event already arrives on
         * the UI thread. Otherwise it posts the call to the UI thread, where it runs after the
         * core callback has returned.
         */
        public void dispatchEvent(final LocationChangedEvent event) {

            if (mHandler == null || ThreadUtils.isUiThread()) {
                mListener.onLocationChanged(event);
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        mListener.onLocationChanged(event);
                    }
                });
            }
        }
    }

    /**
     * Holds the listener and the handler used to dispatch events to it.
     */
    private static class AutoPanModeListenerWrapper {
        private final AutoPanModeChangedListener mListener;
        private Handler mHandler;

        /**
         * Same rule as LocationChangedListenerWrapper: a handler only when added on the UI thread.
         */
        public AutoPanModeListenerWrapper(AutoPanModeChangedListener listener) {
            mListener = listener;
            if (ThreadUtils.isUiThread()) {
                mHandler = new Handler();
            }
        }

        public AutoPanModeChangedListener getListener() {
            return mListener;
        }

        /**
         * Inline without a handler or on the UI thread, posted to the UI thread otherwise.
         */
        public void dispatchEvent(final AutoPanModeChangedEvent event) {
            if (mHandler == null || ThreadUtils.isUiThread()) {
                mListener.onAutoPanModeChanged(event);
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onAutoPanModeChanged(event);
                    }
                });
            }
        }
    }

    /**
     * Holds the listener and the handler used to dispatch events to it.
     */
    private static class DataSourceStatusListenerWrapper {

        private final DataSourceStatusChangedListener mListener;
        private Handler mHandler;

        /**
         * Same rule as LocationChangedListenerWrapper: a handler only when added on the UI thread.
         */
        public DataSourceStatusListenerWrapper(DataSourceStatusChangedListener listener) {

            mListener = listener;

            if (ThreadUtils.isUiThread()) {
                mHandler = new Handler();
            }
        }

        public DataSourceStatusChangedListener getListener() {

            return mListener;
        }

        /**
         * Inline without a handler or on the UI thread, posted to the UI thread otherwise.
         */
        public void dispatchEvent(final DataSourceStatusChangedEvent event) {

            if (mHandler == null || ThreadUtils.isUiThread()) {
                mListener.onStatusChanged(event);
            } else {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        mListener.onStatusChanged(event);
                    }
                });
            }
        }
    }

    /**
     * This object wraps the given core display for its whole life. The field initializers have
     * already built the listener lists before this body runs.
     */
    LocationDisplay(Context context, CoreLocationDisplay coreLocationDisplay) {

        if (coreLocationDisplay == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLocationDisplay"));
        }

        mCoreLocationDisplay = coreLocationDisplay;

        // Registered first, so any core event raised while the first data source is attached
        // already goes through the listener lists.
        registerCoreCallbacks();

        // Set the default AndroidLocationDataSource.
        setLocationDataSource(new AndroidLocationDataSource(context));

        // Set the location display to use the course symbol for movement.
        setUseCourseSymbolOnMovement(true);

        // Retrieve default symbols from resources.
        loadDefaultSymbols(context);
    }

    /**
     * Sets the location data source to be used by the location display.
     * <p>
     * Defaults to an instance of {@link com.esri.arcgisruntime.location.AndroidLocationDataSource}.
     *
     * @param locationDataSource the location data source
     * @throws java.lang.IllegalArgumentException if the location data source is null
     */
    public void setLocationDataSource(LocationDataSource locationDataSource) {

        // Null is rejected before anything changes, so the previous source stays attached.
        if (locationDataSource == null) {
            throw new IllegalArgumentException(String.format("Parameter %s must not be null", "locationDataSource"));
        }

        // An AndroidLocationDataSource is also an auto pan listener, so it is unregistered before
        // the field is replaced. On the first call from the constructor the field is null and
        // nothing is removed. Setting the same instance again removes it and then re-adds it, so
        // it is never registered twice.
        if (mLocationDataSource instanceof AndroidLocationDataSource) {
            removeAutoPanModeChangedListener((AutoPanModeChangedListener) mLocationDataSource);
        }

        mLocationDataSource = locationDataSource;
        // The field and the core must hold the same source, because getError and
        // getLocationDataSource read the field.
        mCoreLocationDisplay.setDataSource(mLocationDataSource.getInternal());

        // The cast relies on AndroidLocationDataSource implementing AutoPanModeChangedListener.
        if (mLocationDataSource instanceof AndroidLocationDataSource) {
            addAutoPanModeChangedListener((AutoPanModeChangedListener) mLocationDataSource);
        }
    }

    /**
     * Returns the location data source currently used by the location display.
     *
     * @return locationDataSource
     */
    public LocationDataSource getLocationDataSource() {

        return mLocationDataSource;
    }

    /**
     * Sets the auto pan mode.
     *
     * @param autoPanMode the auto pan mode
     */
    public void setAutoPanMode(AutoPanMode autoPanMode) {

        // A null mode throws a NullPointerException from the switch in toCoreAutoPanMode.
        mCoreLocationDisplay.setAutoPanMode(AutoPanMode.toCoreAutoPanMode(autoPanMode));
    }

    /**
     * Returns the current auto pan mode.
     *
     * @return current auto pan mode
     */
    public AutoPanMode getAutoPanMode() {

        return AutoPanMode.fromCoreAutoPanMode(mCoreLocationDisplay.getAutoPanMode());
    }

    /**
     * Sets the initial zoom scale used when the location display is started.
     *
     * @param initialZoomScale the initial scale to zoom to
     * @throws java.lang.IllegalArgumentException if the initial zoom scale is negative.
     */
    public void setInitialZoomScale(double initialZoomScale) {

        // Zero is accepted; only negative scales are rejected.
        if (initialZoomScale < 0) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "initialZoomScale"));
        }

        mCoreLocationDisplay.setInitialZoomScale(initialZoomScale);
    }

    /**
     * Returns the initial zoom scale for this location display.
     *
     * @return the initial zoom scale.
     */
    public double getInitialZoomScale() {

        return mCoreLocationDisplay.getInitialZoomScale();
    }

    /**
     * Returns the position of the navigation point on the viewport, as a factor of the viewport's height.
     *
     * @return the factor of the height of the viewport where the navigation point is located when auto-pan mode is set
     * to NAVIGATION
     */
    public float getNavigationPointHeightFactor() {

        return mCoreLocationDisplay.getNavigationPointHeightFactor();
    }

    /**
     * Set the position of the navigation point on the viewport, as a factor of the viewport's height.
     * <p>
     * Must be in the range 0.0 to 1.0.
     *
     * @param navigationPointHeightFactor The factor of the height of the viewport where the navigation point is located
     *                                    when auto-pan mode is set to NAVIGATION.
     * @throws java.lang.IllegalArgumentException if the navigation point height factor is not a value between 0.0 and
     *                                            1.0
     */
    public void setNavigationPointHeightFactor(float navigationPointHeightFactor) {

        // Both bounds are inclusive: 0 and 1 pass, while -0.01 and 1.01 throw.
        if (navigationPointHeightFactor < 0 || navigationPointHeightFactor > 1) {
            throw new IllegalArgumentException(
                    String.format("Parameter %s is out of bounds", "navigationPointHeightFactor"));
        }

        mCoreLocationDisplay.setNavigationPointHeightFactor(navigationPointHeightFactor);
    }

    /**
     * Sets the location display's wander extent factor.
     *
     * @param wanderExtentFactor the wander extent factor
     * @throws java.lang.IllegalArgumentException if the wander extent is not a value between 0.0 and 1.0
     */
    public void setWanderExtentFactor(float wanderExtentFactor) {

        // Both bounds are inclusive, as in setNavigationPointHeightFactor.
        if (wanderExtentFactor < 0 || wanderExtentFactor > 1) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds",
                    "wanderExtentFactor"));
        }

        mCoreLocationDisplay.setWanderExtentFactor(wanderExtentFactor);
    }

    /**
     * Returns the location display's wander extent factor.
     *
     * @return the wander extent factor
     */
    public float getWanderExtentFactor() {

        return mCoreLocationDisplay.getWanderExtentFactor();
    }

    /**
     * Gets the last known location from the {@link LocationDataSource}.
     *
     * @return location
     */
    public LocationDataSource.Location getLocation() {

        // Converted from the core's last location on every call; nothing is cached here.
        return LocationDataSource.Location.createFromInternal(mCoreLocationDisplay.getLocation());
    }

    /**
     * Returns the location display's last known map location.
     *
     * @return the last known map location
     */
    public Point getMapLocation() {

        return Point.createFromInternal(mCoreLocationDisplay.getMapLocation());
    }

    /**
     * Returns the location display's last known heading.
     *
     * @return the last known heading if the location display is started and the auto pan mode is COMPASS_NAVIGATION,
     * otherwise NaN
     */
    public double getHeading() {

        final double heading;
        // A heading is reported only while the display is started and in COMPASS_NAVIGATION. In
        // every other case the result is NaN, so callers must test with Double.isNaN, not ==.
        if (isStarted() && mCoreLocationDisplay.getAutoPanMode() == CoreLocationDisplayAutoPanMode.COMPASSNAVIGATION) {
            heading = mCoreLocationDisplay.getHeading();
        } else {
            heading = Double.NaN;
        }

        return heading;
    }

    /**
     * Sets the location display to use the course symbol for the bearing of the location as it moves.
     * <p>
     * Defaults to true.
     *
     * @param useCourseSymbolOnMovement {@code true} to use the course symbol
     */
    public void setUseCourseSymbolOnMovement(boolean useCourseSymbolOnMovement) {

        mCoreLocationDisplay.setUseCourseSymbolOnMovement(useCourseSymbolOnMovement);
    }

    /**
     * Returns whether the location display is configured to use the course symbol for the bearing of the location as
     * it moves.
     *
     * @return {@code true} if the course symbol will be used
     */
    public boolean isUseCourseSymbolOnMovement() {

        return mCoreLocationDisplay.getUseCourseSymbolOnMovement();
    }

    /**
     * Gets the opacity of the location display symbol.
     *
     * @return opacity the opacity, between 0 and 1
     */
    public float getOpacity() {

        return mCoreLocationDisplay.getOpacity();
    }

    /**
     * Sets the opacity of the location display symbol.
     *
     * @param opacity must be between 0 and 1
     *
     * @throws IllegalArgumentException if opacity is not between 0 and 1
     */
    public void setOpacity(float opacity) {

        // Both bounds are inclusive: fully transparent 0 and fully opaque 1 are allowed.
        if (opacity < 0 || opacity > 1) {
            throw new IllegalArgumentException(String.format("Parameter %s is out of bounds", "opacity"));
        }

        mCoreLocationDisplay.setOpacity(opacity);
    }

    /**
     * Sets whether to show the accuracy of the location display.
     *
     * @param showAccuracy {@code true} to show accuracy
     */
    public void setShowAccuracy(boolean showAccuracy) {

        mCoreLocationDisplay.setShowAccuracy(showAccuracy);
    }

    /**
     * @return {@code true} if accuracy will be shown
     */
    public boolean isShowAccuracy() {

        return mCoreLocationDisplay.getShowAccuracy();
    }

    /**
     * Sets whether a ping animation should be shown.
     *
     * @param showPingAnimation {@code true} to show ping animation
     */
    public void setShowPingAnimation(boolean showPingAnimation) {

        mCoreLocationDisplay.setShowPingAnimation(showPingAnimation);
    }

    /**
     * @return {@code true} if ping animation will be shown
     */
    public boolean isShowPingAnimation() {

        return mCoreLocationDisplay.getShowPingAnimation();
    }

    /**
     * Sets the {@link Symbol} to use to show the accuracy, when shown. Must be a FillSymbol.
     *
     * @param accuracySymbol the accuracy symbol
     * @throws java.lang.IllegalArgumentException if the accuracy symbol is not a FillSymbol
     * @see Symbol
     * @see FillSymbol
     */
    public void setAccuracySymbol(Symbol accuracySymbol) {

        // Null is checked before the type, since instanceof is false for null and would otherwise
        // report null as the wrong symbol type.
        ArgumentChecker.checkNotNull(accuracySymbol, "accuracySymbol");
        checkFillSymbol(accuracySymbol, "accuracySymbol");

        // The core is updated before the cache, so if the core call throws, the cached symbol
        // still matches what the core holds.
        mCoreLocationDisplay.setAccuracySymbol(accuracySymbol.getInternal());
        mAccuracySymbol = accuracySymbol;
    }

    /**
     * Returns the {@link Symbol} shown for the accuracy, when shown.
     *
     * @return the accuracy symbol
     * @see Symbol
     * @see FillSymbol
     */
    public Symbol getAccuracySymbol() {

        // Converted from the core's symbol on first read and cached. Later reads return the same
        // object until a setter or a default symbol load replaces it.
        if (mAccuracySymbol == null) {
            mAccuracySymbol = ConversionUtils.symbolFromInternal(mCoreLocationDisplay.getAccuracySymbol());
        }

        return mAccuracySymbol;
    }

    /**
     * Sets the {@link Symbol} to use to show the location while it is being acquired.
     * <p>
     * Symbol cannot be null and must be a MarkerSymbol.
     *
     * @param acquiringSymbol the acquiring symbol
     * @throws java.lang.IllegalArgumentException if the acquiring symbol is not a MarkerSymbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public void setAcquiringSymbol(Symbol acquiringSymbol) {

        // Null is checked before the type so it is not reported as a non-MarkerSymbol.
        ArgumentChecker.checkNotNull(acquiringSymbol, "acquiringSymbol");
        checkMarkerSymbol(acquiringSymbol, "acquiringSymbol");

        // The core is set first; the cache only changes if that succeeds.
        mCoreLocationDisplay.setAcquiringSymbol(acquiringSymbol.getInternal());
        mAcquiringSymbol = acquiringSymbol;
    }

    /**
     * Returns the acquiring symbol.
     *
     * @return the acquiring symbol
     */
    public Symbol getAcquiringSymbol() {

        // Lazily read from the core and cached, as in getAccuracySymbol.
        if (mAcquiringSymbol == null) {
            mAcquiringSymbol = ConversionUtils.symbolFromInternal(mCoreLocationDisplay.getAcquiringSymbol());
        }

        return mAcquiringSymbol;
    }

    /**
     * Sets the {@link Symbol} to use to show the location.
     *
     * @param defaultSymbol the default symbol
     * @throws java.lang.IllegalArgumentException if the default symbol is not a MarkerSymbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public void setDefaultSymbol(Symbol defaultSymbol) {

        ArgumentChecker.checkNotNull(defaultSymbol, "defaultSymbol");
        checkMarkerSymbol(defaultSymbol, "defaultSymbol");

        mCoreLocationDisplay.setDefaultSymbol(defaultSymbol.getInternal());
        mDefaultSymbol = defaultSymbol;
    }

    /**
     * Returns the {@link Symbol} shown for the location.
     *
     * @return the default symbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public Symbol getDefaultSymbol() {

        if (mDefaultSymbol == null) {
            mDefaultSymbol = ConversionUtils.symbolFromInternal(mCoreLocationDisplay.getDefaultSymbol());
        }

        return mDefaultSymbol;
    }

    /**
     * Sets the {@link Symbol} to use for the location display ping animation, when shown.
     *
     * @param pingAnimationSymbol the ping animation symbol
     * @throws java.lang.IllegalArgumentException if the ping animation symbol is not a MarkerSymbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public void setPingAnimationSymbol(Symbol pingAnimationSymbol) {

        ArgumentChecker.checkNotNull(pingAnimationSymbol, "pingAnimationSymbol");
        checkMarkerSymbol(pingAnimationSymbol, "pingAnimationSymbol");

        mCoreLocationDisplay.setPingAnimationSymbol(pingAnimationSymbol.getInternal());
        mPingAnimationSymbol = pingAnimationSymbol;
    }

    /**
     * Returns the {@link Symbol} to use for the location display ping animation, when shown.
     *
     * @return the ping animation symbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public Symbol getPingAnimationSymbol() {

        if (mPingAnimationSymbol == null) {
            mPingAnimationSymbol = ConversionUtils.symbolFromInternal(mCoreLocationDisplay.getPingAnimationSymbol());
        }

        return mPingAnimationSymbol;
    }

    /**
     * Sets the {@link Symbol} to use for the location display course.
     *
     * @param courseSymbol the course symbol
     * @throws java.lang.IllegalArgumentException if the course symbol is not a MarkerSymbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public void setCourseSymbol(Symbol courseSymbol) {

        ArgumentChecker.checkNotNull(courseSymbol, "courseSymbol");
        checkMarkerSymbol(courseSymbol, "courseSymbol");

        mCoreLocationDisplay.setCourseSymbol(courseSymbol.getInternal());
        mCourseSymbol = courseSymbol;
    }

    /**
     * Returns the {@link Symbol} to use for the location display course.
     *
     * @return the course symbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public Symbol getCourseSymbol() {

        if (mCourseSymbol == null) {
            mCourseSymbol = ConversionUtils.symbolFromInternal(mCoreLocationDisplay.getCourseSymbol());
        }

        return mCourseSymbol;
    }

    /**
     * Sets the {@link Symbol} to use for the location display heading.
     *
     * @param headingSymbol the heading symbol
     * @throws java.lang.IllegalArgumentException if heading symbol is not a MarkerSymbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public void setHeadingSymbol(Symbol headingSymbol) {

        ArgumentChecker.checkNotNull(headingSymbol, "headingSymbol");
        checkMarkerSymbol(headingSymbol, "headingSymbol");

        mCoreLocationDisplay.setHeadingSymbol(headingSymbol.getInternal());
        mHeadingSymbol = headingSymbol;
    }

    /**
     * Returns the {@link Symbol} to use for the location display heading.
     *
     * @return the heading symbol
     * @see Symbol
     * @see MarkerSymbol
     */
    public Symbol getHeadingSymbol() {

        if (mHeadingSymbol == null) {
            mHeadingSymbol = ConversionUtils.symbolFromInternal(mCoreLocationDisplay.getHeadingSymbol());
        }

        return mHeadingSymbol;
    }

    /**
     * Sets whether the location display shows its location.
     *
     * @param showLocation {@code true} to show the location
     */
    public void setShowLocation(boolean showLocation) {

        mCoreLocationDisplay.setShowLocation(showLocation);
    }

    /**
     * Returns whether the location display is set to show its location.
     *
     * @return {@code true} if the location is shown
     */
    public boolean isShowLocation() {

        return mCoreLocationDisplay.getShowLocation();
    }

    /**
     * Adds a listener that will be called when the location display's location has changed.
     *
     * @param locationChangedListener the listener to add
     */
    public void addLocationChangedListener(LocationChangedListener locationChangedListener) {

        ArgumentChecker.checkNotNull(locationChangedListener, "locationChangedListener");

        // Each call adds a new wrapper, so the same listener added twice is notified twice per
        // event.
        mLocationChangedListeners.add(new LocationChangedListenerWrapper(locationChangedListener));
    }

    /**
     * Removes a listener that will be called when the location display's location has changed.
     *
     * @param locationChangedListener the listener to remove
     * @return {@code true} if the listener was removed
     */
    public boolean removeLocationChangedListener(LocationChangedListener locationChangedListener) {

        ArgumentChecker.checkNotNull(locationChangedListener, "locationChangedListener");

        // Matches by identity, not equals, and removes only the first match. A listener added
        // twice needs two removals.
        for (LocationChangedListenerWrapper wrapper : mLocationChangedListeners) {
            if (wrapper.getListener() == locationChangedListener) {
                return mLocationChangedListeners.remove(wrapper);
            }
        }
        return false;
    }

    /**
     * Adds a listener that will be called when the location display's auto pan mode has changed.
     *
     * @param autoPanModeChangedListener the listener to add
     */
    public void addAutoPanModeChangedListener(AutoPanModeChangedListener autoPanModeChangedListener) {

        ArgumentChecker.checkNotNull(autoPanModeChangedListener, "autoPanModeChangedListener");

        mAutoPanModeChangedListeners.add(new AutoPanModeListenerWrapper(autoPanModeChangedListener));
    }

    /**
     * Removes a listener that will be called when the location display's auto pan mode has changed.
     *
     * @param autoPanModeChangedListener the listener to remove
     * @return {@code true} if the listener was removed
     */
    public boolean removeAutoPanModeChangedListener(AutoPanModeChangedListener autoPanModeChangedListener) {

        ArgumentChecker.checkNotNull(autoPanModeChangedListener, "autoPanModeChangedListener");

        // Identity match, first wrapper only, as in removeLocationChangedListener.
        for (AutoPanModeListenerWrapper wrapper : mAutoPanModeChangedListeners) {
            if (wrapper.getListener() == autoPanModeChangedListener) {
                return mAutoPanModeChangedListeners.remove(wrapper);
            }
        }
        return false;
    }

    /**
     * Adds a listener that will be called when the LocationDisplay's data source status has changed.
     *
     * @param dataSourceStatusChangedListener the listener to add
     */
    public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener dataSourceStatusChangedListener) {

        ArgumentChecker.checkNotNull(dataSourceStatusChangedListener, "dataSourceStatusChangedListener");

        mDataSourceStatusChangedListeners.add(new DataSourceStatusListenerWrapper(dataSourceStatusChangedListener));
    }

    /**
     * Removes a listener that will be called when the LocationDisplay's data source status has changed.
     *
     * @param dataSourceStatusChangedListener the listener to remove
     * @return {@code true} if the listener was removed
     */
    public boolean removeDataSourceStatusChangedListener(DataSourceStatusChangedListener dataSourceStatusChangedListener) {

        ArgumentChecker.checkNotNull(dataSourceStatusChangedListener, "dataSourceStatusChangedListener");

        // Identity match, first wrapper only, as in removeLocationChangedListener.
        for (DataSourceStatusListenerWrapper wrapper : mDataSourceStatusChangedListeners) {
            if (wrapper.getListener() == dataSourceStatusChangedListener) {
                return mDataSourceStatusChangedListeners.remove(wrapper);
            }
        }
        return false;
    }

    /**
     * Starts the location display.
     */
    public final void startAsync() {

        // Start and stop are reported to DataSourceStatusChangedListener through the core's status
        // callback, with the started flag.
        mCoreLocationDisplay.start();
    }

    /**
     * Stops the location display.
     */
    public final void stop() {

        mCoreLocationDisplay.stop();
    }

    /**
     * @return {@code true} if the location display is started
     */
    public final boolean isStarted() {

        return mCoreLocationDisplay.getStarted();
    }

    /**
     * The core may call these on any thread. Each wrapper decides whether to call its listener
     * inline or post to the UI thread.
     */
    private void registerCoreCallbacks() {

        mCoreLocationChangedCallbackListener = new CoreLocationChangedCallbackListener() {

            @Override
            public void locationChanged(CoreLocation coreLocation) {

                for (LocationChangedListenerWrapper locationChangedListenerWrapper : mLocationChangedListeners) {
                    // A separate Location and event are built for each listener, so listeners
                    // never share an instance. With no listeners, nothing is converted.
                    LocationDataSource.Location location = LocationDataSource.Location.createFromInternal(coreLocation);
                    LocationChangedEvent event = new LocationChangedEvent(LocationDisplay.this, location);
                    locationChangedListenerWrapper.dispatchEvent(event);
                }

            }
        };
        mCoreLocationDisplay.setLocationChangedCallbackListener(mCoreLocationChangedCallbackListener);

        mCoreAutoPanModeChangedCallbackListener = new CoreAutoPanModeChangedCallbackListener() {
            @Override
            public void autoPanModeChanged(CoreLocationDisplayAutoPanMode coreLocationDisplayAutoPanMode) {
                for (AutoPanModeListenerWrapper autoPanModeListenerWrapper : mAutoPanModeChangedListeners) {
                    // If the core reports an unmapped mode, the conversion throws inside the loop
                    // and the remaining listeners get no event.
                    AutoPanMode autoPanMode = AutoPanMode.fromCoreAutoPanMode(coreLocationDisplayAutoPanMode);
                    AutoPanModeChangedEvent autoPanModeChangedEvent = new AutoPanModeChangedEvent(LocationDisplay.this,
                            autoPanMode);
                    autoPanModeListenerWrapper.dispatchEvent(autoPanModeChangedEvent);
                }
            }
        };
        mCoreLocationDisplay.setAutoPanModeChangedCallbackListener(mCoreAutoPanModeChangedCallbackListener);

        mCoreStatusChangedCallbackListener = new CoreStatusChangedCallbackListener() {

            @Override
            public void statusChanged(boolean started) {
                for (DataSourceStatusListenerWrapper statusListenerWrapper : mDataSourceStatusChangedListeners) {
                    // The started flag is passed through unchanged: true when started, false when
                    // stopped.
                    statusListenerWrapper.dispatchEvent(new DataSourceStatusChangedEvent(LocationDisplay.this, started));
                }
            }
        };

        mCoreLocationDisplay.setStatusChangedCallbackListener(mCoreStatusChangedCallbackListener);
    }

    /**
     * Retrieves the default symbols from resources.
     */
    private void loadDefaultSymbols(Context context) {

        // Create the acquiring symbol from a drawable resource.
        final ListenableFuture acquiringFuture = PictureMarkerSymbol.createAsync(DisplayUtils
                .getBitmapDrawable(context, R.drawable.arcgisruntime_location_display_acquiring_symbol
                ));
        // The four default symbols load independently and may complete in any order, possibly
        // after the constructor has returned. Each done listener touches only its own field and
        // core symbol, and only while the caller has set none.
        acquiringFuture.addDoneListener(new Runnable() {

            @Override
            public void run() {

                // A symbol the caller set before this load ended is kept.
                if (mAcquiringSymbol != null) {
                    return;
                }
                try {
                    // If creation failed, get throws before the assignment, so the field and the
                    // core symbol keep their previous values.
                    mAcquiringSymbol = (Symbol) acquiringFuture.get();
                    // A null result leaves the core symbol as it was but clears the cache, so the
                    // getter then reads the symbol back from the core.
                    if (mAcquiringSymbol != null) {
                        mCoreLocationDisplay.setAcquiringSymbol(mAcquiringSymbol.getInternal());
                    }
                } catch (InterruptedException e1) {
                } catch (ExecutionException e1) {
                }
            }
        });

        // Create the default symbol from a drawable resource.
        final ListenableFuture defaultSymbolFuture = PictureMarkerSymbol.createAsync(DisplayUtils
                .getBitmapDrawable(context, R.drawable.arcgisruntime_location_display_default_symbol));
        defaultSymbolFuture.addDoneListener(new Runnable() {

            @Override
            public void run() {

                // A symbol the caller set before this load ended is kept.
                if (mDefaultSymbol != null) {
                    return;
                }
                try {
                    // Same completion rules as the acquiring symbol: a failure changes nothing,
                    // and a null only clears the cache.
                    mDefaultSymbol = (Symbol) defaultSymbolFuture.get();
                    if (mDefaultSymbol != null) {
                        mCoreLocationDisplay.setDefaultSymbol(mDefaultSymbol.getInternal());
                    }
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }
            }
        });

        // Create the course symbol from a drawable resource.
        final ListenableFuture courseSymbolFuture = PictureMarkerSymbol.createAsync(DisplayUtils
                .getBitmapDrawable(context, R.drawable.arcgisruntime_location_display_course_symbol));
        courseSymbolFuture.addDoneListener(new Runnable() {

            @Override
            public void run() {

                // A symbol the caller set before this load ended is kept.
                if (mCourseSymbol != null) {
                    return;
                }
                try {
                    // Same completion rules as the acquiring symbol.
                    mCourseSymbol = (Symbol) courseSymbolFuture.get();
                    if (mCourseSymbol != null) {
                        mCoreLocationDisplay.setCourseSymbol(mCourseSymbol.getInternal());
                    }
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }
            }
        });

        // Create the heading symbol from a drawable resource.
        final ListenableFuture headingSymbolFuture = PictureMarkerSymbol.createAsync(DisplayUtils
                .getBitmapDrawable(context, R.drawable.arcgisruntime_location_display_compass_symbol));
        headingSymbolFuture.addDoneListener(new Runnable() {

            @Override
            public void run() {

                // A symbol the caller set before this load ended is kept.
                if (mHeadingSymbol != null) {
                    return;
                }
                try {
                    // Same completion rules as the acquiring symbol.
                    mHeadingSymbol = (Symbol) headingSymbolFuture.get();
                    if (mHeadingSymbol != null) {
                        mCoreLocationDisplay.setHeadingSymbol(mHeadingSymbol.getInternal());
                    }
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                }
            }
        });
    }

    private void checkMarkerSymbol(Symbol symbol, String paramName) {

        // instanceof also rejects null, though callers check for null before this.
        if (!(symbol instanceof MarkerSymbol)) {
            throw new IllegalArgumentException(
                    String.format("The parameter for %s should be MarkerSymbol", paramName));
        }
    }

    private void checkFillSymbol(Symbol symbol, String paramName) {

        // Only FillSymbol subclasses pass; a MarkerSymbol given for the accuracy symbol throws
        // here.
        if (!(symbol instanceof FillSymbol)) {
            throw new IllegalArgumentException(
                    String.format("The parameter for %s should be FillSymbol", paramName));
        }
    }
}

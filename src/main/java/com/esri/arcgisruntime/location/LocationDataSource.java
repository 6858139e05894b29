package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.RunnableList;
import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.jni.CoreLocation;
import com.esri.arcgisruntime.internal.jni.CoreLocationDataSource;
import com.esri.arcgisruntime.internal.jni.CoreStartCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreStopCallbackListener;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class representing a location provider. It is an adapter that provides locations and
 * errors (as well as status information).
 */
public abstract class LocationDataSource {

    private Throwable mThrowable;
    private Location mLastKnownLocation;
    private final AtomicReference<StartStatus> mStartStatus = new AtomicReference<>(StartStatus.STOPPED);
    private final RunnableList mRunnableDoneListeners = new RunnableList();
    private final CoreLocationDataSource mCoreLocationDataSource = new CoreLocationDataSource();
    private final CoreStartCallbackListener mCoreStartCallbackListener = new CoreStartCallback();
    private final CoreStopCallbackListener mCoreStopCallbackListener;

    /**
     * Constructs a {@code LocationDataSource}.
     */
    public LocationDataSource(){
        mCoreLocationDataSource.setStartCallback(mCoreStartCallbackListener);

        mCoreStopCallbackListener = new CoreStopCallbackListener(){
            @Override
            public void onStopRequested() {
                handleStopped();
            }
        };

        mCoreLocationDataSource.setStopCallback(mCoreStopCallbackListener);
    }


    /**
     * Begins asynchronously obtaining location information. Has no effect unless the
     * data source is stopped.
     */
    public final void startAsync(){
        // Only the caller that moves the status from STOPPED to STARTING resets state and starts;
        // repeated or concurrent calls while starting or started do nothing.
        if (mStartStatus.compareAndSet(StartStatus.STOPPED, StartStatus.STARTING)){
            // Cleared so a restart does not report the previous run's error or replay its last
            // known location.
            this.mThrowable = null;
            this.mLastKnownLocation = null;
            this.mRunnableDoneListeners.reset();
            this.mCoreLocationDataSource.start();
        }
    }

    /**
     * Registers a callback, which will execute the runnable once start has completed,
     * either successfully or with an error.
     * @param done {@link Runnable} to execute once start has completed
     */
    public final void addStartedListener(Runnable done){
        this.mRunnableDoneListeners.add(done);
    }

    /**
     * Remove a started listener.
     *
     * @param done {@link Runnable} to remove, which was previously added by
     * {@link #addStartedListener(Runnable)}
     * @return true if removal was successful, false otherwise
     */
    public final boolean removeStartedListener(Runnable done){
        return this.mRunnableDoneListeners.remove(done);
    }

     /**
     * Returns any error encountered during start of the data source.
     *
     * @return the error or {@code null} if no error has occurred
     */
    public final Throwable getError(){
        // A null result is not cached, so the core source is asked again on each call until an
        // error is found.
        if(mThrowable == null){
            Object object = mCoreLocationDataSource.getError();
            mThrowable = object instanceof Throwable ? (Throwable) object : null ;
        }
        return mThrowable;
    }

    /*
     * Completes the process of starting.
     *
     * <br>
     * Records any error encountered during start and sets the start status accordingly.
     * <br>
     * Custom location data source must call this method after completion of the process of
     * start operation. Otherwise, the started listeners are not called.
     *
     * @param throwable any error caught during the process of starting a custom DataSource
     */
    protected final void onStartCompleted(Throwable throwable) {
        // The error is recorded before the status and the listeners, so a listener calling
        // getError sees this start's result.
        mThrowable = throwable;
        mCoreLocationDataSource.onStartCompleted(mThrowable);
        if (mThrowable != null) {
            // Falling back to STOPPED lets startAsync be called again after a failed start.
            mStartStatus.set(StartStatus.STOPPED);
        } else {
            mStartStatus.set(StartStatus.STARTED);
        }

        // The stored location is sent only after a successful start, and updateLocation still
        // drops it unless the core source reports started.
        if(mThrowable == null && mLastKnownLocation != null){
            updateLocation(mLastKnownLocation);
        }

        // Listeners run last, after the status and any last known location are set.
        mRunnableDoneListeners.runAll();
    }

    /**
     * Sets the last known location.
     *
     * @param location
     *      The last known location, reported once start completes successfully.
     */
    protected final void setLastKnownLocation(Location location){
        // Takes effect only if set before onStartCompleted; startAsync clears it.
        this.mLastKnownLocation = location;
    }

    /**
     * Stops the data source.
     */
    public final void stop(){
        // The status returns to STOPPED only when the core stop callback reaches handleStopped.
        mCoreLocationDataSource.stop();
    }

    /**
     * Updates the heading. Needs to be called by the extending class to signal a change
     * in heading.
     *
     * @param heading The heading.
     */
    protected final void updateHeading(double heading){
        mCoreLocationDataSource.updateHeading(heading);
    }

    /**
     * Updates the location. Needs to be called by the extending class to signal a change
     * in location. Ignored if the location is null or the data source is not started.
     *
     * @param location Information about the location.
     */
    protected final void updateLocation(Location location){
        // Uses the core source's started state, not the local start status.
        if (location != null && mCoreLocationDataSource.getStarted()) {
            mCoreLocationDataSource.updateLocation(location.getCoreLocation());
        }
    }

    /**
     * Check if this data source has started.
     *
     * @return true if this {@link LocationDataSource} is started, otherwise false
     */
    public final boolean isStarted(){
        return mCoreLocationDataSource.getStarted();
    }

    /**
     * A location, consisting of a position and related measurements.
     */
    public static final class Location {

        private final CoreLocation mCoreLocation;
        private Point mPosition;

        /**
         * Wraps an existing core location; the position is converted lazily by getPosition.
         */
        private Location(CoreLocation coreLocation){
            if (coreLocation == null) {
                throw new IllegalArgumentException(String.format("Parameter %s must not be null", "coreLocation"));
            }

            mCoreLocation = coreLocation;
        }

        public Location(Point position){
            // Accuracy, velocity and course default to 0.0, and the location is not marked last
            // known.
            this(position, 0.0, 0.0, 0.0, false);
        }

        public Location(Point position,
                        double horizontalAccuracy,
                        double velocity,
                        double course,
                        boolean lastKnown){
            if (position == null) {
                throw new IllegalArgumentException(String.format("Parameter %s must not be null", "position"));
            }

            // A position without a spatial reference is rejected with IllegalArgumentException.
            if (position.getSpatialReference() == null) {
                throw new IllegalArgumentException(String.format("Parameter %s must not be null", "spatialReference"));
            }

            mPosition = position;
            mCoreLocation = new CoreLocation(position.getInternal(),
                    horizontalAccuracy, velocity, course, lastKnown);
        }

        /**
         * Gets the direction of movement.
         *
         * @return The course.
         */
        public double getCourse(){
            return mCoreLocation.getCourse();
        }

        /**
         * Gets the accuracy associated with the position.
         *
         * @return The horizontal accuracy of the location measurement.
         */
        public double getHorizontalAccuracy(){
            return mCoreLocation.getHorizontalAccuracy();
        }

        /**
         * Gets the speed of movement.
         *
         * @return The velocity.
         */
        public double getVelocity(){
            return mCoreLocation.getVelocity();
        }

        /**
         * Gets the position of the location.
         *
         * @return {@link Point point} containing the location information.
         */
        public Point getPosition(){
            if(mPosition == null){
                // The conversion is cached, and a location built from a Point returns that same
                // Point.
                mPosition = (Point) ConversionUtils.toGeometry(mCoreLocation.getPosition());
            }
            return mPosition;
        }

        /**
         * Determines if this is a last known location.
         *
         * @return {@code true} if this is a last known location, {@code false} if not
         */
        public boolean isLastKnown(){
            return mCoreLocation.getLastKnown();
        }

        CoreLocation getCoreLocation() {
            return mCoreLocation;
        }

        public static Location createFromInternal(CoreLocation coreLocation){
            // A null core location gives null instead of an exception.
            return (coreLocation == null) ? null : new Location(coreLocation);
        }
    }

    /**
     * Tells us whether it's starting, already started or it's simply stopped.
     */
    private enum StartStatus{
        /**
         * STARTING lasts from startAsync until onStartCompleted or the stop callback.
         */
        STOPPED,
        STARTING,
        STARTED
    }


    /*
     * Called on an executor when the data source is being started. Implementation should
     * include any custom start related logic.
     *
     * <br> Once done with that, call {@link #onStartCompleted} and pass any errors that
     * might have occurred as part of the {@code throwable}.
     */
    protected abstract void onStart();

    private class CoreStartCallback implements CoreStartCallbackListener{

        @Override
        public void onStartRequested(){
            // onStart runs on an executor, not on the callback's thread; the subclass must call
            // onStartCompleted when done.
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    onStart();
                }
            });
        }
    }

    public final CoreLocationDataSource getInternal() {
        return mCoreLocationDataSource;
    }

    /*
     * Called when the data source is stopped; runs the custom cleanup and resets the start status.
     */
    private void handleStopped(){
        // onStop runs before the status resets, so a startAsync call made from onStop has no
        // effect.
        onStop();
        mCoreLocationDataSource.onStopCompleted();
        mStartStatus.set(StartStatus.STOPPED);
    }

    /*
     * Extending classes should override this method to perform additional cleanup
     * related functionalities when the {@link #stop()} method is called.
     */
    protected abstract void onStop();
}

package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.CoreSurface;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.network.UrlRemoteResource;
import com.esri.arcgisruntime.internal.request.PendingRequest;
import com.esri.arcgisruntime.internal.request.RequestExecutor;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.CoreVectorList;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.util.ListChangedListener;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * A surface is a model representing the elevation surface. It is composed of {@link ElevationSource} items.
 */
public final class Surface implements Loadable {

    private final CoreSurface mCoreSurface;
    /**
     * Holds the load state. Every Loadable method below forwards to it.
     */
    private final LoadableInner mLoadableInner;
    /**
     * Pending request futures
     */
    private final List<PendingRequest> mPendingRequests = new ArrayList<>();
    /**
     * One list instance for the surface's lifetime, built over the vector from getElevationSources(). The getter
     * always returns this instance, so listeners added to it stay attached.
     */
    private final ElevationSourceList mElevationSources;
    /**
     * Null until getBackgroundGrid or setBackgroundGrid fills it.
     */
    private BackgroundGrid mBackgroundGrid;

    /**
     * Default constructor
     */
    public Surface() {
        this(new CoreSurface());
    }

    /**
     * Constructs a Surface from a collection of ElevationSource
     *
     * @param elevationSources collection of {@link ElevationSource}
     */
    public Surface(Iterable<ElevationSource> elevationSources) {
        // this() runs first, so mElevationSources exists before anything is added. A null iterable
        // gives a surface with no sources. Otherwise sources are added one at a time, in iteration
        // order.
        this();
        if (elevationSources != null) {
            final Iterator<ElevationSource> iterator = elevationSources.iterator();
            while (iterator.hasNext()) {
                final ElevationSource elevationSource = iterator.next();
                mElevationSources.add(elevationSource);
            }
        }
    }

    /**
     * Construct a Surface.
     *
     * @param coreSurface internal object to wrap
     */
    private Surface(CoreSurface coreSurface) {
        mCoreSurface = coreSurface;
        // Called once per CoreRequest. Each request gets its own future, and all of them share
        // mPendingRequests.
        mLoadableInner = new LoadableInner(this, mCoreSurface, new RequestRequiredListener() {
            @Override public void requestRequired(CoreRequest coreRequest) {
                // createRequestFuture throws UnsupportedOperationException for any type other than
                // LOADREQUEST, before the wrapper is created.
                final ListenableFuture<?> listenableFuture = createRequestFuture(coreRequest);
                final PendingRequest pendingRequest = new PendingRequest(coreRequest, listenableFuture, mPendingRequests);
                pendingRequest.start();
            }
        });
        // The list wraps the vector from getElevationSources() and is built after mLoadableInner.
        mElevationSources =
            new ElevationSourceList(mCoreSurface.getElevationSources());
        // Touches every element so each wrapper exists up front rather than on first access.
        mElevationSources.warmUp();
    }

    /**
     * Gets the internal object being wrapped
     *
     * @return {@link CoreSurface}
     */
    public CoreSurface getInternal() {
        return mCoreSurface;
    }

    /**
     * Creates a Surface from a {@link CoreSurface}
     *
     * @param coreSurface internal object to wrap
     * @return Surface
     */
    public static Surface createFromInternal(CoreSurface coreSurface) {
        // A null core surface gives null, not a wrapper.
        return coreSurface != null ? new Surface(coreSurface) : null;
    }

    /**
     * A collection of elevation sources that make up the terrain surface.
     *
     * @return collection of elevation sources
     */
    public ElevationSourceList getElevationSources() {
        return mElevationSources;
    }

    /**
     * A value indicating how tall the surface is displayed relative to the actual height values.
     *
     * @return a float value of the exaggeration
     */
    public float getElevationExaggeration() {
        return mCoreSurface.getElevationExaggeration();
    }

    /**
     * See {@see getElevationExaggeration}.
     *
     * @param exaggeration float value of exaggeration
     */
    public void setElevationExaggeration(float exaggeration) {
        // ArgumentChecker.checkNotNull receives the value and its name before the core surface sees it.
        ArgumentChecker.checkNotNull(exaggeration, "exaggeration");
        mCoreSurface.setElevationExaggeration(exaggeration);
    }

    /**
     * Indicates whether or not the surface is displayed.
     *
     * @return value
     */
    public boolean isEnabled() {
        return mCoreSurface.isEnabled();
    }

    /**
     * See {@see isEnabled}.
     *
     * @param enabled value
     */
    public void setEnabled(boolean enabled) {
        mCoreSurface.setEnabled(enabled);
    }

    /**
     * The background grid to be displayed on the surface.
     *
     * @return background grid
     */
    public BackgroundGrid getBackgroundGrid() {
        if (mBackgroundGrid == null) {
            // A null result is not stored, so each call asks the core surface again.
            mBackgroundGrid = BackgroundGrid.createFromInternal(mCoreSurface.getBackgroundGrid());
        }
        return mBackgroundGrid;
    }

    /**
     * See {@see getBackgroundGrid}.
     *
     * @param backgroundGrid the grid
     */
    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        ArgumentChecker.checkNotNull(backgroundGrid, "backgroundGrid");
        // The field is set before the core, so later getBackgroundGrid calls return this exact
        // object without asking the core.
        mBackgroundGrid = backgroundGrid;
        mCoreSurface.setBackgroundGrid(mBackgroundGrid.getInternal());
    }

    /**
     * Fetches the elevation for a point on the surface.
     *
     * @param point the input point (can be NaN z value).
     * @return A future which at completion returns the elevation of the point.
     */
    public ListenableFuture<Double> getElevationAsync(Point point) {
        ArgumentChecker.checkNotNull(point, "point");
        // The override maps the CoreElement delivered to this future into a boxed Double through
        // toElevation().
        return new CoreTaskFuture(mCoreSurface.getElevation(point.getInternal())) {
            @Override protected Double convertResult(CoreElement coreElement) {
                return toElevation(coreElement);
            }

            protected Double toElevation(CoreElement coreElement) {
                return new Double(coreElement.getFloat64());
            }
        };
    }

    /**
     * Creates a listenable "request future" from a CoreRequest.
     *
     * @param coreRequest The raw CoreRequest
     * @return the request future
     */
    private ListenableFuture<?> createRequestFuture(CoreRequest coreRequest) {
        final ListenableFuture<?> requestFuture;
        // Only LOADREQUEST is mapped to a future. Any other type throws inside the request
        // callback.
        switch (coreRequest.getRequestType()) {
            case LOADREQUEST:
                requestFuture = RequestExecutor.executeRequest(coreRequest,
                    new UrlRemoteResource(coreRequest.getUrl(), null, null),
                    coreRequest.getUrl(), null, true, false);
                break;
            default:
                throw new UnsupportedOperationException("Not implemented");
        }
        return requestFuture;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public LoadStatus getLoadStatus() {
        return mLoadableInner.getLoadStatus();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ArcGISRuntimeException getLoadError() {
        return mLoadableInner.getLoadError();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cancelLoad() {
        mLoadableInner.cancelLoad();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void loadAsync() {
        mLoadableInner.loadAsync();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void retryLoadAsync() {
        mLoadableInner.retryLoadAsync();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addDoneLoadingListener(Runnable r) {
        mLoadableInner.addDoneLoadingListener(r);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeDoneLoadingListener(Runnable r) {
        return mLoadableInner.removeDoneLoadingListener(r);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        mLoadableInner.addLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener loadStatusChangedListener) {
        return mLoadableInner.removeLoadStatusChangedListener(loadStatusChangedListener);
    }

    /**
     * Provides a list of {@link ElevationSource} for {@link Surface}
     */
    public static final class ElevationSourceList implements ListenableList<ElevationSource> {

        /**
         * Every List and listener method forwards here, except addAll(int, Collection). That one
         * returns false and leaves the list unchanged.
         */
        private final CoreVectorList<ElevationSource> mListenableListImpl;

        /**
         * Constructs a new List.
         *
         * @param coreVector API to wrap
         */
        ElevationSourceList(CoreVector coreVector) {
            mListenableListImpl = new CoreVectorList<>(this, coreVector);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void addListChangedListener(ListChangedListener<ElevationSource> listener) {
            mListenableListImpl.addListChangedListener(listener);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean removeListChangedListener(ListChangedListener<ElevationSource> listener) {
            return mListenableListImpl.removeListChangedListener(listener);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int size() {
            return mListenableListImpl.size();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isEmpty() {
            return mListenableListImpl.isEmpty();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean contains(Object object) {
            return mListenableListImpl.contains(object);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Iterator<ElevationSource> iterator() {
            return mListenableListImpl.iterator();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Object[] toArray() {
            return mListenableListImpl.toArray();
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings({ "SuspiciousToArrayCall", "NullableProblems" })
        @Override
        public <T> T[] toArray(T[] ts) {
            return mListenableListImpl.toArray(ts);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean add(ElevationSource elevationSource) {
            return mListenableListImpl.add(elevationSource);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean remove(Object object) {
            return mListenableListImpl.remove(object);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("NullableProblems")
        @Override
        public boolean containsAll(Collection<?> collection) {
            return mListenableListImpl.containsAll(collection);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("NullableProblems")
        @Override
        public boolean addAll(Collection<? extends ElevationSource> collection) {
            return mListenableListImpl.addAll(collection);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("NullableProblems")
        @Override
        public boolean addAll(int index, Collection<? extends ElevationSource> collection) {
            // does not support indexed
            return false;
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("NullableProblems")
        @Override
        public boolean removeAll(Collection<?> collection) {
            return mListenableListImpl.removeAll(collection);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("NullableProblems")
        @Override
        public boolean retainAll(Collection<?> collection) {
            return mListenableListImpl.retainAll(collection);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void clear() {
            mListenableListImpl.clear();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ElevationSource get(int index) {
            return mListenableListImpl.get(index);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ElevationSource set(int index, ElevationSource element) {
            return mListenableListImpl.set(index, element);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void add(int index, ElevationSource element) {
            mListenableListImpl.add(index, element);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ElevationSource remove(int index) {
            return mListenableListImpl.remove(index);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int indexOf(Object o) {
            return mListenableListImpl.indexOf(o);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int lastIndexOf(Object o) {
            return mListenableListImpl.lastIndexOf(o);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ListIterator<ElevationSource> listIterator() {
            return mListenableListImpl.listIterator();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public ListIterator<ElevationSource> listIterator(int index) {
            return mListenableListImpl.listIterator(index);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public List<ElevationSource> subList(int fromIndex, int toIndex) {
            return mListenableListImpl.subList(fromIndex, toIndex);
        }

        /**
         * Fetches each item from the list so that every element is created up front.
         */
        void warmUp() {
            // The size is read once. For 3 elements this calls get(0), get(1) and get(2) and
            // discards the results.
            int size = mListenableListImpl.size();
            for (int i = 0; i < size; i++) {
                mListenableListImpl.get(i);
            }
        }
    }
}

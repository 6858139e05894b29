package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreMobileMapPackage;
import com.esri.arcgisruntime.internal.jni.CoreRequest;
import com.esri.arcgisruntime.internal.jni.RequestRequiredListener;
import com.esri.arcgisruntime.internal.loadable.LoadableInner;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedListener;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;

import java.util.List;

/**
 * A mobile map package (*.mmpk) contains one or more maps.
 * <br>
 * <br>A {@link MobileMapPackage} can be be opened by instantiating an object using the path to the file.
 * A mobile map package may contain a {@link LocatorTask}, which can be accessed by calling getLocatorTask.
 */
public final class MobileMapPackage implements Loadable {

    /**
     * Holds the load state. Every Loadable method below forwards to it, with this passed as the
     * owner.
     */
    private final LoadableInner mLoadableInner;
    private final CoreMobileMapPackage mCoreMobileMapPackage;
    private final RequestRequiredListener mCoreRequestRequiredCallbackListener = new RequestRequiredListener() {
        @Override
        public void requestRequired(CoreRequest coreRequest) {
            throw new UnsupportedOperationException("Not implemented");
        }
    };
    /**
     * These three fields are built on first use and then reused. A null result is not stored, so a
     * later call asks the core package again.
     */
    private LocatorTask mLocatorTask = null;
    private List<ArcGISMap> mMaps = null;
    private Item mItem;

    /**
     * @param coreMobileMapPackage internal obj to wrap
     */
    private MobileMapPackage(CoreMobileMapPackage coreMobileMapPackage) {
        mCoreMobileMapPackage = coreMobileMapPackage;
        mLoadableInner = new LoadableInner(this, mCoreMobileMapPackage, mCoreRequestRequiredCallbackListener);
    }

    /**
     * Constructs a mobile map package, specifying the file path to the mmpk.
     *
     * @param mapPackagePath The path to the *.mmpk file
     */
    public MobileMapPackage(String mapPackagePath) {
        // The path goes through a static helper because this(...) must be the first statement. So
        // ArgumentChecker.checkNotNull has to run inside the argument expression, before the core package exists.
        this(createCoreMapPackage(mapPackagePath));
    }

    /**
     * Creates a {@link CoreMobileMapPackage} from a mmpk path
     *
     * @param mapPackagePath path to mmpk
     * @return new {@link CoreMobileMapPackage}
     */
    private static CoreMobileMapPackage createCoreMapPackage(String mapPackagePath) {
        ArgumentChecker.checkNotNull(mapPackagePath, "path");
        return new CoreMobileMapPackage(mapPackagePath);
    }

    /**
     * Creates a MobileMapPackage from a {@link CoreMobileMapPackage}
     *
     * @param coreMobileMapPackage internal obj to wrap
     * @return MobileMapPackage
     */
    public static MobileMapPackage createFromInternal(CoreMobileMapPackage coreMobileMapPackage) {
        // A null core package gives null, not a wrapper.
        return coreMobileMapPackage != null ? new MobileMapPackage(coreMobileMapPackage) : null;
    }

    /**
     * Gets all the maps contained in the mobile map package.
     *
     * @return the list of contained maps
     */
    public List<ArcGISMap> getMaps() {
        if (mMaps == null) {
            // The first list obtained is returned on every later call and is never rebuilt.
            mMaps = ConversionUtils.toArcGISMapList(mCoreMobileMapPackage.getMaps());
        }
        return mMaps;
    }

    /**
     * Gets the Item representing the mobile map package.
     *
     * @return item
     */
    public Item getItem() {
        if (mItem == null) {
            // If ConversionUtils.toItem returns null, the field stays null and the next call asks the core package
            // again.
            mItem = ConversionUtils.toItem(mCoreMobileMapPackage.getItem());
        }
        return (mItem);
    }

    /**
     * Gets the mobile map package path.
     *
     * @return Path to the mobile map package (*.mmpk).
     */
    public String getPath() {
        return mCoreMobileMapPackage.getPath();
    }

    /**
     * Gets the version of the mobile map package file format.
     *
     * @return Returns the version of the mobile map package file.
     */
    public String getVersion() {
        return (mCoreMobileMapPackage.getVersion());
    }

    /**
     * Gets the LocatorTask stored in the MobileMapPackage.
     *
     * @return A LocatorTask instance stored in the MobileMapPackage, or null if there is none.
     */
    public LocatorTask getLocatorTask() {
        if (mLocatorTask == null) {
            // No locator task yields null. That result is not stored, so each call asks the core
            // package again.
            mLocatorTask = LocatorTask.createFromInternal(mCoreMobileMapPackage.getLocatorTask());
        }
        return (mLocatorTask);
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
    public void addLoadStatusChangedListener(LoadStatusChangedListener listener) {
        mLoadableInner.addLoadStatusChangedListener(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeLoadStatusChangedListener(LoadStatusChangedListener listener) {
        return mLoadableInner.removeLoadStatusChangedListener(listener);
    }
}

package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.DrawRequestedListener;

/**
 * What a map view and a scene view share over their core view: drawing, size, pause and the common gestures.
 * Screen points are {x, y} in pixels.
 */
public abstract class GeoViewImpl {

  private final CoreGeoView mCoreGeoView;

  protected GeoViewImpl(CoreGeoView coreGeoView) {
    mCoreGeoView = coreGeoView;
  }

  /**
   * The core holds the listener weakly: the caller keeps it.
   */
  public void setDrawRequestedListener(DrawRequestedListener listener) {
    mCoreGeoView.setDrawRequestedListener(listener);
  }

  public void draw(CoreDevice device) {
    mCoreGeoView.draw(device);
  }

  public void resize(int width, int height) {
    mCoreGeoView.resize(width, height);
  }

  public void pause(CoreDevice device) {
    mCoreGeoView.pause(device);
  }

  public void resume(CoreDevice device) {
    mCoreGeoView.resume(device);
  }

  public boolean isPaused() {
    return mCoreGeoView.isPaused();
  }

  public void setInteracting(boolean interacting) {
    mCoreGeoView.setInteracting(interacting);
  }

  public SpatialReference getSpatialReference() {
    return SpatialReference.createFromInternal(mCoreGeoView.getSpatialReference());
  }

  public void zoomInAnimated(double[] screenPoint) {
    mCoreGeoView.zoomInAnimated(screenPoint[0], screenPoint[1]);
  }

  public void zoomOutAnimated(double[] screenPoint) {
    mCoreGeoView.zoomOutAnimated(screenPoint[0], screenPoint[1]);
  }

  /**
   * A future of whether the view got to the viewpoint the task navigates to.
   */
  protected static ListenableFuture<Boolean> done(CoreTask task) {
    return new CoreTaskFuture<Boolean>(task) {
      @Override
      protected Boolean convertResult(CoreElement coreElement) {
        return coreElement != null && coreElement.getBool();
      }
    };
  }

  /**
   * Releases the core view; runs on the GL thread, before the device is released.
   */
  public void dispose(CoreDevice device) {
    mCoreGeoView.dispose();
  }
}

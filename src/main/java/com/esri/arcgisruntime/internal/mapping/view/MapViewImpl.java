/*
 * Connects a MapView to its core map view, forwarding calls and converting between the public
 * types and the core's types through ConversionUtils and the createFromInternal and getInternal
 * pairs. The map and grid setters store the object before handing its internal form to the core,
 * so their getters return the caller's own object; scale, rotation, visible area, insets and the
 * background grid are read back from the core on each call. Each viewpoint setter turns the core's
 * task into a boolean future through done. Screen points and anchors are double arrays whose first
 * two elements are x and y.
 */
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.internal.concurrent.CoreTaskFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreLocationDisplay;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.ViewpointChangedListener;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.AnimationCurve;
import com.esri.arcgisruntime.mapping.view.BackgroundGrid;
import com.esri.arcgisruntime.mapping.view.Grid;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapRotationChangedListener;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedEvent;
import com.esri.arcgisruntime.mapping.view.MapScaleChangedListener;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.mapping.view.WrapAroundMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A MapView's behaviour over its core map view. The map, the grid and the listeners are kept here; every other
 * state is the core's. When the core's viewpoint changes, the scale and rotation listeners hear of the values that
 * changed, and a showing callout is placed again on the UI thread.
 */
public final class MapViewImpl extends GeoViewImpl implements SketchEditorTouchDelegate {

  private final MapView mMapView;
  private final CoreMapView mCoreMapView;
  /**
   * Copy-on-write lists let a listener be added or removed while the viewpoint callback is
   * iterating; each loop walks a snapshot and never throws ConcurrentModificationException. Adding
   * the same listener twice makes it hear each change twice.
   */
  private final List<MapScaleChangedListener> mScaleChangedListeners = new CopyOnWriteArrayList<>();
  private final List<MapRotationChangedListener> mRotationChangedListeners = new CopyOnWriteArrayList<>();
  private ArcGISMap mMap;
  private Grid mGrid;
  /**
   * NaN as the start value makes the first viewpoint change notify both lists, because
   * Double.compare of any real value against NaN is nonzero; if the core itself reported NaN,
   * Double.compare(NaN, NaN) is 0 and nothing would fire.
   */
  private double mLastScale = Double.NaN;
  private double mLastRotation = Double.NaN;

  private final ViewpointChangedListener mViewpointChangedListener = new ViewpointChangedListener() {
    @Override
    public void viewpointChanged() {
      // Both values are read from the core when the callback runs, not taken from the
      // notification, which carries no data.
      double scale = getMapScale();
      double rotation = getMapRotation();
      // Double.compare is used instead of != so that NaN counts as equal to NaN and 0.0 differs
      // from -0.0. For example, scales of 5000, 5000 and then 2500 give one event on the first
      // change and one on the third, none for the repeat.
      if (Double.compare(scale, mLastScale) != 0) {
        mLastScale = scale;
        for (MapScaleChangedListener listener : mScaleChangedListeners) {
          // Each listener gets its own event object, with the public MapView as its source rather
          // than this object.
          listener.mapScaleChanged(new MapScaleChangedEvent(mMapView));
        }
      }
      if (Double.compare(rotation, mLastRotation) != 0) {
        mLastRotation = rotation;
        for (MapRotationChangedListener listener : mRotationChangedListeners) {
          listener.mapRotationChanged(new MapRotationChangedEvent(mMapView));
        }
      }
      // This is posted on every viewpoint change, including a pan that leaves scale and rotation
      // alone, so a showing callout follows its anchor as the map moves. A hidden callout is not
      // shown by this.
      mMapView.post(() -> {
        if (mMapView.getCallout().isShowing()) {
          mMapView.getCallout().show();
        }
      });
    }
  };

  public MapViewImpl(MapView mapView, CoreMapView coreMapView) {
    super(coreMapView);
    mMapView = mapView;
    mCoreMapView = coreMapView;
    // The anonymous listener field is already set here, because instance field initializers run
    // after super() and before the rest of the constructor body.
    mCoreMapView.setViewpointChangedListener(mViewpointChangedListener);
  }

  public CoreMapView getCoreMapView() {
    return mCoreMapView;
  }

  /**
   * A null map clears the core's map as well, and getMap then returns null.
   */
  public void setMap(ArcGISMap map) {
    mMap = map;
    mCoreMapView.setMap(map != null ? map.getInternal() : null);
  }

  public ArcGISMap getMap() {
    return mMap;
  }

  public double getMapScale() {
    return mCoreMapView.getMapScale();
  }

  public double getMapRotation() {
    return mCoreMapView.getMapRotation();
  }

  public double getUnitsPerDensityIndependentPixel() {
    return mCoreMapView.getUnitsPerDensityIndependentPixel();
  }

  public Polygon getVisibleArea() {
    return Polygon.createFromInternal(mCoreMapView.getVisibleArea());
  }

  public WrapAroundMode getWrapAroundMode() {
    return ConversionUtils.toWrapAroundMode(mCoreMapView.getWrapAroundMode());
  }

  public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
    mCoreMapView.setWrapAroundMode(ConversionUtils.toCoreWrapAroundMode(wrapAroundMode));
  }

  /**
   * Unlike the grid, the background grid is not held here, so each call builds a new wrapper from
   * the core's value.
   */
  public BackgroundGrid getBackgroundGrid() {
    return BackgroundGrid.createFromInternal(mCoreMapView.getBackgroundGrid());
  }

  public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
    mCoreMapView.setBackgroundGrid(backgroundGrid != null ? backgroundGrid.getInternal() : null);
  }

  public void setGrid(Grid grid) {
    mGrid = grid;
    mCoreMapView.setGrid(grid != null ? grid.getInternal() : null);
  }

  public Grid getGrid() {
    return mGrid;
  }

  public void setMagnifierEnabled(boolean magnifierEnabled) {
    mCoreMapView.setMagnifierEnabled(magnifierEnabled);
  }

  public boolean isMagnifierEnabled() {
    return mCoreMapView.isMagnifierEnabled();
  }

  public void setMagnifierImages(CoreImage mask, CoreImage frame) {
    mCoreMapView.setMagnifierImages(mask, frame);
  }

  public void setMagnifierVisible(boolean magnifierVisible) {
    mCoreMapView.setMagnifierVisible(magnifierVisible);
  }

  /**
   * Through done, a task that ends with no result element gives false rather than null.
   */
  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds,
      AnimationCurve animationCurve) {
    return done(mCoreMapView.setViewpoint(viewpoint.getInternal(), durationSeconds,
        ConversionUtils.toCoreAnimationCurve(animationCurve)));
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
    return done(mCoreMapView.setViewpointCenter(center.getInternal()));
  }

  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
    return done(mCoreMapView.setViewpointCenterAndScale(center.getInternal(), scale));
  }

  public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
    return done(mCoreMapView.setViewpointScale(scale));
  }

  public ListenableFuture<Boolean> setViewpointRotationAsync(double angleDegrees) {
    return done(mCoreMapView.setViewpointRotation(angleDegrees));
  }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
    // A padding of 0 fits the geometry to the view's edges with no margin.
    return setViewpointGeometryAsync(boundingGeometry, 0);
  }

  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
    return done(mCoreMapView.setViewpointGeometry(boundingGeometry.getInternal(), padding));
  }

  public Point screenToLocation(double[] screenPoint) {
    // screenPoint needs at least two elements; an array of one or none throws
    // ArrayIndexOutOfBoundsException.
    return Point.createFromInternal(mCoreMapView.screenToLocation(screenPoint[0], screenPoint[1]));
  }

  /**
   * @return {x, y} in pixels, or null when the point can't be placed on the screen
   */
  public double[] locationToScreen(Point point) {
    return mCoreMapView.locationToScreen(point.getInternal());
  }

  public void setViewInsets(double left, double top, double right, double bottom) {
    mCoreMapView.setViewInsets(left, top, right, bottom);
  }

  public ViewInsets getViewInsets() {
    // The core's four values are wrapped in the same left, top, right, bottom order that
    // setViewInsets takes.
    return new ViewInsets(mCoreMapView.getViewInsets());
  }

  public boolean isViewInsetsValid() {
    return mCoreMapView.isViewInsetsValid();
  }

  public CoreLocationDisplay getCoreLocationDisplay() {
    return mCoreMapView.getLocationDisplay();
  }

  public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    mScaleChangedListeners.add(listener);
  }

  public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
    // Removal returns false when the listener was never added, and removes only one entry of a
    // listener that was added twice.
    return mScaleChangedListeners.remove(listener);
  }

  public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    mRotationChangedListeners.add(listener);
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
    return mRotationChangedListeners.remove(listener);
  }

  /**
   * Moves the map with the finger: the distances are the finger's movement in pixels.
   */
  public void drag(double distanceX, double distanceY) {
    mCoreMapView.drag(distanceX, distanceY);
  }

  /**
   * Lets the map glide on at the finger's velocity, in pixels per second.
   */
  public void fling(double velocityX, double velocityY) {
    mCoreMapView.fling(velocityX, velocityY);
  }

  public void zoomToScale(double scale, double[] anchor) {
    // The anchor is the screen point that stays fixed while the scale changes.
    mCoreMapView.zoomToScale(scale, anchor[0], anchor[1]);
  }

  public boolean isUseLocationDisplayAnchor() {
    return mCoreMapView.isUseLocationDisplayAnchor();
  }

  /**
   * Shows the magnifier (when enabled) over the point until stopAnimations.
   */
  public void setAnchorPointForced(double[] anchor) {
    mCoreMapView.setAnchorPoint(anchor[0], anchor[1], true);
  }

  public void setAnchorPoint(double[] anchor) {
    // Same call as setAnchorPointForced but with the last flag false.
    mCoreMapView.setAnchorPoint(anchor[0], anchor[1], false);
  }

  /**
   * Sets the rotation to the angle, keeping the map point under the anchor in place.
   */
  public void rotate(double angle, double[] anchor) {
    mCoreMapView.rotate(angle, anchor[0], anchor[1]);
  }

  public void stopAnimations() {
    mCoreMapView.stopAnimations();
  }

  /**
   * The insets of a map view, in density-independent pixels.
   */
  public static final class ViewInsets {
    /**
     * The array is stored as given, not copied; it must hold at least four values, indexed 0 to 3
     * as left, top, right, bottom.
     */
    private final double[] mInsets;

    ViewInsets(double[] insets) {
      mInsets = insets;
    }

    public double getLeft() {
      return mInsets[0];
    }

    public double getTop() {
      return mInsets[1];
    }

    public double getRight() {
      return mInsets[2];
    }

    public double getBottom() {
      return mInsets[3];
    }
  }
}

package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreGeoView;
import com.esri.arcgisruntime.internal.mapping.view.GeoViewImpl;

/**
 * Base class of the views that show geographic content (a map or a scene) drawn by the engine. A subclass makes its
 * core view and its impl in its constructor, then calls {@link #initialize(Context)}.
 */
public abstract class GeoView extends ViewGroup {

  protected GeoViewImpl mGeoViewImpl;

  public GeoView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Makes the core view of this kind of view; called once by the subclass's constructor.
   */
  protected abstract CoreGeoView createCoreView(Context context);

  /**
   * Adds the attribution banner along the bottom of the view.
   */
  protected void initialize(Context context) {
    LayoutInflater.from(context).inflate(R.layout.arcgisruntime_mapview_banner_layout, this, true);
  }

  /**
   * Releases what the view holds; call once the view is no longer used. Subclasses release their own first.
   */
  public void dispose() {
  }

  public abstract SpatialReference getSpatialReference();

  public abstract void pause();

  public abstract void resume();

  /**
   * Children added without layout parameters (the drawing surface) fill the view.
   */
  @Override
  protected LayoutParams generateDefaultLayoutParams() {
    return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
  }
}

package com.esri.arcgisruntime.mapping.view;

import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Point;

/**
 * A view shown over a MapView at a map location: the content's bottom centre (where its leader points) stands at
 * the location's screen point.
 */
public class Callout {

  private final MapView mMapView;
  private final Style mStyle = new Style();
  private View mContent;
  private Point mLocation;
  private boolean mShowing;

  public Callout(MapView mapView) {
    mMapView = mapView;
  }

  public View getContent() {
    return mContent;
  }

  public void setContent(View content) {
    boolean showing = mShowing;
    dismiss();
    mContent = content;
    if (showing) {
      show();
    }
  }

  public Style getStyle() {
    return mStyle;
  }

  public void setLocation(Point location) {
    mLocation = location;
    if (mShowing) {
      place();
    }
  }

  /**
   * Shows the content at the location; does nothing without content or location.
   */
  public void show() {
    if (mContent == null || mLocation == null) {
      return;
    }
    if (mContent.getParent() == null) {
      mMapView.addView(mContent, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    mShowing = true;
    place();
  }

  public boolean isShowing() {
    return mShowing;
  }

  public void dismiss() {
    if (mContent != null && mContent.getParent() == mMapView) {
      mMapView.removeView(mContent);
    }
    mShowing = false;
  }

  private void place() {
    android.graphics.Point screenPoint = mMapView.locationToScreen(mLocation);
    if (screenPoint != null) {
      mContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
      mContent.setX(screenPoint.x - mContent.getMeasuredWidth() / 2f);
      mContent.setY(screenPoint.y - mContent.getMeasuredHeight());
    }
  }

  /**
   * How the callout is drawn.
   */
  public static class Style {

    private LeaderPosition mLeaderPosition = LeaderPosition.AUTOMATIC;

    public void setLeaderPosition(LeaderPosition leaderPosition) {
      mLeaderPosition = leaderPosition;
    }

    /**
     * Where the leader joins the callout's frame.
     */
    public enum LeaderPosition {
      AUTOMATIC,
      UPPER_LEFT_CORNER,
      UPPER_MIDDLE,
      UPPER_RIGHT_CORNER,
      LEFT_MIDDLE,
      RIGHT_MIDDLE,
      LOWER_LEFT_CORNER,
      LOWER_MIDDLE,
      LOWER_RIGHT_CORNER
    }
  }
}

package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

/**
 * An event that tells whether a {@code GeoView} is currently navigating.
 *
 */
public final class NavigationChangedEvent extends EventObject {

  private static final long serialVersionUID = 1;

  private final boolean mIsNavigating;
  /**
   * Kept apart from EventObject's source so getSource can return a GeoView without a cast.
   */
  private final GeoView mGeoView;

  /**
   * Construct a new NavigationChanged event.
   *
   * @param source         The {@code GeoView} which is sending the event.
   * @param isNavigating   Indicating whether the user is currently navigating (e.g. panning/zooming).
   */
  public NavigationChangedEvent(GeoView source, boolean isNavigating) {
    super(source);
    mGeoView = source;
    mIsNavigating = isNavigating;
  }

  /**
   * Returns whether the user is currently navigating (panning/zooming).
   *
   * @return {@code true} if the user is currently navigating; {@code false} otherwise.
   */
  public boolean isNavigating() {
    return mIsNavigating;
  }

  /**
   * Narrows the return type to GeoView; this is the same object given to the constructor.
   */
  @Override
  public GeoView getSource() {
    return mGeoView;
  }
}

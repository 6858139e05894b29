package com.esri.arcgisruntime.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.LocationDisplay;

/**
 * The device's own location source: the locations Android's LocationManager gives from its GPS and network
 * providers. In the navigation modes of a location display it asks for every fix, otherwise for one a second at most.
 */
public class AndroidLocationDataSource extends LocationDataSource
    implements LocationDisplay.AutoPanModeChangedListener {

  private static final long MIN_TIME_MS = 1000;
  private final Context mContext;
  private volatile long mMinTime = MIN_TIME_MS;

  private final LocationListener mLocationListener = new LocationListener() {
    @Override
    public void onLocationChanged(android.location.Location location) {
      updateLocation(toLocation(location, false));
      if (location.hasBearing()) {
        updateHeading(location.getBearing());
      }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
  };

  public AndroidLocationDataSource(Context context) {
    mContext = context;
  }

  @Override
  protected void onStart() {
    try {
      requestUpdates();
      onStartCompleted(null);
    } catch (RuntimeException e) {
      onStartCompleted(e);
    }
  }

  @Override
  protected void onStop() {
    locationManager().removeUpdates(mLocationListener);
  }

  /**
   * Navigation modes follow every fix; the others take one a second at most.
   */
  @Override
  public void onAutoPanModeChanged(LocationDisplay.AutoPanModeChangedEvent event) {
    LocationDisplay.AutoPanMode mode = event.getAutoPanMode();
    mMinTime = mode == LocationDisplay.AutoPanMode.NAVIGATION
        || mode == LocationDisplay.AutoPanMode.COMPASS_NAVIGATION ? 0 : MIN_TIME_MS;
    if (isStarted()) {
      locationManager().removeUpdates(mLocationListener);
      requestUpdates();
    }
  }

  private LocationManager locationManager() {
    return (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
  }

  /**
   * Asks each enabled provider for updates, after handing on the last known fix.
   */
  private void requestUpdates() {
    LocationManager manager = locationManager();
    for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
      if (manager.isProviderEnabled(provider)) {
        android.location.Location last = manager.getLastKnownLocation(provider);
        if (last != null) {
          setLastKnownLocation(toLocation(last, true));
        }
        manager.requestLocationUpdates(provider, mMinTime, 0, mLocationListener, Looper.getMainLooper());
      }
    }
  }

  private static Location toLocation(android.location.Location location, boolean lastKnown) {
    return new Location(new Point(location.getLongitude(), location.getLatitude(), SpatialReference.create(4326)),
        location.getAccuracy(), location.getSpeed(), location.getBearing(), lastKnown);
  }
}

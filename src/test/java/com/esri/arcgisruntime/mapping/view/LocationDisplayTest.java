/*
 * Drives a map view's location display in a Robolectric activity and checks what it shows.
 * Location fixes come either from the device, simulated through the shadow location manager, or
 * from the in-test AppSource, whose move and turn calls push locations and headings synchronously.
 * The setup registers listeners that record status changes and auto-pan mode changes in one shared
 * events list, and several tests assert the exact order of that list. Tests that start a source
 * must wait until "started true" appears before pushing locations, because starting finishes
 * asynchronously.
 */
package com.esri.arcgisruntime.mapping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.location.LocationDataSource;
import com.esri.arcgisruntime.symbology.PictureMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationDisplayTest {

  /**
   * Positions pushed by AppSource are given in WGS84 degrees, so tests that read the map location
   * see them projected into the map's Web Mercator space.
   */
  private static final SpatialReference WGS84 = SpatialReference.create(4326);
  private Activity activity;
  private MapView mapView;
  private LocationDisplay display;
  /**
   * Listener callbacks and the test thread both touch this list, so a copy-on-write list lets the
   * test read it while callbacks append.
   */
  private final List<String> events = new CopyOnWriteArrayList<>();

  /** A source an app writes: it starts, or fails with its error, and reports what the test gives it. */
  static final class AppSource extends LocationDataSource {
    /**
     * Records "start" and "stop" in call order, so a test can check that a failed start is never
     * followed by onStop.
     */
    final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * A null value lets the start succeed; a non-null value is reported as the source's error, and
     * the source stays stopped.
     */
    Throwable startError;
    /**
     * When set, this is handed over before the start completes, so the display gets a location
     * flagged as last known without any call to move.
     */
    Location lastKnown;

    @Override
    protected void onStart() {
      calls.add("start");
      if (lastKnown != null) {
        setLastKnownLocation(lastKnown);
      }
      // Reports success or failure only after the last known location is set; this is what lets
      // the display pick up that location as soon as it starts.
      onStartCompleted(startError);
    }

    @Override
    protected void onStop() {
      calls.add("stop");
    }

    void move(double x, double y, double course) {
      // The trailing false marks the fix as live rather than last known.
      updateLocation(new Location(new Point(x, y, WGS84), 5, 2, course, false));
    }

    void turn(double heading) {
      updateHeading(heading);
    }
  }

  @Before
  public void showAMapWithItsLocationDisplay() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    mapView = MapViewTest.showMap(activity, new MapViewTest.WorldLayer());
    display = mapView.getLocationDisplay();
    // Records "started true" or "started false", which tests match as strings.
    display.addDataSourceStatusChangedListener(event -> events.add("started " + event.isStarted()));
    display.addAutoPanModeChangedListener(event -> events.add(event.getAutoPanMode().name()));
  }

  private static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls for up to 100 rounds of 20 ms, about 2 s, and idles the main looper each round so that
    // callbacks posted to it can run; the final assertion fails the test if the condition never
    // became true.
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(20);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }

  /**
   * Applies the spherical Web Mercator forward projection with radius 6378137 m. For example,
   * longitude -0.12 gives x = 0.0020944 rad × 6378137 ≈ -13358 m.
   */
  private static Point mercator(double longitude, double latitude) {
    return new Point(Math.toRadians(longitude) * 6378137,
        Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2)) * 6378137, SpatialReference.create(3857));
  }

  private Point screenCentre() {
    return mapView.screenToLocation(new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
  }

  @Test
  public void theDevicesLocationShowsOnTheMapAndRecentresTheView() throws Exception {
    List<LocationDataSource.Location> locations = new CopyOnWriteArrayList<>();
    display.addLocationChangedListener(event -> locations.add(event.getLocation()));
    display.setAutoPanMode(LocationDisplay.AutoPanMode.RECENTER);
    display.startAsync();
    await(display::isStarted);

    android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(51.5);
    fix.setLongitude(-0.12);
    fix.setAccuracy(8);
    LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    // No data source is set here, so the fix reaches the display through the system location
    // manager that the display's own source listens to.
    shadowOf(manager).simulateLocation(fix);
    await(() -> display.getLocation() != null && !locations.isEmpty());
    // getLocation stays in geographic degrees, so Y is the latitude as given, while getMapLocation
    // below is projected into the map's spatial reference.
    assertEquals(51.5, display.getLocation().getPosition().getY(), 1e-9);
    assertEquals(8, locations.get(0).getHorizontalAccuracy(), 1e-9);
    MapViewTest.assertNear(mercator(-0.12, 51.5), display.getMapLocation(), 0.01);
    MapViewTest.assertNear(display.getMapLocation(), screenCentre(), 0.01);
    // Besides centring on the first fix, RECENTER zooms to the initial zoom scale.
    assertEquals(display.getInitialZoomScale(), mapView.getMapScale(), 1e-6);
    assertTrue(events.containsAll(List.of("RECENTER", "started true")));

    display.stop();
    await(() -> !display.isStarted());
    assertTrue(events.contains("started false"));
  }

  /** Starts the display on an app's source in the given auto-pan mode. */
  private AppSource startOnAnAppSource(LocationDisplay.AutoPanMode mode) throws InterruptedException {
    AppSource source = new AppSource();
    display.setLocationDataSource(source);
    display.setAutoPanMode(mode);
    display.startAsync();
    // Polls the events list rather than isStarted because the list also proves that the status
    // listener fired.
    await(() -> events.contains("started true"));
    return source;
  }

  @Test
  public void recentringWaitsForTheLocationToLeaveTheWanderExtent() throws Exception {
    AppSource source = startOnAnAppSource(LocationDisplay.AutoPanMode.RECENTER);
    source.move(10, 10, 0);
    Point centre = screenCentre();
    // 0.0001 degrees is about 11 m, well inside the wander extent at 1:10000
    source.move(10.0001, 10, 0);
    MapViewTest.assertNear(centre, screenCentre(), 0.01);
    // A step of 0.01 degrees, about 1.1 km, carries the location out of the wander extent, so the
    // view recentres on it.
    source.move(10.01, 10, 0);
    MapViewTest.assertNear(display.getMapLocation(), screenCentre(), 0.01);
  }

  @Test
  public void navigationModesTurnTheMapAndHoldTheLocationLow() throws Exception {
    AppSource source = startOnAnAppSource(LocationDisplay.AutoPanMode.NAVIGATION);
    source.move(10, 10, 90);
    // In NAVIGATION mode the course of 90 passed to move, not the heading, sets the map rotation.
    assertEquals(90, mapView.getMapRotation(), 1e-9);
    android.graphics.Point shown = mapView.locationToScreen(display.getMapLocation());
    // The location sits at the height factor measured up from the bottom edge, which is why 1
    // minus the factor is multiplied by the view height.
    assertEquals(mapView.getHeight() * (1 - display.getNavigationPointHeightFactor()), shown.y, 1);

    display.setAutoPanMode(LocationDisplay.AutoPanMode.COMPASS_NAVIGATION);
    // COMPASS_NAVIGATION follows the heading instead, so turning without moving rotates the map.
    source.turn(45);
    assertEquals(45, mapView.getMapRotation(), 1e-9);
    assertEquals(45, display.getHeading(), 1e-9);
    // Exact equality shows that location and heading updates add no mode or status events of their
    // own.
    assertEquals(List.of("NAVIGATION", "started true", "COMPASS_NAVIGATION"), events);
  }

  @Test
  public void aDragOnTheMapTurnsAutoPanOff() throws Exception {
    AppSource source = startOnAnAppSource(LocationDisplay.AutoPanMode.RECENTER);
    source.move(10, 10, 0);
    long now = SystemClock.uptimeMillis();
    mapView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
    // A move of 100 px across and 50 px down counts as a user pan, which turns auto-pan off before
    // the next location arrives.
    mapView.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 200, 150, 0));
    Point centre = screenCentre();
    source.move(10.01, 10, 0);
    MapViewTest.assertNear(centre, screenCentre(), 0.01);
    assertEquals(LocationDisplay.AutoPanMode.OFF, display.getAutoPanMode());
    assertTrue(events.contains("OFF"));
  }

  @Test
  public void anAppSourceReportsItsStartErrorItsLastKnownLocationAndItsStop() throws Exception {
    AppSource source = new AppSource();
    source.startError = new IllegalStateException("no fix");
    List<String> started = new CopyOnWriteArrayList<>();
    source.addStartedListener(() -> started.add("done"));
    display.setLocationDataSource(source);
    assertSame(source, display.getLocationDataSource());
    display.startAsync();
    // A failed start leaves the source stopped with its error, and the display does not report a
    // start.
    await(() -> source.getError() != null);
    assertFalse(source.isStarted());
    assertEquals("no fix", source.getError().getMessage());

    source.startError = null;
    source.lastKnown = new LocationDataSource.Location(new Point(3, 4, WGS84), 1, 0, 0, true);
    source.startAsync();
    // The count reaches 2 only if the started listener fired for the failed start as well as for
    // this one.
    await(() -> started.size() == 2);
    assertTrue(source.isStarted());
    assertNull(source.getError());
    await(() -> display.getLocation() != null);
    assertTrue(display.getLocation().isLastKnown());
    source.stop();
    // Stopping the source through its own stop call also stops the display. The failed start
    // produced no "stop" call.
    assertEquals(List.of("start", "start", "stop"), source.calls);
    assertFalse(display.isStarted());
    // A position without a spatial reference is rejected.
    assertThrows(IllegalArgumentException.class, () -> new LocationDataSource.Location(new Point(1, 2)));
  }

  @Test
  public void defaultSymbolsArePicturesAndSettingsAreChecked() throws Exception {
    // a symbol set before the defaults have loaded is kept
    SimpleMarkerSymbol marker = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xff0000ff, 10);
    LocationDisplay another;
    synchronized (engine.Handles.class) { // the engine makes no default symbol's image until the symbol is set
      another = new MapView(activity).getLocationDisplay();
      another.setAcquiringSymbol(marker);
    }
    // Waits for the defaults to load after the app's symbol was set, so that a late default could
    // overwrite that symbol.
    await(() -> another.getDefaultSymbol() != null && another.getHeadingSymbol() != null);
    // Leaves extra time for any late assignment of a default symbol before checking that the app's
    // marker survived.
    Thread.sleep(100);
    assertSame(marker, another.getAcquiringSymbol());
    await(() -> display.getDefaultSymbol() != null);
    assertTrue(display.getDefaultSymbol() instanceof PictureMarkerSymbol);
    display.setCourseSymbol(marker);
    assertSame(marker, display.getCourseSymbol());
    // The course symbol accepts a simple marker but the accuracy symbol rejects it. A negative
    // zoom scale and a wander factor of 1.5 are rejected too.
    assertThrows(IllegalArgumentException.class, () -> display.setAccuracySymbol(marker));
    assertThrows(IllegalArgumentException.class, () -> display.setInitialZoomScale(-1));
    assertThrows(IllegalArgumentException.class, () -> display.setWanderExtentFactor(1.5f));
  }
}

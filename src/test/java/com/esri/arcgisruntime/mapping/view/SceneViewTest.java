/*
 * Shows a scene view in a Robolectric activity with a camera 1000 m above (10, 20) looking
 * straight down, then checks projection between screen and globe, camera moves and flights,
 * lighting and overlay settings, memory reporting and touch gestures. The Camera constructor takes
 * a location followed by heading, pitch and roll, as the heading and pitch assertions here show.
 * Tests that inspect the engine side reach its model through the private mCoreSceneView field's
 * handle. Touches reuse MapViewTest.motion, so pointer indices and timing follow that helper.
 */
package com.esri.arcgisruntime.mapping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.util.ListChangedEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneViewTest {

  private static final SpatialReference WGS84 = SpatialReference.create(4326);
  private Activity activity;
  private SceneView sceneView;
  private ArcGISScene scene;

  @Before
  public void showAScene() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    sceneView = new SceneView(activity);
    activity.setContentView(sceneView);
    // Idling lays out the view before a scene and camera are set.
    shadowOf(Looper.getMainLooper()).idle();
    scene = new ArcGISScene();
    sceneView.setScene(scene);
    sceneView.setViewpointCamera(new Camera(new Point(10, 20, 1000, WGS84), 0, 0, 0));
  }

  private android.graphics.Point centre() {
    return new android.graphics.Point(sceneView.getWidth() / 2, sceneView.getHeight() / 2);
  }

  @Test
  public void aCameraLookingDownShowsItsGroundPointAtTheCentre() throws Exception {
    assertSame(scene, sceneView.getScene());
    assertEquals(WGS84, sceneView.getSpatialReference());
    // With a pitch of 0 the camera looks straight down, so the ground point beneath it lands on
    // the centre pixel.
    LocationToScreenResult below = sceneView.locationToScreen(new Point(10, 20, 0, WGS84));
    assertEquals(LocationToScreenResult.SceneLocationVisibility.VISIBLE, below.getVisibility());
    assertEquals(centre(), below.getScreenPoint());
    MapViewTest.assertNear(new Point(10, 20, WGS84), sceneView.screenToBaseSurface(centre()), 1e-9);
    MapViewTest.assertNear(new Point(10, 20, WGS84), sceneView.screenToLocationAsync(centre()).get(5, TimeUnit.SECONDS), 1e-9);

    Point ground = sceneView.screenToBaseSurface(new android.graphics.Point(30, 40));
    assertEquals(new android.graphics.Point(30, 40), sceneView.locationToScreen(ground).getScreenPoint());
    // (-170, -20) is on the far side of the globe from (10, 20), so the earth hides it.
    assertEquals(LocationToScreenResult.SceneLocationVisibility.HIDDEN_BY_EARTH,
        sceneView.locationToScreen(new Point(-170, -20, 0, WGS84)).getVisibility());
    // At 5000 m this point is above the camera's 1000 m, behind a camera looking down, so it is
    // not on screen and has no screen point.
    LocationToScreenResult above = sceneView.locationToScreen(new Point(10, 20, 5000, WGS84));
    assertEquals(LocationToScreenResult.SceneLocationVisibility.NOT_ON_SCREEN, above.getVisibility());
    assertNull(above.getScreenPoint());
  }

  @Test
  public void theCameraMovesThereAndTheHorizonHasNoGround() throws Exception {
    Camera horizon = new Camera(new Point(11, 21, 500, WGS84), 90, 90, 0);
    // Heading 90 and pitch 90 make the camera look level toward the east, so the top-centre pixel
    // is at or above the horizon and hits no ground.
    assertTrue(sceneView.setViewpointCameraAsync(horizon, 0.1f).get(5, TimeUnit.SECONDS));
    Camera current = sceneView.getCurrentViewpointCamera();
    MapViewTest.assertNear(horizon.getLocation(), current.getLocation(), 1e-9);
    assertEquals(90, current.getHeading(), 1e-9);
    assertNull(sceneView.screenToBaseSurface(new android.graphics.Point(sceneView.getWidth() / 2, 0)));
    CameraController controller = sceneView.getCameraController();
    sceneView.setCameraController(controller);
    assertSame(controller, sceneView.getCameraController());
  }

  @Test
  public void aPointOnScreenComesBackAsThatPixel() {
    sceneView.setViewpointCamera(new Camera(new Point(8.5417, 47.3769, 3000, WGS84), 0, 0, 0));
    assertEquals(centre(), sceneView.locationToScreen(new Point(8.5417, 47.3769, 0, WGS84)).getScreenPoint());
    android.graphics.Point pixel = new android.graphics.Point(300, 400);
    assertEquals(pixel, sceneView.locationToScreen(sceneView.screenToBaseSurface(pixel)).getScreenPoint());
  }

  @Test
  public void aCameraChangeStopsAFlightThatTurnsTheShortWay() throws Exception {
    sceneView.setViewpointCamera(new Camera(new Point(10, 20, 1000, WGS84), 350, 0, 0));
    Camera lisbon = new Camera(new Point(-9.14, 38.72, 1000, WGS84), 10, 0, 0);
    Future<Boolean> flight = sceneView.setViewpointCameraAsync(lisbon, 1);
    Thread.sleep(300);
    double heading = sceneView.getCurrentViewpointCamera().getHeading();
    // Turning from 350 to 10 takes the 20° short way across north, so mid-flight headings stay
    // within 350–360 or 0–10 and never go through 180.
    assertTrue(String.valueOf(heading), heading >= 350 || heading <= 10);
    Camera madrid = new Camera(new Point(-3.7, 40.42, 1000, WGS84), 0, 0, 0);
    sceneView.setViewpointCamera(madrid);
    // Setting a camera directly cancels the running flight, whose future then completes with
    // false.
    assertFalse(flight.get(5, TimeUnit.SECONDS));
    MapViewTest.assertNear(madrid.getLocation(), sceneView.getCurrentViewpointCamera().getLocation(), 1e-9);
  }

  @Test
  public void lightingAndOverlaysAreKept() {
    sceneView.setAmbientLightColor(0xff336699);
    sceneView.setAtmosphereEffect(AtmosphereEffect.REALISTIC);
    sceneView.setSunLighting(LightingMode.LIGHT_AND_SHADOWS);
    Calendar noon = Calendar.getInstance();
    noon.setTimeInMillis(1_700_000_000_000L);
    sceneView.setSunTime(noon);
    assertEquals(0xff336699, sceneView.getAmbientLightColor());
    assertEquals(AtmosphereEffect.REALISTIC, sceneView.getAtmosphereEffect());
    assertEquals(LightingMode.LIGHT_AND_SHADOWS, sceneView.getSunLighting());
    assertEquals(noon.getTimeInMillis(), sceneView.getSunTime().getTimeInMillis());

    List<ListChangedEvent.Action> changes = new ArrayList<>();
    sceneView.getAnalysisOverlays().addListChangedListener(event -> changes.add(event.getAction()));
    AnalysisOverlay overlay = new AnalysisOverlay();
    sceneView.getAnalysisOverlays().add(overlay);
    assertSame(overlay, sceneView.getAnalysisOverlays().get(0));
    assertEquals(List.of(ListChangedEvent.Action.ADDED), changes);
  }

  @Test
  public void theEngineIsToldTheDevicesMemory() throws Exception {
    ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
    memory.totalMem = 4_000_000_000L;
    memory.availMem = 1_500_000_000L;
    shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    sceneView.setViewpointCamera(new Camera(new Point(10, 20, 900, WGS84), 0, 0, 0));
    // The core scene view is private, so reflection is used to obtain the handle that
    // engine.Handles maps to the engine's model.
    java.lang.reflect.Field core = SceneView.class.getDeclaredField("mCoreSceneView");
    core.setAccessible(true);
    engine.SceneViewModel engineView = engine.Handles.get(
        ((com.esri.arcgisruntime.internal.jni.CoreSceneView) core.get(sceneView)).getHandle());
    assertEquals(4_000_000_000L, engineView.totalMemory);
    // The used memory passed on is total minus available: 4e9 − 1.5e9 = 2.5e9.
    assertEquals(2_500_000_000L, engineView.usedMemory);
    // a surface of no size pauses the view only until it has a size again
    sceneView.getChildAt(0).layout(0, 0, 0, 0);
    assertTrue(engineView.paused);
    sceneView.getChildAt(0).layout(0, 0, 320, 414);
    assertFalse(engineView.paused);
  }

  private void touch(long downTime, long t, int action, float... xy) {
    // Passes the events straight to the view's touch handling, as MapViewTest's touch helper does.
    sceneView.onTouchEvent(MapViewTest.motion(downTime, t, action, xy));
  }

  @Test
  public void gesturesMoveTheCamera() {
    long start = SystemClock.uptimeMillis();
    int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    Point grabbed = sceneView.screenToBaseSurface(new android.graphics.Point(100, 100));
    touch(start, 0, MotionEvent.ACTION_DOWN, 100, 100);
    touch(start, 300, MotionEvent.ACTION_MOVE, 140, 130);
    touch(start, 600, MotionEvent.ACTION_MOVE, 160, 150);
    touch(start, 900, MotionEvent.ACTION_UP, 160, 150);
    // A slow one-finger drag keeps the grabbed ground point under the finger.
    MapViewTest.assertNear(grabbed, sceneView.screenToBaseSurface(new android.graphics.Point(160, 150)), 1e-6);

    // spreading two fingers to twice their distance halves the camera's height
    start += 2000;
    double height = sceneView.getCurrentViewpointCamera().getLocation().getZ();
    touch(start, 0, MotionEvent.ACTION_DOWN, 110, 200);
    touch(start, 10, second, 110, 200, 210, 200);
    touch(start, 100, MotionEvent.ACTION_MOVE, 60, 200, 260, 200);
    // The two fingers start 100 px apart and move to 200 px apart, so the spread doubles and the
    // camera height halves.
    assertEquals(height / 2, sceneView.getCurrentViewpointCamera().getLocation().getZ(), 1);
    // moving both fingers up by 40 pixels tilts the camera by 10 degrees
    touch(start, 200, MotionEvent.ACTION_MOVE, 60, 160, 260, 160);
    // The starting pitch is 0, so 40 px of upward movement giving 10° works out to 0.25° per
    // pixel.
    assertEquals(10, sceneView.getCurrentViewpointCamera().getPitch(), 1e-9);
  }
}

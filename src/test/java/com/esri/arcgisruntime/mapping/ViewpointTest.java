/*
 * Builds viewpoints from a center and scale, from latitude and longitude, and from an extent with
 * a camera, then checks their type and parts. It also checks a round trip through JSON and that
 * unknown JSON keys are kept. Invalid arguments are checked with a local assertThrows that expects
 * IllegalArgumentException.
 */
package com.esri.arcgisruntime.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.view.Camera;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewpointTest {

  private static final SpatialReference WGS84 = SpatialReference.create(4326);
  private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);

  @Test
  public void centerAndScaleViewpointsReadBack() {
    Point center = new Point(-117.2, 34.05, WGS84);
    Viewpoint viewpoint = new Viewpoint(center, 50000, 30);
    assertEquals(Viewpoint.Type.CENTER_AND_SCALE, viewpoint.getType());
    assertEquals(center, viewpoint.getTargetGeometry());
    assertEquals(50000, viewpoint.getTargetScale(), 0);
    assertEquals(30, viewpoint.getRotation(), 0);
    assertNull(viewpoint.getCamera());

    // Latitude comes first here, while Point takes x then y, so this gives the same point as
    // center, with x -117.2 and y 34.05; rotation defaults to 0.
    Viewpoint fromLatLon = new Viewpoint(34.05, -117.2, 1000);
    assertEquals(center, fromLatLon.getTargetGeometry());
    assertEquals(0, fromLatLon.getRotation(), 0);
  }

  @Test
  public void extentViewpointWithCameraComesBackEqualThroughJson() {
    Envelope extent = new Envelope(-13000000, 4000000, -12900000, 4100000, WEB_MERCATOR);
    Camera camera = new Camera(new Point(-116.9, 33.9, 2500, WGS84), 45, 60, 5);
    // The extent makes this a BOUNDING_GEOMETRY viewpoint, and 15 is its rotation.
    Viewpoint viewpoint = new Viewpoint(extent, 15, camera);
    assertEquals(Viewpoint.Type.BOUNDING_GEOMETRY, viewpoint.getType());
    assertEquals(extent, viewpoint.getTargetGeometry());
    assertEquals(45, viewpoint.getCamera().getHeading(), 0);
    assertEquals(60, viewpoint.getCamera().getPitch(), 0);
    assertEquals(5, viewpoint.getCamera().getRoll(), 0);
    assertEquals(new Point(-116.9, 33.9, 2500, WGS84), viewpoint.getCamera().getLocation());

    Viewpoint back = Viewpoint.fromJson(viewpoint.toJson());
    assertEquals(Viewpoint.Type.BOUNDING_GEOMETRY, back.getType());
    assertEquals(extent, back.getTargetGeometry());
    assertEquals(15, back.getRotation(), 0);
    assertEquals(camera.getLocation(), back.getCamera().getLocation());
    assertEquals(5, back.getCamera().getRoll(), 0);
    // Serializing the parsed copy gives the same text as the original, so the round trip loses
    // nothing.
    assertEquals(viewpoint.toJson(), back.toJson());
  }

  @Test
  public void jsonKeysItDoesNotKnowAreKeptInTheUnknownMap() {
    Viewpoint viewpoint = Viewpoint.fromJson(
        "{\"targetGeometry\":{\"x\":1,\"y\":2,\"spatialReference\":{\"wkid\":3857}},\"scale\":500,\"extra\":\"kept\"}");
    assertEquals(new Point(1, 2, WEB_MERCATOR), viewpoint.getTargetGeometry());
    assertEquals(500, viewpoint.getTargetScale(), 0);
    // The unrecognized key extra lands in the unknown map with its value and is written out again
    // by toJson, while the unsupported map stays empty.
    assertEquals("kept", viewpoint.getUnknownJson().get("extra"));
    assertTrue(viewpoint.getUnsupportedJson().isEmpty());
    assertTrue(Viewpoint.fromJson(viewpoint.toJson()).toJson().contains("\"extra\""));
  }

  @Test
  public void invalidArgumentsThrow() {
    Point center = new Point(0, 0, WGS84);
    assertThrows(() -> new Viewpoint((Point) null, 10));
    assertThrows(() -> new Viewpoint((Envelope) null));
    // A zero scale, a negative rotation and a null camera are rejected, as are a null geometry and
    // null JSON.
    assertThrows(() -> new Viewpoint(center, 0));
    assertThrows(() -> new Viewpoint(center, 10, -1));
    assertThrows(() -> new Viewpoint(center, 10, (Camera) null));
    assertThrows(() -> Viewpoint.fromJson(null));
  }

  /**
   * Passes only when the call throws IllegalArgumentException; any other exception propagates and
   * fails the test, and a call that returns normally fails with an AssertionError.
   */
  private static void assertThrows(Runnable call) {
    try {
      call.run();
    } catch (IllegalArgumentException expected) {
      return;
    }
    throw new AssertionError("expected IllegalArgumentException");
  }
}

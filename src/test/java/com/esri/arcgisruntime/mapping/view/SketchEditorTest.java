/*
 * Drives a SketchEditor on a MapView hosted by Robolectric, feeding synthetic MotionEvents and
 * checking the geometry the editor builds. Before each test, setup shows a map centred on the
 * origin and attaches a fresh editor. The touch helper passes events straight to onTouchEvent. The
 * tap helper also converts the same pixel with screenToLocation, so tests can compare each vertex
 * with where the finger landed. Tests cover polygon, multipoint, polyline and freehand sketching,
 * undo and redo, starting from a given geometry, projecting that geometry into the map's spatial
 * reference, and restoring the app's touch listener on stop.
 */
package com.esri.arcgisruntime.mapping.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SketchEditorTest {

  private MapView mapView;
  private SketchEditor editor;

  @Before
  public void showAMapWithASketchEditor() throws Exception {
    mapView = MapViewTest.showMap(Robolectric.buildActivity(Activity.class).setup().get(), new MapViewTest.WorldLayer());
    // Waiting up to 5 seconds for the viewpoint fixes the centre and scale that screenToLocation
    // uses later, when tap computes the expected vertices.
    mapView.setViewpointCenterAsync(new Point(0, 0, SpatialReference.create(3857)), 1e6).get(5, TimeUnit.SECONDS);
    editor = new SketchEditor();
    mapView.setSketchEditor(editor);
  }

  /**
   * Each event's time is downTime plus the offset t, so all the events of one gesture share a
   * single down time; the final 0 is the meta state.
   */
  private void touch(long downTime, long t, int action, float x, float y) {
    mapView.onTouchEvent(MotionEvent.obtain(downTime, downTime + t, action, x, y, 0));
  }

  private Point tap(float x, float y) {
    long now = SystemClock.uptimeMillis();
    touch(now, 0, MotionEvent.ACTION_DOWN, x, y);
    touch(now, 50, MotionEvent.ACTION_UP, x, y);
    // Idling the main looper for 500 ms runs any messages the view posted with a delay, so tap
    // handling has finished before the geometry is read.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    // The map location of the tapped pixel is the value the editor is expected to store as the
    // vertex.
    return mapView.screenToLocation(new android.graphics.Point((int) x, (int) y));
  }

  private static List<Point> points(Iterable<Point> collection) {
    List<Point> points = new ArrayList<>();
    // Copying into a list lets assertEquals compare vertex sequences point by point.
    collection.forEach(points::add);
    return points;
  }

  @Test
  public void tapsSketchAPolygonAndUndoRemovesTheLastVertex() {
    List<Object> changes = new ArrayList<>();
    editor.addGeometryChangedListener(changes::add);
    editor.start(SketchCreationMode.POLYGON);
    List<Point> tapped = List.of(tap(50, 50), tap(250, 60), tap(150, 300));
    Polygon polygon = (Polygon) editor.getGeometry();
    assertEquals(tapped, points(polygon.getParts().get(0).getPoints()));
    assertTrue(editor.isSketchValid());
    // Four geometry-changed events are expected for three taps, one more than the number of taps.
    assertEquals(4, changes.size());

    // Undo drops the third vertex, and two vertices are too few for a valid polygon; redo puts the
    // third vertex back.
    editor.undo();
    assertEquals(tapped.subList(0, 2), points(((Polygon) editor.getGeometry()).getParts().get(0).getPoints()));
    assertFalse(editor.isSketchValid());
    assertTrue(editor.canRedo());
    editor.redo();
    assertEquals(3, ((Polygon) editor.getGeometry()).getParts().get(0).getPointCount());
  }

  @Test
  public void tappingTheSelectedVertexOffersItsRemoval() {
    editor.start(SketchCreationMode.MULTIPOINT);
    tap(50, 50);
    tap(200, 200);
    // The repeated taps at (50, 50) land on an existing vertex: the first selects it, and the
    // second, on the selected vertex, opens the removal callout, which the view adds as its last
    // child.
    tap(50, 50);
    tap(50, 50);
    TextView callout = (TextView) mapView.getChildAt(mapView.getChildCount() - 1);
    assertEquals("Remove vertex", callout.getText().toString());
    callout.performClick();
    // Only two distinct points were placed, so removing the selected one leaves one.
    assertEquals(1, ((com.esri.arcgisruntime.geometry.Multipoint) editor.getGeometry()).getPoints().size());
  }

  @Test
  public void aStartGeometryIsEditedReplacedAndCleared() {
    SpatialReference mercator = SpatialReference.create(3857);
    PointCollection line = new PointCollection(mercator);
    line.add(new Point(0, 0, mercator));
    line.add(new Point(1000, 0, mercator));
    // Starting from a polyline sets POLYLINE mode, and the tap appends a third vertex after the
    // two given ones, at index 2.
    editor.start(new Polyline(line));
    assertEquals(SketchCreationMode.POLYLINE, editor.getSketchCreationMode());
    Point added = tap(300, 300);
    assertEquals(added, points(((Polyline) editor.getGeometry()).getParts().get(0).getPoints()).get(2));
    // Replacing the geometry with a single point keeps polyline mode, which gives a one-vertex
    // part.
    editor.replaceGeometry(new Point(5, 5, mercator));
    assertEquals(1, ((Polyline) editor.getGeometry()).getParts().get(0).getPointCount());
    editor.clearGeometry();
    assertNull(editor.getGeometry());
    assertFalse(editor.isSketchValid());
  }

  @Test
  public void aFreehandDragDrawsALine() {
    editor.start(null, SketchCreationMode.FREEHAND_LINE);
    long now = SystemClock.uptimeMillis();
    touch(now, 0, MotionEvent.ACTION_DOWN, 50, 50);
    // The moves reach (90, 80), (130, 110), (170, 140) and (210, 170); with the down point that
    // makes five vertices, and the up at (210, 170) repeats the last move's position.
    for (int i = 1; i <= 4; i++) {
      touch(now, 100 * i, MotionEvent.ACTION_MOVE, 50 + 40 * i, 50 + 30 * i);
    }
    touch(now, 500, MotionEvent.ACTION_UP, 210, 170);
    assertEquals(5, ((Polyline) editor.getGeometry()).getParts().get(0).getPointCount());
    assertTrue(editor.canUndo());
  }

  @Test
  public void aFreehandStrokeDrawsUnderTheFingerAndLeavesTheMapStill() {
    editor.start(SketchCreationMode.FREEHAND_LINE);
    long now = SystemClock.uptimeMillis();
    touch(now, 0, MotionEvent.ACTION_DOWN, 40, 100);
    touch(now, 100, MotionEvent.ACTION_MOVE, 140, 150);
    touch(now, 200, MotionEvent.ACTION_MOVE, 240, 200);
    touch(now, 300, MotionEvent.ACTION_UP, 240, 200);
    // Vertex 0 is the down pixel and vertex 2 the last move, each matched against screenToLocation
    // at the current viewpoint, so equality also shows the stroke did not pan the map.
    List<Point> drawn = points(((Polyline) editor.getGeometry()).getParts().get(0).getPoints());
    assertEquals(mapView.screenToLocation(new android.graphics.Point(40, 100)), drawn.get(0));
    assertEquals(mapView.screenToLocation(new android.graphics.Point(240, 200)), drawn.get(2));
  }

  @Test
  public void aStartGeometryInWgs84IsProjectedIntoTheMapsSpatialReference() {
    SpatialReference wgs84 = SpatialReference.create(4326);
    PointCollection line = new PointCollection(wgs84);
    line.add(new Point(-6.24419, 53.333896, wgs84));
    line.add(new Point(-6.242393, 53.334057, wgs84));
    editor.start(new Polyline(line));
    List<Point> vertices = points(((Polyline) editor.getGeometry()).getParts().get(0).getPoints());
    // The WGS84 input comes back in Web Mercator, and its second vertex lies within 0.01 of
    // (-694900.01, 7045030.06).
    assertEquals(3857, vertices.get(1).getSpatialReference().getWkid());
    assertEquals(-694900.01, vertices.get(1).getX(), 0.01);
    assertEquals(7045030.06, vertices.get(1).getY(), 0.01);
  }

  @Test
  public void stopGivesTheAppsTouchListenerBack() {
    View.OnTouchListener app = (view, event) -> false;
    mapView.setOnTouchListener(app);
    editor.start(SketchCreationMode.POINT);
    // Starting twice before stop checks that stop returns the listener set before the first start.
    editor.start(SketchCreationMode.POLYLINE);
    editor.stop();
    assertSame(app, mapView.getOnTouchListener());
  }
}

/*
 * Shows a map of one custom two-level tiled layer in a Robolectric activity laid out at 320 by 414
 * DIPs and checks how the map view navigates, converts coordinates, handles touches and manages
 * its overlays. WorldLayer records every tile it is asked for, so tests can tell what the view
 * drew by waiting on that list. showMap, motion and assertNear are shared with the other view
 * tests. Several tests read the engine-side model through engine.Handles and the view's internal
 * handle to check its paused, interacting and magnifier flags.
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
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.data.TileKey;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.layers.ImageTiledLayer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.mapping.Viewpoint;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapViewTest {

  private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);
  /**
   * Half the Web Mercator world width, π × 6378137 m; the world spans -ORIGIN to ORIGIN on both
   * axes.
   */
  private static final double ORIGIN = 20037508.342789244;
  private static final double LEVEL_1_SCALE = 295828763.795777;

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private Activity activity;
  private MapView mapView;
  private WorldLayer layer;

  /** A custom tiled layer: two levels of 256-pixel tiles over the Web Mercator world; it notes each tile asked for. */
  public static final class WorldLayer extends ImageTiledLayer {
    /**
     * Entries are "level/column/row" in request order, and tests compare this list exactly.
     */
    final List<String> tiles = new CopyOnWriteArrayList<>();

    public WorldLayer() {
      // Level 0 has 2 × ORIGIN / 256 ≈ 156543 m per pixel, so one 256-pixel tile covers the world.
      // Level 1 halves that and gives a 2 × 2 grid. Tiles are counted from the top-left origin
      // (-ORIGIN, ORIGIN), so row 0 is the northern half.
      super(new TileInfo(96, TileInfo.ImageFormat.PNG,
          Arrays.asList(new LevelOfDetail(0, 156543.03392800014, 591657527.591555),
              new LevelOfDetail(1, 78271.51696399994, LEVEL_1_SCALE)),
          new Point(-ORIGIN, ORIGIN, WEB_MERCATOR), WEB_MERCATOR, 256, 256),
          new Envelope(-ORIGIN, -ORIGIN, ORIGIN, ORIGIN, WEB_MERCATOR));
    }

    @Override
    protected byte[] getTile(TileKey tileKey) {
      tiles.add(tileKey.getLevel() + "/" + tileKey.getColumn() + "/" + tileKey.getRow());
      // The tile content does not matter to these tests; only the request is recorded.
      return new byte[] {1};
    }
  }

  /** A laid out map view of the activity that shows a map of the layer. */
  static MapView showMap(Activity activity, ImageTiledLayer layer) {
    MapView mapView = new MapView(activity);
    activity.setContentView(mapView);
    // Idling lets the activity lay out the view, so it has its 320-DIP width before the map is
    // set.
    shadowOf(Looper.getMainLooper()).idle();
    ArcGISMap map = new ArcGISMap();
    map.getOperationalLayers().add(layer);
    mapView.setMap(map);
    return mapView;
  }

  @Before
  public void showAMapOfTheWorld() {
    activity = Robolectric.buildActivity(Activity.class).setup().get();
    layer = new WorldLayer();
    mapView = showMap(activity, layer);
  }

  private static void await(List<String> list, int size) throws InterruptedException {
    // Polls for up to 5 s and returns whether or not the list reached the size; the assertion that
    // follows in the caller does the checking.
    for (int i = 0; i < 100 && list.size() < size; i++) {
      Thread.sleep(50);
    }
  }

  private Point center() {
    return mapView.screenToLocation(new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
  }

  static void assertNear(Point expected, Point actual, double tolerance) {
    assertEquals(expected.getX(), actual.getX(), tolerance);
    assertEquals(expected.getY(), actual.getY(), tolerance);
  }

  @Test
  public void theViewShowsTheMapAndAsksTheLayerForTheTilesInView() throws Exception {
    assertEquals(320, mapView.getWidth());
    assertEquals(WEB_MERCATOR, mapView.getSpatialReference());
    assertSame(layer, mapView.getMap().getOperationalLayers().get(0));
    // the initial viewpoint is the layer's full extent: 2 * ORIGIN metres across 320 DIPs of 1/96 inch
    assertEquals(2 * ORIGIN / 320 / (0.0254 / 96), mapView.getMapScale(), 1);
    await(layer.tiles, 1);
    assertEquals(Arrays.asList("0/0/0"), layer.tiles);

    // nearer level 1 than level 0, showing only the north-east quarter of the world
    assertTrue(mapView.setViewpointAsync(new Viewpoint(new Point(ORIGIN / 2, ORIGIN / 2, WEB_MERCATOR), 1.5e8),
        0, AnimationCurve.LINEAR).get(5, TimeUnit.SECONDS));
    await(layer.tiles, 2);
    assertEquals(Arrays.asList("0/0/0", "1/1/0"), layer.tiles);
  }

  @Test
  public void aMapOfAPackageTakesItsInitialViewpoint() throws Exception {
    File file = folder.newFile("city.mmpk");
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
      zip.putNextEntry(new ZipEntry("item.json"));
      zip.write("{\"title\":\"City\"}".getBytes(StandardCharsets.UTF_8));
      zip.putNextEntry(new ZipEntry("maps/0.json"));
      // The map definition sets an initial viewpoint of centre, scale and rotation, which the view
      // must apply on setMap.
      zip.write(("{\"spatialReference\":{\"wkid\":3857},\"initialState\":{\"viewpoint\":{\"targetGeometry\":"
          + "{\"x\":1000,\"y\":2000,\"spatialReference\":{\"wkid\":3857}},\"scale\":50000,\"rotation\":30}}}")
          .getBytes(StandardCharsets.UTF_8));
    }
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    MobileMapPackageTest.loadAndWait(mobileMapPackage, false);
    mapView.setMap(mobileMapPackage.getMaps().get(0));
    assertEquals(50000, mapView.getMapScale(), 0);
    assertEquals(30, mapView.getMapRotation(), 0);
    assertNear(new Point(1000, 2000, WEB_MERCATOR), center(), 1e-6);
  }

  @Test
  public void pauseStopsDrawingUntilResumeAndDisposeLetsGoOfTheMap() throws Exception {
    await(layer.tiles, 1);
    mapView.pause();
    // The scale change completes while paused, but no new tiles are asked for until resume.
    assertTrue(mapView.setViewpointScaleAsync(LEVEL_1_SCALE).get(5, TimeUnit.SECONDS));
    Thread.sleep(200);
    assertEquals(1, layer.tiles.size());
    mapView.resume();
    // 1 + 4: at the level 1 scale, about 78271 m per DIP, the 320 × 414 view centred on the origin
    // overlaps all four level 1 tiles.
    await(layer.tiles, 5);
    assertEquals(5, layer.tiles.size());
    // a surface of no size pauses the view only until it has a size again
    engine.MapViewModel engineView = engine.Handles.get(mapView.getInternal().getHandle());
    // Laying out the view's first child, its drawing surface, at zero size pauses the engine view;
    // a real size again unpauses it.
    mapView.getChildAt(0).layout(0, 0, 0, 0);
    assertTrue(engineView.paused);
    mapView.getChildAt(0).layout(0, 0, 320, 414);
    assertFalse(engineView.paused);
    mapView.dispose();
    // Dispose releases the map, so getMap returns null.
    assertNull(mapView.getMap());
  }

  @Test
  public void navigationFromCodeMovesTheView() throws Exception {
    Point point = new Point(-8000000, 4000000, WEB_MERCATOR);
    assertTrue(mapView.setViewpointCenterAsync(point).get(5, TimeUnit.SECONDS));
    assertNear(point, center(), 1e-6);
    // A WGS84 centre is projected into the view's Web Mercator space. For example, 10° east gives
    // 10 × π/180 × 6378137 ≈ 1113194.9 m.
    assertTrue(mapView.setViewpointCenterAsync(new Point(10, 20, SpatialReference.create(4326)), 1e6)
        .get(5, TimeUnit.SECONDS));
    assertNear(new Point(1113194.9, 2273030.9, WEB_MERCATOR), center(), 1);
    assertEquals(1e6, mapView.getMapScale(), 0);
    assertTrue(mapView.setViewpointScaleAsync(5e5).get(5, TimeUnit.SECONDS));
    assertTrue(mapView.setViewpointRotationAsync(-90).get(5, TimeUnit.SECONDS));
    assertEquals(5e5, mapView.getMapScale(), 0);
    // Rotations are reported normalised into [0, 360), so -90 reads back as 270.
    assertEquals(270, mapView.getMapRotation(), 0);

    Envelope extent = new Envelope(0, 0, 32000, 16000, WEB_MERCATOR);
    assertTrue(mapView.setViewpointRotationAsync(0).get(5, TimeUnit.SECONDS));
    assertTrue(mapView.setViewpointGeometryAsync(extent).get(5, TimeUnit.SECONDS));
    // The extent is fitted on its tighter axis: 32000/320 = 100 m per DIP beats 16000/414 ≈ 38.6.
    assertEquals(100, mapView.getUnitsPerDensityIndependentPixel(), 1e-9);
    assertNear(new Point(16000, 8000, WEB_MERCATOR), center(), 1e-6);
    assertTrue(mapView.setViewpointGeometryAsync(extent, 10).get(5, TimeUnit.SECONDS));
    // Padding of 10 DIPs is taken from each side, leaving 300 DIPs for the 32000 m width.
    assertEquals(32000 / 300.0, mapView.getUnitsPerDensityIndependentPixel(), 1e-9);
  }

  @Test
  public void screenAndMapConvertBothWaysAndGiveTheVisibleArea() throws Exception {
    // Scale 96/0.0254 with 0.0254/96 m per DIP gives exactly 1 m per DIP.
    assertTrue(mapView.setViewpointAsync(new Viewpoint(new Point(500, 500, WEB_MERCATOR), 96 / 0.0254, 90), 0,
        AnimationCurve.LINEAR).get(5, TimeUnit.SECONDS));
    // one metre a pixel, the map turned 90 degrees counter-clockwise: screen right is map south, screen up map east
    assertEquals(1, mapView.getUnitsPerDensityIndependentPixel(), 1e-12);
    // Pixel (170, 207) is 10 px right of the centre (160, 207), and screen right is map south, so
    // it maps 10 m south of (500, 500).
    assertNear(new Point(500, 490, WEB_MERCATOR),
        mapView.screenToLocation(new android.graphics.Point(170, 207)), 1e-6);
    assertEquals(new android.graphics.Point(170, 207), mapView.locationToScreen(new Point(500, 490, WEB_MERCATOR)));
    Polygon area = mapView.getVisibleArea();
    // The first vertex is the screen's top-left corner: half the height, 207 m, maps east and half
    // the width, 160 m, maps north.
    assertNear(new Point(500 + 207, 500 + 160, WEB_MERCATOR), area.getParts().get(0).getPoint(0), 1e-6);
    assertEquals(4, area.getParts().get(0).getPointCount());
    assertThrows(IllegalArgumentException.class, () -> mapView.screenToLocation(null));

    mapView.setWrapAroundMode(WrapAroundMode.DISABLED);
    assertEquals(WrapAroundMode.DISABLED, mapView.getWrapAroundMode());
  }

  @Test
  public void scaleAndRotationListenersHearOfTheirChanges() throws Exception {
    List<Object> events = new CopyOnWriteArrayList<>();
    // Each entry also records whether the event's source is the view itself.
    MapScaleChangedListener scaleListener = event -> events.add("scale " + (event.getSource() == mapView));
    mapView.addMapScaleChangedListener(scaleListener);
    mapView.addMapRotationChangedListener(event -> events.add("rotation " + (event.getSource() == mapView)));
    assertTrue(mapView.setViewpointScaleAsync(1e6).get(5, TimeUnit.SECONDS));
    assertTrue(mapView.setViewpointRotationAsync(45).get(5, TimeUnit.SECONDS));
    assertTrue(mapView.removeMapScaleChangedListener(scaleListener));
    assertTrue(mapView.setViewpointScaleAsync(2e6).get(5, TimeUnit.SECONDS));
    // The removal returned true, and the later 2e6 change added nothing. A rotation change fires
    // no scale event and a scale change fires no rotation event.
    assertEquals(Arrays.asList("scale true", "rotation true"), events);
  }

  /** A touch at time t (ms after the gesture's start) with the pointers' x, y pairs. */
  private MotionEvent touch(long downTime, long t, int action, float... xy) {
    MotionEvent event = motion(downTime, t, action, xy);
    mapView.onTouchEvent(event);
    return event;
  }

  static MotionEvent motion(long downTime, long t, int action, float... xy) {
    // xy holds x, y pairs, one per pointer. Pointer ids are 0, 1 and so on in pair order, so the
    // second pair is pointer index 1, which matches the shifted POINTER_DOWN/UP actions below.
    int count = xy.length / 2;
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
    for (int i = 0; i < count; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xy[2 * i];
      coords[i].y = xy[2 * i + 1];
    }
    // The event time is downTime + t, so gestures are timed relative to their own downTime.
    return MotionEvent.obtain(downTime, downTime + t, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
  }

  @Test
  public void gesturesOfTheDefaultListenerNavigate() throws Exception {
    assertTrue(mapView.setViewpointCenterAsync(new Point(0, 0, WEB_MERCATOR), 1e6).get(5, TimeUnit.SECONDS));
    long start = SystemClock.uptimeMillis();
    // Combines the pointer action with pointer index 1 in the index bits, marking the second
    // finger's landing.
    int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    // a slow drag: the map point under the finger follows it
    Point grabbed = mapView.screenToLocation(new android.graphics.Point(100, 100));
    touch(start, 0, MotionEvent.ACTION_DOWN, 100, 100);
    touch(start, 300, MotionEvent.ACTION_MOVE, 120, 115);
    touch(start, 600, MotionEvent.ACTION_MOVE, 150, 140);
    touch(start, 900, MotionEvent.ACTION_UP, 150, 140);
    assertNear(grabbed, mapView.screenToLocation(new android.graphics.Point(150, 140)), 1e-6);

    // a double tap zooms in around the tap, a two-finger tap zooms out
    start += 2000;
    touch(start, 0, MotionEvent.ACTION_DOWN, 160, 200);
    touch(start, 50, MotionEvent.ACTION_UP, 160, 200);
    touch(start + 150, 0, MotionEvent.ACTION_DOWN, 160, 200);
    touch(start + 150, 50, MotionEvent.ACTION_UP, 160, 200);
    // A double tap halves the scale from 1e6 to 5e5, and the two-finger tap below doubles it back
    // to 1e6.
    assertEquals(5e5, mapView.getMapScale(), 1e-6);
    start += 2000;
    touch(start, 0, MotionEvent.ACTION_DOWN, 100, 200);
    touch(start, 10, second, 100, 200, 200, 200);
    touch(start, 50, secondUp, 100, 200, 200, 200);
    touch(start, 60, MotionEvent.ACTION_UP, 100, 200);
    assertEquals(1e6, mapView.getMapScale(), 1e-6);

    // spreading two fingers zooms in by the ratio of their distances
    start += 2000;
    touch(start, 0, MotionEvent.ACTION_DOWN, 60, 200);
    touch(start, 10, second, 60, 200, 260, 200);
    touch(start, 100, MotionEvent.ACTION_MOVE, 35, 200, 285, 200);
    touch(start, 200, MotionEvent.ACTION_MOVE, -27.5f, 200, 347.5f, 200);
    touch(start, 300, secondUp, -27.5f, 200, 347.5f, 200);
    touch(start, 310, MotionEvent.ACTION_UP, -27.5f, 200);
    // The expected factor 1.5 is 375/250, the spread at the last move over the spread at the first
    // move, not 375/200 from when the second finger landed. So the pinch zoom is measured from the
    // first move.
    assertEquals(1e6 / 1.5, mapView.getMapScale(), 1);

    // twisting two fingers clockwise by 20 degrees once turning has started turns the map clockwise
    start += 2000;
    double rotation = mapView.getMapRotation();
    touch(start, 0, MotionEvent.ACTION_DOWN, 60, 200);
    touch(start, 10, second, 60, 200, 260, 200);
    // Places both fingers 100 px from (160, 200) on a line turned 15°; the next move turns it to
    // 35°, a 20° twist measured from this first move.
    float[] turned = {160 - 100 * (float) Math.cos(Math.toRadians(15)), 200 - 100 * (float) Math.sin(Math.toRadians(15)),
        160 + 100 * (float) Math.cos(Math.toRadians(15)), 200 + 100 * (float) Math.sin(Math.toRadians(15))};
    touch(start, 100, MotionEvent.ACTION_MOVE, turned);
    float[] further = {160 - 100 * (float) Math.cos(Math.toRadians(35)), 200 - 100 * (float) Math.sin(Math.toRadians(35)),
        160 + 100 * (float) Math.cos(Math.toRadians(35)), 200 + 100 * (float) Math.sin(Math.toRadians(35))};
    touch(start, 200, MotionEvent.ACTION_MOVE, further);
    // A clockwise twist lowers the map rotation, and the double modulo keeps the expectation in
    // [0, 360). For example, from 0 it expects 340.
    assertEquals(((rotation - 20) % 360 + 360) % 360, mapView.getMapRotation(), 1e-6);
    touch(start, 300, secondUp, further);
    touch(start, 310, MotionEvent.ACTION_UP, further[0], further[1]);

    // another listener takes the touches
    View.OnTouchListener listener = (view, event) -> true;
    mapView.setOnTouchListener(listener);
    assertSame(listener, mapView.getOnTouchListener());
    double scale = mapView.getMapScale();
    touch(start + 5000, 0, MotionEvent.ACTION_DOWN, 160, 200);
    touch(start + 5000, 50, MotionEvent.ACTION_UP, 160, 200);
    touch(start + 5150, 0, MotionEvent.ACTION_DOWN, 160, 200);
    touch(start + 5150, 50, MotionEvent.ACTION_UP, 160, 200);
    // With the custom touch listener consuming every event, the double tap that zoomed in earlier
    // leaves the scale untouched.
    assertEquals(scale, mapView.getMapScale(), 0);
  }

  @Test
  public void aLongPressShowsTheMagnifierWhenItIsEnabled() {
    assertEquals(96, mapView.getMagnifierWidth());
    mapView.setMagnifierEnabled(true);
    mapView.setCanMagnifierPanMap(true);
    assertTrue(mapView.isMagnifierEnabled());
    assertTrue(mapView.canMagnifierPanMap());
    long start = SystemClock.uptimeMillis();
    touch(start, 0, MotionEvent.ACTION_DOWN, 160, 200);
    // Holding the finger down for 1 s of looper time counts as a long press, which shows the
    // magnifier.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    engine.MapViewModel engineView = engine.Handles.get(mapView.getInternal().getHandle());
    assertTrue(engineView.magnifierVisible);
    touch(start, 1100, MotionEvent.ACTION_UP, 160, 200);
    assertFalse(engineView.magnifierVisible);
    // a touch that a parent takes away ends the interaction, and no long press follows
    touch(start + 2000, 0, MotionEvent.ACTION_DOWN, 160, 200);
    touch(start + 2000, 100, MotionEvent.ACTION_CANCEL, 160, 200);
    // ACTION_CANCEL ends the interaction, and the following idle second shows that no pending long
    // press fires.
    assertFalse(engineView.interacting);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(engineView.magnifierVisible);
  }

  @Test
  public void insetsMoveTheCentreAndPadTheBanner() throws Exception {
    float density = activity.getResources().getDisplayMetrics().density;
    mapView.setViewInsets(10, 20, 30, 40);
    assertEquals(10, mapView.getViewInsetLeft(), 0);
    assertEquals(20, mapView.getViewInsetTop(), 0);
    assertEquals(30, mapView.getViewInsetRight(), 0);
    assertEquals(40, mapView.getViewInsetBottom(), 0);
    assertTrue(mapView.isViewInsetsValid());
    View banner = mapView.findViewById(R.id.mapview_esribanner_layout);
    // Insets are in DIPs, and the banner's padding is scaled to pixels by the display density.
    assertEquals(Math.round(10 * density), banner.getPaddingLeft());
    assertEquals(Math.round(40 * density), banner.getPaddingBottom());
    Point point = new Point(3000, 4000, WEB_MERCATOR);
    assertTrue(mapView.setViewpointCenterAsync(point).get(5, TimeUnit.SECONDS));
    // The centre moves to the middle of the inset area: (320 − 10 − 30)/2 = 140 from the left
    // inset and (414 − 20 − 40)/2 = 177 from the top inset.
    assertEquals(new android.graphics.Point(Math.round((10 + 140) * density), Math.round((20 + 177) * density)),
        mapView.locationToScreen(point));
    mapView.setViewInsets(200, 0, 200, 0);
    // The left and right insets of 200 each add up to more than the 320-DIP width, so the insets
    // are invalid.
    assertFalse(mapView.isViewInsetsValid());
  }

  @Test
  public void gridsAreKept() {
    MgrsGrid grid = new MgrsGrid();
    grid.setLabelUnit(MgrsGrid.LabelUnit.METERS);
    mapView.setGrid(grid);
    assertSame(grid, mapView.getGrid());
    assertEquals(MgrsGrid.LabelUnit.METERS, grid.getLabelUnit());
    // A null label unit is rejected, and the previously set METERS unit stays.
    assertThrows(IllegalArgumentException.class, () -> grid.setLabelUnit(null));
    BackgroundGrid backgroundGrid = mapView.getBackgroundGrid();
    mapView.setBackgroundGrid(backgroundGrid);
    // Compares engine handles rather than objects, since the getter need not return the same
    // wrapper instance.
    assertEquals(backgroundGrid.getInternal().getHandle(), mapView.getBackgroundGrid().getInternal().getHandle());
  }

  @Test
  public void theCalloutShowsItsContentAtItsLocation() throws Exception {
    Callout callout = mapView.getCallout();
    assertSame(callout, mapView.getCallout());
    TextView content = new TextView(activity);
    content.setText("Here");
    callout.setContent(content);
    Point point = new Point(2000, 3000, WEB_MERCATOR);
    callout.setLocation(point);
    callout.show();
    assertTrue(callout.isShowing());
    // Showing the callout adds its content view as a child of the map view, and dismiss removes it
    // again.
    assertSame(mapView, content.getParent());
    android.graphics.Point screenPoint = mapView.locationToScreen(point);
    // The content is placed with its bottom edge on the location's screen point, centred
    // horizontally on it.
    assertEquals(screenPoint.y, content.getY() + content.getMeasuredHeight(), 0.5);
    assertEquals(screenPoint.x, content.getX() + content.getMeasuredWidth() / 2f, 0.5);
    callout.dismiss();
    assertFalse(callout.isShowing());
    assertNull(content.getParent());
  }

  @Test
  public void aShowingCalloutFollowsItsLocationWhenTheMapPans() throws Exception {
    Point point = new Point(2000, 3000, WEB_MERCATOR);
    mapView.setViewpointCenterAsync(point, 10000).get(5, TimeUnit.SECONDS);
    TextView content = new TextView(activity);
    mapView.getCallout().setContent(content);
    mapView.getCallout().setLocation(point);
    mapView.getCallout().show();
    mapView.setViewpointCenterAsync(new Point(2300, 3000, WEB_MERCATOR)).get(5, TimeUnit.SECONDS);
    // Repositioning after a pan runs on the main looper, so idling it lets the callout catch up
    // before measuring.
    shadowOf(Looper.getMainLooper()).idle();
    android.graphics.Point screenPoint = mapView.locationToScreen(point);
    assertEquals(screenPoint.x, content.getX() + content.getMeasuredWidth() / 2f, 0.5);
    assertEquals(screenPoint.y, content.getY() + content.getMeasuredHeight(), 0.5);
  }

  @Test
  public void theFrameRateIsCountedFromDrawnFrames() throws Exception {
    // the frames the tile's arrival asks for are drawn first
    await(layer.tiles, 1);
    // Gives the frames requested by the tile's arrival time to be drawn, so they are not counted
    // below.
    Thread.sleep(300);
    TextView frameRate = new TextView(activity);
    mapView.logFrameRate(frameRate);
    // Fifty-one rounds of resume and 20 ms of looper time span about one second of frames, and the
    // label is expected to read 50.
    for (int frame = 0; frame <= 50; frame++) {
      mapView.resume();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("50", frameRate.getText().toString());
  }
}

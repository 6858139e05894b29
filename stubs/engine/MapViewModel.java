// Engine stand-in: a 2D map view. It keeps its size in pixels, density, centre (in the map's spatial reference),
// scale (1:scale), rotation (degrees, counter-clockwise on screen), insets and magnifier, and converts between screen
// and map with them. A density-independent pixel is 1/96 inch, so at scale S one DIP covers S * 0.0254 / 96 metres.
// Setting a map takes the map's spatial reference and initial viewpoint (its JSON's "spatialReference" and
// "initialState.viewpoint", else those of its first layer) and loads its layers. Drawing asks each visible tiled
// layer for the tiles that cover the visible area at the level of detail nearest the scale; a tile that arrives asks
// for another frame. Changes call the Java view back: onViewpointChanged and onDrawRequested. The view has one
// location display (LocationModel.Display).
package engine;

import com.esri.arcgisruntime.internal.jni.RequestType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import engine.GeometryModel.Envelope;
import engine.GeometryModel.Multipart;
import engine.GeometryModel.Parts;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import engine.GeometryModel.Shape;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public class MapViewModel {
  private static final double METERS_PER_DIP = 0.0254 / 96;
  private static final double METERS_PER_DEGREE = 2 * Math.PI * 6378137.0 / 360;
  private static final double FLING_SECONDS = 0.25;
  private static final AtomicLong CALLBACK_IDS = new AtomicLong(1);

  public int width, height;
  public final float density;
  public double cx = Double.NaN, cy = Double.NaN, scale = Double.NaN, rotation;
  public double[] insets = new double[4];
  public SR sr;
  public PackageModel.Map map;
  public int wrapAroundMode;
  public Object grid;
  public Object backgroundGrid = new ShadowCoreBackgroundGrid.Grid();
  public boolean paused = true, interacting, magnifierEnabled, magnifierVisible;
  public Object magnifierMask, magnifierFrame;
  public final LocationModel.Display locationDisplay = new LocationModel.Display(this);
  private ShadowCoreViewpoint.Viewpoint pendingViewpoint;
  /** The tile requests raised so far, as "layer@level/column/row". */
  public final Set<String> tilesRequested = new HashSet<>();
  private Object drawTarget, viewpointTarget;
  private long drawId, viewpointId;

  public MapViewModel(int width, int height, float density) {
    this.width = width;
    this.height = height;
    this.density = density;
  }

  // Callbacks, always made outside the lock.

  public synchronized long setDrawTarget(Object target) {
    drawTarget = target;
    return drawId = target != null ? CALLBACK_IDS.getAndIncrement() : 0;
  }

  public synchronized long setViewpointTarget(Object target) {
    viewpointTarget = target;
    return viewpointId = target != null ? CALLBACK_IDS.getAndIncrement() : 0;
  }

  public synchronized void removeCallback(long id) {
    if (id == drawId) {
      drawTarget = null;
    }
    if (id == viewpointId) {
      viewpointTarget = null;
    }
  }

  public void requestDraw() {
    Object target;
    synchronized (this) {
      target = drawTarget;
    }
    if (target != null) {
      LoadableModel.callBackQuietly(target, "onDrawRequested");
    }
  }

  /** Tells the view its viewpoint changed, then asks for a frame. */
  public void changed() {
    Object target;
    synchronized (this) {
      target = viewpointTarget;
    }
    if (target != null) {
      LoadableModel.callBackQuietly(target, "onViewpointChanged");
    }
    requestDraw();
  }

  // The map and the size.

  public void setMap(PackageModel.Map newMap) {
    synchronized (this) {
      map = newMap;
      sr = null;
      pendingViewpoint = null;
      if (map != null) {
        JsonObject json = ShadowCoreLicenseInfo.parseObject(map.json);
        json = json != null ? json : new JsonObject();
        LayerModel first = map.layers.isEmpty() ? null : (LayerModel) map.layers.get(0);
        JsonElement wkid = json.has("spatialReference") ? json.getAsJsonObject("spatialReference").get("wkid") : null;
        sr = wkid != null ? new SR(wkid.getAsInt()) : first != null ? first.sr : null;
        JsonElement viewpoint = json.has("initialState") ? json.getAsJsonObject("initialState").get("viewpoint") : null;
        if (viewpoint != null) {
          long handle = ShadowCoreViewpoint.nativeFromJSON(viewpoint.toString());
          pendingViewpoint = Handles.get(handle);
          Handles.remove(handle);
        } else if (first != null && first.fullExtent != null) {
          pendingViewpoint = new ShadowCoreViewpoint.Viewpoint(first.fullExtent, Double.NaN, 0, null);
        }
        for (Object layer : map.layers) {
          ((LayerModel) layer).afterLoad = this::requestDraw;
        }
      }
      applyPendingViewpoint();
    }
    if (newMap != null) {
      newMap.layers.forEach(layer -> ((LayerModel) layer).load());
    }
    changed();
  }

  public void resize(int newWidth, int newHeight) {
    synchronized (this) {
      width = newWidth;
      height = newHeight;
      applyPendingViewpoint();
    }
    changed();
  }

  /** Navigation from code replaces the initial viewpoint that waits for the view's size. */
  public synchronized void cancelInitialViewpoint() {
    pendingViewpoint = null;
  }

  private void applyPendingViewpoint() {
    if (pendingViewpoint != null && width > 0 && height > 0 && setViewpoint(pendingViewpoint)) {
      pendingViewpoint = null;
    }
  }

  // Units and conversions.

  private double metersPerUnit() {
    return sr != null && sr.wkid == 4326 ? METERS_PER_DEGREE : 1;
  }

  public synchronized double unitsPerDip() {
    return scale * METERS_PER_DIP / metersPerUnit();
  }

  /** The screen point, in pixels, that the centre is drawn at: the middle of the area inside the insets. */
  double[] anchorPixels() {
    double w = width / density, h = height / density;
    return new double[] {(insets[0] + (w - insets[0] - insets[2]) / 2) * density,
        (insets[1] + (h - insets[1] - insets[3]) / 2) * density};
  }

  /** A movement on screen, in pixels (y down), as a movement on the map. */
  private double[] toMapOffset(double dx, double dy) {
    double u = unitsPerDip(), r = Math.toRadians(rotation);
    double sx = dx / density * u, sy = -dy / density * u;
    return new double[] {sx * Math.cos(r) + sy * Math.sin(r), -sx * Math.sin(r) + sy * Math.cos(r)};
  }

  /** The map location of a screen point, or null while the view has no viewpoint. */
  public synchronized Pt screenToLocation(double x, double y) {
    if (sr == null || Double.isNaN(scale) || Double.isNaN(cx)) {
      return null;
    }
    double[] a = anchorPixels();
    double[] offset = toMapOffset(x - a[0], y - a[1]);
    return Pt.xy(cx + offset[0], cy + offset[1], sr);
  }

  /** The screen point, in pixels, of a location (projected into the view's spatial reference), or null. */
  public synchronized double[] locationToScreen(Pt point) {
    if (sr == null || Double.isNaN(scale) || Double.isNaN(cx)) {
      return null;
    }
    double[] xy;
    try {
      xy = ElevationModel.project(point, sr.wkid);
    } catch (ShadowCoreError.Failure e) {
      return null;
    }
    double u = unitsPerDip(), r = Math.toRadians(rotation);
    double dx = xy[0] - cx, dy = xy[1] - cy;
    double sx = dx * Math.cos(r) - dy * Math.sin(r), sy = dx * Math.sin(r) + dy * Math.cos(r);
    double[] a = anchorPixels();
    return new double[] {a[0] + sx / u * density, a[1] - sy / u * density};
  }

  /** The polygon of the view's four corners on the map. */
  public synchronized Multipart visibleArea() {
    if (screenToLocation(0, 0) == null) {
      return null;
    }
    Points ring = new Points(sr);
    for (double[] corner : new double[][] {{0, 0}, {width, 0}, {width, height}, {0, height}}) {
      ring.points.add(screenToLocation(corner[0], corner[1]));
    }
    Parts parts = new Parts(sr);
    parts.parts.add(ring);
    return new Multipart(GeometryModel.POLYGON, parts);
  }

  // Navigation. Each gives whether the view got there.

  public synchronized boolean setViewpoint(ShadowCoreViewpoint.Viewpoint viewpoint) {
    if (viewpoint.target instanceof Pt && !Double.isNaN(viewpoint.scale)) {
      return setCenter((Pt) viewpoint.target, viewpoint.scale) && setRotation(viewpoint.rotation);
    }
    return setRotation(viewpoint.rotation) && setGeometry(viewpoint.target, 0);
  }

  public synchronized boolean setCenter(Pt center, double newScale) {
    if (sr == null || center == null) {
      return false;
    }
    try {
      double[] xy = ElevationModel.project(center, sr.wkid);
      cx = xy[0];
      cy = xy[1];
    } catch (ShadowCoreError.Failure e) {
      return false;
    }
    if (!Double.isNaN(newScale)) {
      scale = newScale;
    }
    return true;
  }

  public synchronized boolean setScale(double newScale) {
    scale = newScale;
    return true;
  }

  public synchronized boolean setRotation(double angle) {
    rotation = ((angle % 360) + 360) % 360;
    return true;
  }

  /** Fits the geometry's extent, rotated with the view, inside the insets less the padding (DIPs). */
  public synchronized boolean setGeometry(Shape geometry, double padding) {
    double[] extent = extent(geometry);
    double availableWidth = width / density - insets[0] - insets[2] - 2 * padding;
    double availableHeight = height / density - insets[1] - insets[3] - 2 * padding;
    if (extent == null || availableWidth <= 0 || availableHeight <= 0) {
      return false;
    }
    double w = extent[2] - extent[0], h = extent[3] - extent[1], r = Math.toRadians(rotation);
    double rotatedWidth = Math.abs(w * Math.cos(r)) + Math.abs(h * Math.sin(r));
    double rotatedHeight = Math.abs(w * Math.sin(r)) + Math.abs(h * Math.cos(r));
    double u = Math.max(rotatedWidth / availableWidth, rotatedHeight / availableHeight);
    cx = (extent[0] + extent[2]) / 2;
    cy = (extent[1] + extent[3]) / 2;
    if (u > 0) {
      scale = u * metersPerUnit() / METERS_PER_DIP;
    }
    return true;
  }

  /** xmin, ymin, xmax, ymax of the geometry's points in the view's spatial reference, or null. */
  private double[] extent(Shape geometry) {
    if (sr == null || geometry == null) {
      return null;
    }
    List<Pt> points = new ArrayList<>();
    if (geometry instanceof Pt) {
      points.add((Pt) geometry);
    } else if (geometry instanceof Envelope) {
      Envelope e = (Envelope) geometry;
      points.add(Pt.xy(e.xMin, e.yMin, e.sr));
      points.add(Pt.xy(e.xMax, e.yMax, e.sr));
    } else if (geometry instanceof Multipart) {
      ((Multipart) geometry).parts.parts.forEach(part -> points.addAll(part.points));
    } else if (geometry instanceof GeometryModel.Multipoint) {
      points.addAll(((GeometryModel.Multipoint) geometry).points.points);
    }
    double[] extent = null;
    for (Pt point : points) {
      double[] xy;
      try {
        xy = ElevationModel.project(point, sr.wkid);
      } catch (ShadowCoreError.Failure e) {
        return null;
      }
      extent = extent == null ? new double[] {xy[0], xy[1], xy[0], xy[1]}
          : new double[] {Math.min(extent[0], xy[0]), Math.min(extent[1], xy[1]), Math.max(extent[2], xy[0]),
              Math.max(extent[3], xy[1])};
    }
    return extent;
  }

  // Gestures. Screen values are in pixels.

  /** The map follows the finger, which moved by (dx, dy). */
  public synchronized void drag(double dx, double dy) {
    if (screenToLocation(0, 0) != null) {
      double[] offset = toMapOffset(dx, dy);
      cx -= offset[0];
      cy -= offset[1];
    }
  }

  /** The map glides on at the velocity until it has slowed down. */
  public synchronized void fling(double vx, double vy) {
    drag(vx * FLING_SECONDS, vy * FLING_SECONDS);
  }

  /** Sets the scale, keeping the map point under the anchor where it is on screen. */
  public synchronized void zoomToScale(double newScale, double x, double y) {
    Pt before = screenToLocation(x, y);
    scale = newScale;
    keep(before, x, y);
  }

  /** Zooms in by the factor (out for a factor under 1) about the screen point. */
  public synchronized void zoomAnimated(double factor, double x, double y) {
    zoomToScale(scale / factor, x, y);
  }

  /** Sets the rotation, keeping the map point under the anchor where it is on screen. */
  public synchronized void rotate(double angle, double x, double y) {
    Pt before = screenToLocation(x, y);
    setRotation(angle);
    keep(before, x, y);
  }

  private void keep(Pt before, double x, double y) {
    Pt after = screenToLocation(x, y);
    if (before != null && after != null) {
      cx += before.x - after.x;
      cy += before.y - after.y;
    }
  }

  /** A forced anchor shows the magnifier (when enabled) over it. */
  public synchronized void setAnchorPoint(double x, double y, boolean forced) {
    if (forced && magnifierEnabled) {
      magnifierVisible = true;
    }
  }

  /** Ends the gesture's animations, and the magnifier with them. */
  public synchronized void stopAnimations() {
    magnifierVisible = false;
  }

  /** Insets are valid when none is negative and they leave part of the view. */
  public synchronized boolean insetsValid() {
    return insets[0] >= 0 && insets[1] >= 0 && insets[2] >= 0 && insets[3] >= 0
        && insets[0] + insets[2] < width / density && insets[1] + insets[3] < height / density;
  }

  // Drawing.

  /** Raises a request for each tile of each visible tiled layer that covers the visible area and was not asked for. */
  public void draw() {
    List<Object[]> requests = new ArrayList<>();
    synchronized (this) {
      Multipart area = visibleArea();
      if (paused || map == null || area == null) {
        return;
      }
      double[] extent = extent(area);
      for (Object layer : map.layers) {
        if (layer instanceof LayerModel.Tiled && ((LayerModel) layer).getStatus() == LoadableModel.LOADED
            && ((LayerModel) layer).isVisibleAtScale(scale)) {
          for (int[] key : tiles((LayerModel.Tiled) layer, extent)) {
            if (tilesRequested.add(System.identityHashCode(layer) + "@" + key[0] + "/" + key[1] + "/" + key[2])) {
              requests.add(new Object[] {layer, key});
            }
          }
        }
      }
    }
    for (Object[] request : requests) {
      int[] key = (int[]) request[1];
      ShadowCoreRequest.Request tile = new ShadowCoreRequest.Request("tile:" + key[0] + "/" + key[1] + "/" + key[2],
          RequestType.TILEREQUEST.getValue(), key);
      tile.response.thenAccept(bytes -> requestDraw());
      ((LayerModel) request[0]).raise(Handles.put(tile));
    }
  }

  /** The level, column and row of the tiles covering the extent, at the level of detail nearest the scale. */
  private List<int[]> tiles(LayerModel.Tiled layer, double[] extent) {
    List<int[]> keys = new ArrayList<>();
    LayerModel.Lod lod = null;
    for (Object level : layer.tileInfo.levels) {
      LayerModel.Lod candidate = (LayerModel.Lod) level;
      if (lod == null || Math.abs(Math.log(candidate.scale / scale)) < Math.abs(Math.log(lod.scale / scale))) {
        lod = candidate;
      }
    }
    if (lod == null) {
      return keys;
    }
    Envelope full = layer.fullExtent;
    double xMin = Math.max(extent[0], full.xMin), xMax = Math.min(extent[2], full.xMax);
    double yMin = Math.max(extent[1], full.yMin), yMax = Math.min(extent[3], full.yMax);
    double tileWidth = layer.tileInfo.tileWidth * lod.resolution, tileHeight = layer.tileInfo.tileHeight * lod.resolution;
    Pt origin = layer.tileInfo.origin;
    int firstColumn = (int) Math.max(0, Math.floor((xMin - origin.x) / tileWidth));
    int lastColumn = (int) Math.floor((xMax - origin.x) / tileWidth - 1e-9);
    int firstRow = (int) Math.max(0, Math.floor((origin.y - yMax) / tileHeight));
    int lastRow = (int) Math.floor((origin.y - yMin) / tileHeight - 1e-9);
    for (int row = firstRow; row <= lastRow && xMin < xMax && yMin < yMax; row++) {
      for (int column = firstColumn; column <= lastColumn; column++) {
        keys.add(new int[] {lod.level, column, row});
      }
    }
    return keys;
  }
}

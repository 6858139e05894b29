// Engine stand-in for the natives of CoreSketchEditor: a Sketch, the vertices of one part in the map's spatial
// reference, built from the input on the map view it is set on. A tap adds a vertex after the selected one (a point
// sketch moves its one vertex), or selects the vertex it hits; a tap on the selected vertex calls for the "remove
// vertex" callout (in freehand modes, "clear"). A drag that starts on a vertex moves it; in freehand modes a drag
// draws a new part. Each change can be undone and redone, and calls the Java editor back.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreSketchEditor;
import engine.GeometryModel.Multipart;
import engine.GeometryModel.Multipoint;
import engine.GeometryModel.Parts;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import engine.GeometryModel.Shape;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreSketchEditor.class)
public class ShadowCoreSketchEditor {

  /** How near, in density-independent pixels, a touch must be to hit a vertex. */
  private static final double TOLERANCE_DIP = 15;
  /** The creation modes (SketchCreationMode values) and the vertices a valid sketch of each needs. */
  private static final int POINT = 0, MULTIPOINT = 1, POLYLINE = 2, POLYGON = 3;
  private static final int[] MINIMUM_VERTICES = {1, 1, 2, 3, 2, 3};

  /** A sketch. */
  static final class Sketch {
    MapViewModel view;
    Object target;
    boolean started, visible = true, drawing;
    float opacity = 1;
    int mode = -1, selected = -1, dragged = -1;
    List<Pt> vertices = new ArrayList<>();
    Pt calloutLocation;
    final Deque<List<Pt>> undo = new ArrayDeque<>(), redo = new ArrayDeque<>();

    boolean freehand() {
      return mode > POLYGON;
    }

    /** Keeps the vertices for undo, then lets the change be made. */
    void edit() {
      undo.push(new ArrayList<>(vertices));
      redo.clear();
    }

    void changed() {
      LoadableModel.callBackQuietly(target, "onGeometryChanged");
    }

    /** The index of the vertex within the tolerance of a screen point, or -1. */
    int hit(double x, double y) {
      // In this stub only vertices can be hit by a touch. In the SDK's sketch editor a touch can
      // also hit the mid-vertices between vertices, and can hit the geometry itself, which it can
      // then move as a whole.
      for (int i = vertices.size() - 1; i >= 0; i--) {
        double[] screen = view.locationToScreen(vertices.get(i));
        if (screen != null && Math.hypot(screen[0] - x, screen[1] - y) <= TOLERANCE_DIP * view.density) {
          return i;
        }
      }
      return -1;
    }

    Shape geometry() {
      if (vertices.isEmpty()) {
        return null;
      } else if (mode == POINT) {
        return vertices.get(0);
      }
      Points points = new Points(vertices.get(0).sr);
      points.points.addAll(vertices);
      if (mode == MULTIPOINT) {
        return new Multipoint(points);
      }
      Parts parts = new Parts(points.sr);
      parts.parts.add(points);
      return new Multipart(mode == POLYGON || mode == POLYGON + 2 ? GeometryModel.POLYGON : GeometryModel.POLYLINE,
          parts);
    }
  }

  private static Sketch sketch(long handle) {
    return Handles.get(handle);
  }

  /** The vertices of a geometry, projected into the view's spatial reference. */
  private static List<Pt> verticesOf(Shape geometry, MapViewModel view) throws ShadowCoreError.Failure {
    List<Pt> vertices = new ArrayList<>();
    if (geometry instanceof Pt) {
      vertices.add((Pt) geometry);
    } else if (geometry instanceof Multipoint) {
      vertices.addAll(((Multipoint) geometry).points.points);
    } else if (geometry instanceof Multipart && !((Multipart) geometry).parts.parts.isEmpty()) {
      // Only the first part's vertices are kept in this stub, so any other parts of a multipart
      // geometry are dropped. The SDK's sketch editor keeps every part of a multipart geometry it
      // is started or replaced with.
      vertices.addAll(((Multipart) geometry).parts.parts.get(0).points);
    }
    for (int i = 0; view != null && view.sr != null && i < vertices.size(); i++) {
      Pt vertex = vertices.get(i);
      double[] xy = ElevationModel.project(vertex, view.sr.wkid);
      vertices.set(i, new Pt(xy[0], xy[1], vertex.z, vertex.m, vertex.hasZ, vertex.hasM, view.sr));
    }
    return vertices;
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new Sketch());
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeStart(long handle, long geometry, int mode) throws ShadowCoreError.Failure {
    Sketch sketch = sketch(handle);
    Shape shape = Handles.get(geometry);
    int type = shape != null ? shape.type() : 0;
    sketch.mode = mode >= 0 ? mode : type == GeometryModel.POINT ? POINT : type == GeometryModel.MULTIPOINT
        ? MULTIPOINT : type == GeometryModel.POLYLINE ? POLYLINE : POLYGON;
    sketch.vertices = verticesOf(shape, sketch.view);
    sketch.selected = sketch.vertices.size() - 1;
    sketch.undo.clear();
    sketch.redo.clear();
    sketch.started = true;
    sketch.changed();
  }

  @Implementation
  protected static void nativeStop(long handle) {
    Sketch sketch = sketch(handle);
    sketch.started = false;
    sketch.vertices = new ArrayList<>();
    sketch.selected = -1;
    sketch.changed();
  }

  @Implementation
  protected static boolean nativeGetIsStarted(long handle) {
    return sketch(handle).started;
  }

  @Implementation
  protected static int nativeGetCreationMode(long handle) {
    return sketch(handle).mode;
  }

  @Implementation
  protected static long nativeGetGeometry(long handle) {
    return Handles.put(sketch(handle).geometry());
  }

  @Implementation
  protected static void nativeReplaceGeometry(long handle, long geometry) throws ShadowCoreError.Failure {
    Sketch sketch = sketch(handle);
    sketch.edit();
    sketch.vertices = verticesOf(Handles.get(geometry), sketch.view);
    sketch.selected = sketch.vertices.size() - 1;
    sketch.changed();
  }

  @Implementation
  protected static void nativeClearGeometry(long handle) {
    Sketch sketch = sketch(handle);
    sketch.edit();
    sketch.vertices = new ArrayList<>();
    sketch.selected = -1;
    sketch.changed();
  }

  @Implementation
  protected static boolean nativeGetIsSketchValid(long handle) {
    Sketch sketch = sketch(handle);
    return sketch.mode >= 0 && sketch.vertices.size() >= MINIMUM_VERTICES[sketch.mode];
  }

  @Implementation
  protected static boolean nativeGetIsVisible(long handle) {
    return sketch(handle).visible;
  }

  @Implementation
  protected static void nativeSetVisible(long handle, boolean visible) {
    sketch(handle).visible = visible;
  }

  @Implementation
  protected static float nativeGetOpacity(long handle) {
    return sketch(handle).opacity;
  }

  @Implementation
  protected static void nativeSetOpacity(long handle, float opacity) {
    sketch(handle).opacity = opacity;
  }

  @Implementation
  protected static void nativeUndo(long handle) {
    Sketch sketch = sketch(handle);
    if (!sketch.undo.isEmpty()) {
      sketch.redo.push(sketch.vertices);
      sketch.vertices = sketch.undo.pop();
      sketch.selected = sketch.vertices.size() - 1;
      sketch.changed();
    }
  }

  @Implementation
  protected static void nativeRedo(long handle) {
    Sketch sketch = sketch(handle);
    if (!sketch.redo.isEmpty()) {
      sketch.undo.push(sketch.vertices);
      sketch.vertices = sketch.redo.pop();
      sketch.selected = sketch.vertices.size() - 1;
      sketch.changed();
    }
  }

  @Implementation
  protected static boolean nativeCanUndo(long handle) {
    return !sketch(handle).undo.isEmpty();
  }

  @Implementation
  protected static boolean nativeCanRedo(long handle) {
    return !sketch(handle).redo.isEmpty();
  }

  @Implementation
  protected static boolean nativeGetIsVertexSelected(long handle) {
    return sketch(handle).selected >= 0 || sketch(handle).drawing;
  }

  @Implementation
  protected static void nativeRemoveSelectedVertex(long handle) {
    Sketch sketch = sketch(handle);
    if (sketch.selected >= 0) {
      sketch.edit();
      sketch.vertices.remove(sketch.selected);
      sketch.selected = sketch.vertices.size() - 1;
      sketch.changed();
    }
  }

  @Implementation
  protected static void nativeSetMapView(long handle, long mapView) {
    sketch(handle).view = Handles.get(mapView);
  }

  @Implementation
  protected static boolean nativeOnDown(long handle, double x, double y) {
    Sketch sketch = sketch(handle);
    int hit = sketch.hit(x, y);
    if (sketch.freehand()) {
      sketch.edit();
      sketch.vertices = new ArrayList<>();
      sketch.vertices.add(sketch.view.screenToLocation(x, y));
      sketch.drawing = true;
    } else if (hit >= 0) {
      sketch.edit();
      sketch.dragged = hit;
    }
    return sketch.drawing || sketch.dragged >= 0;
  }

  @Implementation
  protected static boolean nativeOnMove(long handle, double x, double y) {
    Sketch sketch = sketch(handle);
    if (sketch.drawing) {
      sketch.vertices.add(sketch.view.screenToLocation(x, y));
    } else if (sketch.dragged >= 0) {
      sketch.vertices.set(sketch.dragged, sketch.view.screenToLocation(x, y));
    } else {
      return false;
    }
    sketch.changed();
    return true;
  }

  @Implementation
  protected static boolean nativeOnUp(long handle, double x, double y) {
    Sketch sketch = sketch(handle);
    boolean active = sketch.drawing || sketch.dragged >= 0;
    if (active && sketch.undo.peek().equals(sketch.vertices)) {
      sketch.undo.pop();
    }
    sketch.drawing = false;
    sketch.dragged = -1;
    return active;
  }

  @Implementation
  protected static boolean nativeOnLongPress(long handle, double x, double y) {
    return false;
  }

  /** Gives the SketchInteraction.Action the tap calls for: 0 none, 1 remove vertex, 2 clear. */
  @Implementation
  protected static int nativeOnSingleTap(long handle, double x, double y) {
    Sketch sketch = sketch(handle);
    int hit = sketch.hit(x, y);
    if (hit >= 0 && (hit == sketch.selected || sketch.freehand())) {
      sketch.calloutLocation = sketch.vertices.get(hit);
      return sketch.freehand() ? 2 : 1;
    } else if (hit >= 0) {
      sketch.selected = hit;
    } else if (!sketch.freehand()) {
      Pt point = sketch.view.screenToLocation(x, y);
      sketch.edit();
      if (sketch.mode == POINT) {
        sketch.vertices.clear();
      }
      sketch.selected = sketch.mode == POINT ? 0 : sketch.selected + 1;
      sketch.vertices.add(sketch.selected, point);
      sketch.changed();
    }
    return 0;
  }

  @Implementation
  protected static long nativeGetCalloutLocation(long handle) {
    return Handles.put(sketch(handle).calloutLocation);
  }

  @Implementation
  protected static void nativeSetGeometryChangedCallback(long handle, Object obj) {
    sketch(handle).target = obj;
  }
}

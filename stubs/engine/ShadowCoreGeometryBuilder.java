// Engine stand-in for the natives of CoreGeometryBuilder that every builder shares. A builder is a
// GeometryModel.Builder; toGeometry copies its state into a new immutable geometry.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreGeometryBuilder;
import engine.GeometryModel.Builder;
import engine.GeometryModel.Multipart;
import engine.GeometryModel.Multipoint;
import engine.GeometryModel.Parts;
import engine.GeometryModel.Points;
import engine.GeometryModel.Pt;
import engine.GeometryModel.SR;
import engine.GeometryModel.Shape;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreGeometryBuilder.class)
public class ShadowCoreGeometryBuilder {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeToGeometry(long handle) {
    return Handles.put(snapshot(Handles.get(handle)));
  }

  @Implementation
  protected static boolean nativeGetHasM(long handle) {
    Builder builder = Handles.get(handle);
    return snapshot(builder).hasM();
  }

  @Implementation
  protected static boolean nativeGetHasZ(long handle) {
    Builder builder = Handles.get(handle);
    return snapshot(builder).hasZ();
  }

  @Implementation
  protected static long nativeGetSpatialReference(long handle) {
    Builder builder = Handles.get(handle);
    return Handles.put(builder.sr);
  }

  @Implementation
  protected static void nativeReplaceGeometry(long handle, long geometry) {
    refill(Handles.get(handle), Handles.get(geometry));
  }

  /** A new builder of the type, holding a copy of the geometry (empty, with no spatial reference, for null). */
  static long create(int type, Shape geometry) {
    Builder builder = new Builder(type, null);
    refill(builder, geometry);
    return Handles.put(builder);
  }

  /** A new empty builder of the type in the spatial reference. */
  static long create(int type, SR sr) {
    Builder builder = new Builder(type, sr);
    builder.point = emptyPoint(sr);
    return Handles.put(builder);
  }

  static Pt emptyPoint(SR sr) {
    return new Pt(Double.NaN, Double.NaN, 0, Double.NaN, false, false, sr);
  }

  /** Copies the points into a new list in the spatial reference. */
  static Points copyIn(Points points, SR sr) {
    Points copy = new Points(sr);
    for (Pt p : points.points) {
      copy.points.add(GeometryModel.reported(p, sr));
    }
    return copy;
  }

  /** The builder's current state as a new immutable geometry. */
  static Shape snapshot(Builder builder) {
    switch (builder.type) {
      case GeometryModel.POINT:
        return GeometryModel.reported(builder.point, builder.sr);
      case GeometryModel.MULTIPOINT:
        return new Multipoint(copyIn(builder.points, builder.sr));
      default:
        Parts parts = new Parts(builder.sr);
        for (Points part : builder.parts.parts) {
          parts.parts.add(copyIn(part, builder.sr));
        }
        return new Multipart(builder.type, parts);
    }
  }

  /** Refills the builder's own point and lists from the geometry, in the geometry's spatial reference; null empties it. */
  static void refill(Builder builder, Shape geometry) {
    builder.points.points.clear();
    builder.parts.parts.clear();
    if (geometry != null) {
      builder.sr = geometry.sr();
      builder.points.sr = builder.sr;
      builder.parts.sr = builder.sr;
    }
    builder.point = emptyPoint(builder.sr);
    if (geometry == null) {
      return;
    }
    if (builder.type == GeometryModel.POINT && geometry instanceof Pt) {
      builder.point = (Pt) geometry;
    } else if (builder.type == GeometryModel.MULTIPOINT && geometry instanceof Multipoint) {
      builder.points.points.addAll(((Multipoint) geometry).points.points);
    } else if (builder.type == GeometryModel.MULTIPOINT && geometry instanceof Pt) {
      builder.points.points.add((Pt) geometry);
    } else if ((builder.type == GeometryModel.POLYLINE || builder.type == GeometryModel.POLYGON)
        && geometry instanceof Multipart) {
      for (Points part : ((Multipart) geometry).parts.parts) {
        builder.parts.parts.add(part.copy());
      }
    } else {
      throw new IllegalArgumentException("Geometry type " + geometry.type() + " does not fit a builder of type " + builder.type);
    }
  }
}

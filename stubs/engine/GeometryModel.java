// Engine stand-in: the geometry objects of the native engine, kept as plain coordinate lists.
// The Core* geometry shadows hand these out by handle (see Handles) and compute on them.
package engine;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class GeometryModel {
  /** Engine geometry type values, as CoreGeometry.getGeometryType() reads them. */
  public static final int POINT = 1, ENVELOPE = 2, POLYLINE = 3, POLYGON = 4, MULTIPOINT = 5;

  private GeometryModel() {
  }

  /** A spatial reference, equal by wkid. */
  public static final class SR {
    public final int wkid;

    public SR(int wkid) {
      this.wkid = wkid;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof SR && ((SR) o).wkid == wkid;
    }

    @Override
    public int hashCode() {
      return wkid;
    }
  }

  /** Every engine geometry: its type and spatial reference. */
  public interface Shape {
    int type();

    SR sr();

    boolean hasZ();

    boolean hasM();

    /** Equality of values, each coordinate within the tolerance. */
    boolean same(Shape other, double tolerance);
  }

  static boolean close(double a, double b, double tolerance) {
    return a == b || (Double.isNaN(a) && Double.isNaN(b)) || Math.abs(a - b) <= tolerance;
  }

  /** A point as a container in `sr` reports it: relabelled to that spatial reference when it has one. */
  public static Pt reported(Pt point, SR sr) {
    return point == null || sr == null || sr.equals(point.sr) ? point : point.in(sr);
  }

  /** An immutable point. */
  public static final class Pt implements Shape {
    public final double x, y, z, m;
    public final boolean hasZ, hasM;
    public final SR sr;

    public Pt(double x, double y, double z, double m, boolean hasZ, boolean hasM, SR sr) {
      this.x = x;
      this.y = y;
      this.z = hasZ ? z : 0;
      this.m = hasM ? m : Double.NaN;
      this.hasZ = hasZ;
      this.hasM = hasM;
      this.sr = sr;
    }

    public static Pt xy(double x, double y, SR sr) {
      return new Pt(x, y, 0, Double.NaN, false, false, sr);
    }

    public static Pt xyz(double x, double y, double z, SR sr) {
      return new Pt(x, y, z, Double.NaN, true, false, sr);
    }

    /** The same coordinates in another spatial reference. */
    public Pt in(SR other) {
      return new Pt(x, y, z, m, hasZ, hasM, other);
    }

    public int type() {
      return POINT;
    }

    public SR sr() {
      return sr;
    }

    public boolean hasZ() {
      return hasZ;
    }

    public boolean hasM() {
      return hasM;
    }

    public boolean same(Shape other, double tolerance) {
      if (!(other instanceof Pt)) {
        return false;
      }
      Pt p = (Pt) other;
      return Objects.equals(sr, p.sr) && hasZ == p.hasZ && hasM == p.hasM && close(x, p.x, tolerance)
          && close(y, p.y, tolerance) && (!hasZ || close(z, p.z, tolerance)) && (!hasM || close(m, p.m, tolerance));
    }
  }

  static boolean samePoints(List<Pt> a, List<Pt> b, double tolerance) {
    if (a.size() != b.size()) {
      return false;
    }
    for (int i = 0; i < a.size(); i++) {
      if (!a.get(i).same(b.get(i), tolerance)) {
        return false;
      }
    }
    return true;
  }

  /**
   * A list of points in a spatial reference: a point collection, a part (segment k joins points k and k+1), or the
   * points of a multipoint. A polygon's ring is closed: its last segment joins the last point back to point 0.
   */
  public static final class Points {
    public final List<Pt> points = new ArrayList<>();
    public SR sr;
    public boolean closed;

    public Points(SR sr) {
      this.sr = sr;
    }

    public Points copy() {
      Points copy = new Points(sr);
      copy.points.addAll(points);
      return copy;
    }

    public long segmentCount() {
      return closed && points.size() > 1 ? points.size() : Math.max(0, points.size() - 1);
    }

    public Segment segment(long index) {
      return new Segment(points.get((int) index), points.get((int) (endPointIndex(index))), sr);
    }

    public long endPointIndex(long segmentIndex) {
      return (segmentIndex + 1) % points.size();
    }

    public boolean hasZ() {
      return points.stream().anyMatch(p -> p.hasZ);
    }

    public boolean hasM() {
      return points.stream().anyMatch(p -> p.hasM);
    }
  }

  /** A list of parts in a spatial reference. The parts are held by reference. */
  public static final class Parts {
    public final List<Points> parts = new ArrayList<>();
    public SR sr;

    public Parts(SR sr) {
      this.sr = sr;
    }
  }

  /** A polyline or polygon: its parts never change once built. */
  public static final class Multipart implements Shape {
    public final int type;
    public final Parts parts;

    public Multipart(int type, Parts parts) {
      this.type = type;
      this.parts = parts;
      parts.parts.forEach(part -> part.closed = type == POLYGON);
    }

    public int type() {
      return type;
    }

    public SR sr() {
      return parts.sr;
    }

    public boolean hasZ() {
      return parts.parts.stream().anyMatch(Points::hasZ);
    }

    public boolean hasM() {
      return parts.parts.stream().anyMatch(Points::hasM);
    }

    public boolean same(Shape other, double tolerance) {
      if (!(other instanceof Multipart) || other.type() != type || !Objects.equals(sr(), other.sr())) {
        return false;
      }
      List<Points> mine = parts.parts, theirs = ((Multipart) other).parts.parts;
      if (mine.size() != theirs.size()) {
        return false;
      }
      for (int i = 0; i < mine.size(); i++) {
        if (!samePoints(mine.get(i).points, theirs.get(i).points, tolerance)) {
          return false;
        }
      }
      return true;
    }

    /** A polygon's boundary: one polyline part per ring, closed on its first point. */
    public Multipart boundary() {
      Parts lines = new Parts(parts.sr);
      for (Points ring : parts.parts) {
        Points line = ring.copy();
        if (!line.points.isEmpty() && !line.points.get(0).same(line.points.get(line.points.size() - 1), 0)) {
          line.points.add(line.points.get(0));
        }
        lines.parts.add(line);
      }
      return new Multipart(POLYLINE, lines);
    }
  }

  /** A multipoint: its points never change once built. */
  public static final class Multipoint implements Shape {
    public final Points points;

    public Multipoint(Points points) {
      this.points = points;
    }

    public int type() {
      return MULTIPOINT;
    }

    public SR sr() {
      return points.sr;
    }

    public boolean hasZ() {
      return points.hasZ();
    }

    public boolean hasM() {
      return points.hasM();
    }

    public boolean same(Shape other, double tolerance) {
      return other instanceof Multipoint && Objects.equals(sr(), other.sr())
          && samePoints(points.points, ((Multipoint) other).points.points, tolerance);
    }
  }

  /** An envelope: the extent between two corners. */
  public static final class Envelope implements Shape {
    public final double xMin, yMin, xMax, yMax, zMin, zMax, mMin, mMax;
    public final boolean hasZ, hasM;
    public final SR sr;

    public Envelope(double x1, double y1, double x2, double y2, double z1, double z2, double m1, double m2,
        boolean hasZ, boolean hasM, SR sr) {
      xMin = Math.min(x1, x2);
      xMax = Math.max(x1, x2);
      yMin = Math.min(y1, y2);
      yMax = Math.max(y1, y2);
      zMin = hasZ ? Math.min(z1, z2) : Double.NaN;
      zMax = hasZ ? Math.max(z1, z2) : Double.NaN;
      mMin = hasM ? Math.min(m1, m2) : Double.NaN;
      mMax = hasM ? Math.max(m1, m2) : Double.NaN;
      this.hasZ = hasZ;
      this.hasM = hasM;
      this.sr = sr;
    }

    public int type() {
      return ENVELOPE;
    }

    public SR sr() {
      return sr;
    }

    public boolean hasZ() {
      return hasZ;
    }

    public boolean hasM() {
      return hasM;
    }

    public boolean same(Shape other, double t) {
      if (!(other instanceof Envelope)) {
        return false;
      }
      Envelope e = (Envelope) other;
      return Objects.equals(sr, e.sr) && hasZ == e.hasZ && hasM == e.hasM && close(xMin, e.xMin, t)
          && close(yMin, e.yMin, t) && close(xMax, e.xMax, t) && close(yMax, e.yMax, t) && close(zMin, e.zMin, t)
          && close(zMax, e.zMax, t) && close(mMin, e.mMin, t) && close(mMax, e.mMax, t);
    }
  }

  /** A line segment between two points. */
  public static final class Segment {
    public final Pt start, end;
    public final SR sr;

    public Segment(Pt start, Pt end, SR sr) {
      this.start = start;
      this.end = end;
      this.sr = sr;
    }
  }

  /** A geometry builder: a point builder edits `point`; a multipoint builder `points`; a polyline or polygon builder `parts`. */
  public static final class Builder {
    public final int type;
    public SR sr;
    public Pt point;
    public final Points points;
    public final Parts parts;

    public Builder(int type, SR sr) {
      this.type = type;
      this.sr = sr;
      points = new Points(sr);
      parts = new Parts(sr);
    }
  }
}

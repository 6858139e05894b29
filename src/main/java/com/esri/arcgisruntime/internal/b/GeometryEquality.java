package com.esri.arcgisruntime.internal.b;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Segment;

import java.util.Collection;
import java.util.Objects;

/**
 * Value equality of segments and points, which have no equals of their own or wrap a new core on every read.
 */
public final class GeometryEquality {

  private GeometryEquality() {
  }

  /**
   * Whether two segments are of the same kind, with equal start points, end points and spatial references. Two nulls
   * are equal.
   */
  public static boolean areEqual(Segment segment1, Segment segment2) {
    if (segment1 == null || segment2 == null) {
      return segment1 == segment2;
    }
    return segment1.getClass() == segment2.getClass()
        && Objects.equals(segment1.getStartPoint(), segment2.getStartPoint())
        && Objects.equals(segment1.getEndPoint(), segment2.getEndPoint())
        && Objects.equals(segment1.getSpatialReference(), segment2.getSpatialReference());
  }

  /**
   * Whether two points are equal. Two nulls are equal.
   */
  public static boolean areEqual(Point point1, Point point2) {
    return Objects.equals(point1, point2);
  }

  /**
   * Whether the collection holds a segment equal to the given one (or a null, for a null segment).
   */
  public static boolean contains(Collection<?> collection, Segment segment) {
    for (Object element : collection) {
      if ((element == null || element instanceof Segment) && areEqual((Segment) element, segment)) {
        return true;
      }
    }
    return false;
  }
}

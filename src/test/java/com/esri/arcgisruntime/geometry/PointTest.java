/*
 * Checks points, the point builder, point collections and multipoints. Several tests compare
 * points before and after getInternal has been called on one or both of them, and expect equality,
 * hash codes and tolerance comparison to give the same answer either way. Other tests show that
 * builders and collections produce fresh geometries, so editing a builder later leaves a geometry
 * it already built unchanged.
 */
package com.esri.arcgisruntime.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointTest {

  private static final SpatialReference WGS84 = SpatialReference.create(4326);

  @Test
  public void pointsKeepTheirValuesAndCompareBeforeAndAfterTheCoreExists() {
    Point plain = Point.createWithM(1, 2, 3, 4, WGS84);
    assertEquals(1, plain.getX(), 0);
    assertEquals(3, plain.getZ(), 0);
    assertEquals(4, plain.getM(), 0);
    assertTrue(plain.hasZ() && plain.hasM());
    assertEquals(WGS84, plain.getSpatialReference());

    Point other = Point.createWithM(1, 2, 3, 4, WGS84);
    assertEquals(plain, other);
    assertEquals(plain.hashCode(), other.hashCode());
    // Calling getInternal on only one of two equal points must leave equals and hashCode unchanged
    // between them.
    other.getInternal();
    assertEquals(plain, other);
    assertEquals(plain.hashCode(), other.hashCode());
    plain.getInternal();
    assertEquals(plain, other);

    // A point rebuilt from the core object keeps WKID 4326, and toString shows it.
    Point copy = Point.createFromInternal(plain.getInternal());
    assertEquals(plain, copy);
    assertEquals(4326, copy.getSpatialReference().getWkid());
    assertTrue(copy.toString().contains("4326"));

    // A point with M differs from the same point without M, and equal coordinates in 4326 and 3857
    // differ too, so equality covers both M and the spatial reference.
    assertNotEquals(plain, new Point(1, 2, 3, WGS84));
    assertNotEquals(new Point(1, 2, WGS84), new Point(1, 2, SpatialReference.create(3857)));
  }

  @Test
  public void equalsWithToleranceComparesEachCoordinate() {
    Point a = new Point(10, 20, WGS84);
    // Here x and y are each off by 0.05, which is within the 0.1 tolerance; 10.2 is off by 0.2 in
    // x alone and fails.
    assertTrue(a.equals(new Point(10.05, 19.95, WGS84), 0.1));
    assertFalse(a.equals(new Point(10.2, 20, WGS84), 0.1));
    Point withCore = new Point(10.05, 20, WGS84);
    withCore.getInternal();
    a.getInternal();
    assertTrue(a.equals(withCore, 0.1));
    // An x difference of 0.05 passes at tolerance 0.1 and fails at 0.01, the same outcome as for
    // points without a core object.
    assertFalse(a.equals(withCore, 0.01));
  }

  @Test
  public void pointBuilderEditsOnePoint() {
    PointBuilder builder = new PointBuilder(WGS84);
    builder.setXY(5, 6);
    builder.setZ(7);
    Point point = builder.toGeometry();
    assertEquals(new Point(5, 6, 7, WGS84), point);

    builder.setX(8);
    builder.setM(9);
    // The point built earlier keeps x = 5; setX on the builder only shows in the next toGeometry.
    assertEquals(5, point.getX(), 0);
    Point edited = builder.toGeometry();
    assertEquals(8, edited.getX(), 0);
    assertEquals(9, edited.getM(), 0);
    // Setting M on the builder switches M on for the geometry it builds.
    assertTrue(edited.hasM());

    PointBuilder fromPoint = new PointBuilder(edited);
    assertEquals(7, fromPoint.getZ(), 0);
    assertEquals(edited, fromPoint.toGeometry());
  }

  @Test
  public void pointCollectionEditsItsPoints() {
    PointCollection points = new PointCollection(WGS84);
    assertTrue(points.isEmpty());
    points.add(0, 0);
    points.add(new Point(2, 2));
    // This add takes an index first, so (1,1) goes in at index 1 between (0,0) and (2,2). The
    // insert at 0 on the next line shifts it to index 2.
    points.add(1, 1, 1);
    points.add(0, new Point(-1, -1));
    assertEquals(4, points.size());
    assertEquals(new Point(1, 1, WGS84), points.get(2));
    // Points added without a spatial reference take the collection's WGS84.
    assertEquals(WGS84, points.get(0).getSpatialReference());

    points.set(3, 3, 3);
    assertEquals(3, points.get(3).getX(), 0);
    assertEquals(1, points.indexOf(new Point(0, 0, WGS84)));
    // indexOf returns -1 for a point the collection does not hold.
    assertEquals(-1, points.indexOf(new Point(9, 9, WGS84)));
    assertEquals(new Point(-1, -1, WGS84), points.remove(0));
    assertEquals(3, points.size());
    points.clear();
    assertEquals(0, points.size());
  }

  @Test(expected = IndexOutOfBoundsException.class)
  public void pointCollectionRejectsAnIndexPastTheEnd() {
    new PointCollection(Arrays.asList(new Point(0, 0)), WGS84).get(1);
  }

  @Test
  public void multipointsHoldTheirPointsAndTheBuilderListIsLive() {
    Multipoint multipoint = new Multipoint(Arrays.asList(new Point(1, 1), new Point(2, 2, 5)), WGS84);
    assertEquals(2, multipoint.getPoints().size());
    assertEquals(new Point(2, 2, 5, WGS84), multipoint.getPoints().get(1));
    assertTrue(multipoint.hasZ());
    assertEquals(WGS84, multipoint.getSpatialReference());

    MultipointBuilder builder = new MultipointBuilder(multipoint);
    // The builder's point list is live: (3,3) shows up in the next toGeometry, while the source
    // multipoint keeps its two points.
    builder.getPoints().add(3, 3);
    assertEquals(GeometryBuilderType.MULTIPOINT_BUILDER, builder.getBuilderType());
    Multipoint built = builder.toGeometry();
    assertEquals(3, built.getPoints().size());
    assertEquals(2, multipoint.getPoints().size());
    assertEquals(2, built.getPoints().indexOf(new Point(3, 3, WGS84)));
  }
}

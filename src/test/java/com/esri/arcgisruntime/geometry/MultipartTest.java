/*
 * Exercises polygons, polylines, parts and part collections built from point lists and segments,
 * together with the builders that edit them. A four-point square is the shared fixture. The tests
 * trace how segment and point indexes map onto each other on a closed ring and on an open part,
 * and when a polygon boundary gains an explicit closing point. They also show that builders hand
 * out geometries that later edits leave alone, while part collections hold parts by reference, so
 * edits to a part show through.
 */
package com.esri.arcgisruntime.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultipartTest {

  private static final SpatialReference SR = SpatialReference.create(3857);

  private static PointCollection square() {
    PointCollection points = new PointCollection(SR);
    points.add(0, 0);
    points.add(0, 10);
    points.add(10, 10);
    points.add(10, 0);
    return points;
  }

  /**
   * Copies any iterable of points into a list, so results such as getPartsAsPoints can be compared
   * with assertEquals.
   */
  private static List<Point> list(Iterable<Point> points) {
    List<Point> list = new ArrayList<>();
    points.forEach(list::add);
    return list;
  }

  @Test
  public void polygonFromPointsReadsBackPartsSegmentsPointsAndBoundary() {
    Polygon polygon = new Polygon(square());
    assertEquals(SR, polygon.getSpatialReference());
    ImmutablePartCollection parts = polygon.getParts();
    assertEquals(1, parts.size());
    ImmutablePart ring = parts.get(0);
    // A ring of four points has four segments. The fourth runs from (10,0) back to (0,0) to close
    // the ring, which is why get(3) ends at the first point.
    assertEquals(4, ring.getPointCount());
    assertEquals(4, ring.size());
    assertEquals(new Point(0, 0, SR), ring.get(3).getEndPoint());
    assertEquals(new Point(0, 10, SR), ring.get(0).getEndPoint());
    assertEquals(new Point(0, 0, SR), ring.getStartPoint());
    assertEquals(new Point(10, 0, SR), ring.getEndPoint());
    assertEquals(new Point(10, 10, SR), ring.getPoint(2));
    // On the ring, point 2 starts segment 2 and ends segment 1, while point 0 ends segment 3,
    // because the closing segment wraps the index back to the start.
    assertEquals(2, ring.getSegmentIndexFromStartPointIndex(2));
    assertEquals(1, ring.getSegmentIndexFromEndPointIndex(2));
    assertEquals(1, ring.getStartPointIndexFromSegmentIndex(1));
    assertEquals(2, ring.getEndPointIndexFromSegmentIndex(1));
    assertEquals(0, ring.getEndPointIndexFromSegmentIndex(3));
    assertEquals(3, ring.getSegmentIndexFromEndPointIndex(0));
    assertEquals(3, ring.getSegmentIndexFromStartPointIndex(3));
    assertEquals(1, ring.indexOf(ring.get(1)));
    assertFalse(ring.hasCurves());
    assertEquals(square(), list(parts.getPartsAsPoints()));

    Polyline boundary = polygon.toPolyline();
    ImmutablePart line = boundary.getParts().get(0);
    // The boundary polyline spells out the closing point, so it has five points but still four
    // segments, and it ends at (0,0).
    assertEquals(5, line.getPointCount());
    assertEquals(4, line.size());
    assertEquals(new Point(0, 0, SR), line.getEndPoint());
    assertEquals(SR, boundary.getSpatialReference());
  }

  @Test
  public void anExplicitSpatialReferenceIsKeptForEmptyParts() {
    Polygon polygon = new Polygon(new PartCollection(SR), SR);
    assertEquals(SR, polygon.getSpatialReference());
    assertTrue(polygon.getParts().isEmpty());
  }

  @Test
  public void polylinesFromPartsAndPartCollections() {
    Part part = new Part(SR);
    part.add(new LineSegment(0, 0, 1, 1, SR));
    part.add(new LineSegment(1, 1, 2, 0, SR));
    Polyline fromPart = new Polyline(part);
    // The two segments share (1,1), so the part holds three points, not four.
    assertEquals(3, fromPart.getParts().get(0).getPointCount());

    PartCollection partCollection = new PartCollection(part);
    partCollection.add(square());
    Polyline fromParts = new Polyline(partCollection, SR);
    assertEquals(2, fromParts.getParts().size());
    assertEquals(new Point(10, 0, SR), fromParts.getParts().get(1).getEndPoint());
    // Giving the spatial reference explicitly yields a polyline equal to one that takes its
    // spatial reference from the parts.
    assertEquals(new Polyline(partCollection), fromParts);
  }

  @Test
  public void buildersAddPartsAndPointsAndSnapshotOnToGeometry() {
    PolygonBuilder builder = new PolygonBuilder(SR);
    builder.addPoint(0, 0);
    builder.addPoint(new Point(0, 5));
    builder.addPoints(Arrays.asList(new Point(5, 5), new Point(5, 0)));
    builder.addPart();
    // Index 1 is the part that addPart just created. The later addPoint with a trailing 1 targets
    // the same part, so that part ends up with two points.
    builder.addPointToPart(1, new Point(20, 20));
    builder.addPoint(20, 25, 1);
    Polygon first = builder.toGeometry();
    assertEquals(2, first.getParts().size());
    assertEquals(4, first.getParts().get(0).getPointCount());
    assertEquals(2, first.getParts().get(1).getPointCount());
    assertEquals(SR, first.getSpatialReference());

    // The builder's parts are live: this edit changes the next toGeometry result but not the
    // polygon taken earlier, which keeps 4 points.
    builder.getParts().get(0).addPoint(1, 1);
    assertEquals(4, first.getParts().get(0).getPointCount());
    assertEquals(5, builder.toGeometry().getParts().get(0).getPointCount());
    // The boundary repeats the start point of the two-point part to close it, which gives 3
    // points.
    assertEquals(3, builder.toPolyline().getParts().get(1).getPointCount());

    builder.replaceGeometry(new Polygon(square()));
    assertEquals(new Polygon(square()), builder.toGeometry());

    PolylineBuilder lines = new PolylineBuilder(new Polyline(square()));
    lines.addPart(new PointCollection(Arrays.asList(new Point(7, 7), new Point(8, 8)), SR));
    assertEquals(2, lines.toGeometry().getParts().size());
  }

  @Test
  public void partEditsSegmentsAndPoints() {
    Part part = new Part(square());
    // Built from the open square, the part has three segments between four points, and nothing
    // closes it, unlike a polygon ring.
    assertEquals(3, part.size());
    assertEquals(4, part.getPointCount());
    part.addPoint(20, 0);
    assertEquals(new Point(20, 0, SR), part.getEndPoint());
    part.set(0, new LineSegment(-1, -1, 0, 10, SR));
    assertEquals(new Point(-1, -1, SR), part.getStartPoint());
    assertTrue(part.contains(part.get(1)));
    // A newly built segment from (10,10) to (10,0) is found at index 2, so segments compare by
    // their ends, not by identity.
    assertEquals(2, part.indexOf(new LineSegment(10, 10, 10, 0, SR)));
    part.addPoint(0, new Point(-5, -5));
    assertEquals(new Point(-5, -5, SR), part.getPoint(0));
    // Inserting (-5,-5) at 0 shifts (-1,-1) to index 1, where removePoint takes it out. The listed
    // points show the neighbouring segments rejoined around the gap.
    assertEquals(new Point(-1, -1, SR), part.removePoint(1));
    assertEquals(Arrays.asList(new Point(-5, -5, SR), new Point(0, 10, SR), new Point(10, 10, SR), new Point(10, 0, SR),
        new Point(20, 0, SR)), list(part.getPoints()));
    // Removing segment 3, from (10,0) to (20,0), drops its end point, so the part ends at (10,0)
    // again.
    part.remove(3);
    assertEquals(new Point(10, 0, SR), part.getEndPoint());
    // Point 0 only begins the open part and ends no segment, so the lookup returns -1.
    assertEquals(-1, part.getSegmentIndexFromEndPointIndex(0));
    part.clear();
    assertTrue(part.isEmpty());
    // An empty part returns null for its start point instead of throwing.
    assertNull(part.getStartPoint());
  }

  @Test
  public void partCollectionKeepsPartsByReference() {
    PartCollection parts = new PartCollection(SR);
    Part part = new Part(SR);
    parts.add(part);
    part.addPoint(1, 1);
    part.addPoint(2, 2);
    assertEquals(2, parts.get(0).getPointCount());
    parts.add(0, square());
    // an empty part first does not hide the points of the parts after it
    parts.add(0, new Part(SR));
    // Inserting the square and then an empty part at index 0 pushes the original part to index 2.
    assertEquals(2, parts.indexOf(part));
    // The count is 0 + 4 + 2 = 6 points, from the empty part, the square and the two-point part,
    // both directly and after a round trip through a polyline.
    assertEquals(6, list(parts.getPartsAsPoints()).size());
    assertEquals(6, list(new Polyline(parts).getParts().getPartsAsPoints()).size());
    assertEquals(part, parts.remove(2));
    assertEquals(2, parts.size());
    parts.clear();
    assertTrue(parts.isEmpty());
  }

  @Test(expected = IndexOutOfBoundsException.class)
  public void partRejectsASegmentIndexOutOfRange() {
    // As an open part the square has segments 0 to 2 only, so index 3 is out of range.
    new Part(square()).get(3);
  }
}

/*
 * Checks, under Robolectric, three things about geometry pieces and units. Line segments keep the
 * points and spatial reference they are built from, and segments built from an angle and a length
 * end where trigonometry puts them. Linear units convert through their meter factors, and a
 * missing start point or a missing unit ends in an exception.
 */
package com.esri.arcgisruntime.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LineSegmentAndUnitTest {

  private static final SpatialReference SR = SpatialReference.create(3857);

  @Test
  public void lineSegmentsKeepTheirEndsAndSpatialReference() {
    LineSegment segment = new LineSegment(new Point(1, 2, 3, SR), new Point(4, 6, 3, SR));
    assertEquals(new Point(1, 2, 3, SR), segment.getStartPoint());
    assertEquals(new Point(4, 6, 3, SR), segment.getEndPoint());
    assertEquals(SR, segment.getSpatialReference());
    assertFalse(segment.isClosed());
    assertTrue(new LineSegment(1, 1, 1, 1, SR).isClosed());
  }

  @Test
  public void lineAtAngleEndsAtTheGivenDistanceAndDirection() {
    // At 90 degrees and length 5 from (10,10), the end is (10 + 5·cos 90, 10 + 5·sin 90) = (10,
    // 15), so the angle is in degrees from the x axis toward y; the spatial reference comes from
    // the start point.
    LineSegment line = LineSegment.createLineAtAngleFrom(new Point(10, 10, SR), 90, 5);
    assertEquals(10, line.getEndPoint().getX(), 1e-9);
    assertEquals(15, line.getEndPoint().getY(), 1e-9);
    assertEquals(SR, line.getSpatialReference());
    // At 45 degrees both cosine and sine are √2/2, so a length of √2 gives offsets of exactly 1 in
    // x and y.
    LineSegment diagonal = LineSegment.createLineAtAngleFrom(new Point(0, 0, SR), 45, Math.sqrt(2));
    assertEquals(1, diagonal.getEndPoint().getX(), 1e-9);
    assertEquals(1, diagonal.getEndPoint().getY(), 1e-9);
  }

  @Test(expected = NullPointerException.class)
  public void lineAtAngleNeedsAStartPoint() {
    LineSegment.createLineAtAngleFrom(null, 0, 1);
  }

  @Test
  public void linearUnitsConvertWithTheirFactors() {
    LinearUnit feet = new LinearUnit(LinearUnitId.FEET);
    LinearUnit meters = new LinearUnit(LinearUnitId.METERS);
    assertEquals(LinearUnitId.FEET, feet.getLinearUnitId());
    assertEquals(0.3048, feet.toMeters(1), 1e-12);
    assertEquals(1 / 0.3048, feet.fromMeters(1), 1e-12);
    // Ten feet is 10 × 0.3048 = 3.048 meters, and convertFrom applies the same factor in the other
    // direction to get back 10.
    assertEquals(3.048, feet.convertTo(meters, 10), 1e-12);
    assertEquals(10, feet.convertFrom(meters, 3.048), 1e-12);
    assertEquals(1609.344, new LinearUnit(LinearUnitId.MILES).convertTo(meters, 1), 1e-9);
    // A linear unit built from a square-kilometre area unit comes out as kilometres.
    assertEquals(LinearUnitId.KILOMETERS, new LinearUnit(new AreaUnit(AreaUnitId.SQUARE_KILOMETERS)).getLinearUnitId());
  }

  @Test(expected = IllegalArgumentException.class)
  public void linearUnitConversionNeedsAUnit() {
    new LinearUnit(LinearUnitId.FEET).convertTo(null, 1);
  }
}

package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMutablePart;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.b.GeometryEquality;

import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

/**
 * A Part is a mutable list of Segments making up one part of a geometry.
 */
public final class Part extends AbstractList<Segment> {

  private final CoreMutablePart mCoreMutablePart;
  private final PointView mPointView;
  private SpatialReference mSpatialReference;
  
  /**
   * Every constructor ends here. The point view works on the same core part, so edits through
   * either side show in both.
   */
  private Part(CoreMutablePart coreMutablePart) {
    mCoreMutablePart = coreMutablePart;
    mPointView = new PointView();
  }

  public static Part createFromInternal(CoreMutablePart coreMutablePart) {
    return (coreMutablePart != null) ? new Part(coreMutablePart) : null;
  }

  public Part(SpatialReference sr) {
    this(new CoreMutablePart(sr != null ? sr.getInternal() : null));
  }

  public Part(Iterable<Segment> segments) {
    this(segments, null);
  }

  /**
   * The spatial reference comes from the argument, or else from the first segment. A null element
   * fails at getInternal() after the earlier segments were already added.
   */
  public Part(Iterable<Segment> segments, SpatialReference spatialReference) {
    this(resolveSegmentSpatialReference(segments, spatialReference));

    if (segments != null) {
      for (Segment s : segments) {
        mCoreMutablePart.addSegment(s.getInternal());
      }
    }
  }

  public Part(PointCollection points) {
    this(points, null);
  }

  /**
   * The spatial reference comes from the argument, or else from the first point. The points are
   * iterated twice, so they must yield the same sequence both times.
   */
  public Part(PointCollection points, SpatialReference spatialReference) {
    this(resolvePointSpatialReference(points, spatialReference));

    if (points != null) {
      for (Point p : points) {
        mCoreMutablePart.addPoint(p.getInternal());
      }
    }
  }

  public Part(ImmutablePointCollection points) {
    this(points, null);
  }

  /**
   * Only the explicit spatial reference is used here; the points are not consulted for one, and a
   * null value is passed on as is.
   */
  public Part(ImmutablePointCollection points, SpatialReference spatialReference) {
    this(spatialReference);

    if (points != null) {
      for (Point p : points) {
        mCoreMutablePart.addPoint(p.getInternal());
      }
    }
  }


  /**
   * Gets the SpatialReference of this Part.
   */
  public SpatialReference getSpatialReference() {
    // Read from the core part on first call and cached afterwards.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreMutablePart.getSpatialReference());
    }
    return mSpatialReference;
  }
  
  @Override
  public boolean isEmpty() {
    return mCoreMutablePart.isEmpty();
  }
  
  @Override
  public boolean contains(Object segment) {
    Iterator<Segment> it = iterator();
    // A null argument is matched by identity against null elements. Any argument that is not a
    // Segment is never contained.
    if (segment == null) {
      while (it.hasNext()) {
        if (it.next() == null) {
          return true;
        }
      }
      return false;
    } else if (segment instanceof Segment) {
      Segment s = (Segment)segment;
      while (it.hasNext()) {
        Segment next = it.next();
        if (GeometryEquality.areEqual(s, next)) {
          return true;
        }
      }
      return false;
    }
    
    return false;
  }
  
  @Override
  public Segment get(int index) {
    // The bounds passed are 0 and size() - 1; for a part of 4 segments they are 0 and 3.
    ArgumentChecker.checkInRange(index, "index", 0.0, size() - 1);
    return ConversionUtils.toSegment(mCoreMutablePart.getSegment(index));
  }
  
  @Override
  public int size() {
    return (int) mCoreMutablePart.getSegmentCount();
  }

  @Override
  public int indexOf(Object segment) {
    ListIterator<Segment> it = listIterator();
    if (segment == null) {
      while (it.hasNext()) {
        if (it.next() == null) {
          return it.previousIndex();
        }
      }
    } else {
      while (it.hasNext()) {
        Segment s = (Segment)segment;
        Segment next = it.next();
        if (GeometryEquality.areEqual(s, next)) {
          return it.previousIndex();
        }
      }
    }
    return -1;
  }
  
  @Override
  public Segment set(int location, Segment segment) {
    // The null check runs before the index check, so a null segment throws NullPointerException
    // whatever the location.
    if (segment == null) {
      throw new NullPointerException(
          String.format("Parameter %s must not be null", "segment"));
    }
    
    ArgumentChecker.checkInRange(location, "index", 0.0, size() - 1);
    
    // The old segment is read before the core part changes, because it is the return value.
    Segment ret = get(location);
    mCoreMutablePart.setSegment(location, segment.getInternal());
    
    return ret;
  }

  @Override
  public boolean add(Segment segment) {
    if (segment == null) {
      throw new NullPointerException(
          String.format("Parameter %s must not be null", "segment"));
    }
    
    mCoreMutablePart.addSegment(segment.getInternal());
    return true;
  }
  
  @Override
  public void add(int index, Segment segment) {
    if (segment == null) {
      throw new NullPointerException(
          String.format("Parameter %s must not be null", "segment"));
    }
    
    // The upper bound is size(), not size() - 1, because inserting at the end is a valid position;
    // for 4 segments that is index 4.
    ArgumentChecker.checkInRange(index, "index", 0.0, size());
    mCoreMutablePart.insertSegment(index, segment.getInternal());
  }
  
  @Override
  public Segment remove(int index) {
    // Read before removal: afterwards the index would name the next segment or be out of range.
    Segment ret = get(index);
    mCoreMutablePart.removeSegment(index);
    return ret;
  }

  @Override
  public boolean remove(Object segment) {
    boolean removed = false;
    // Only the first match is removed, through the iterator, which AbstractList forwards to
    // remove(int).
    Iterator<Segment> it = iterator();
    if (segment == null) {
      while (it.hasNext()) {
        if (it.next() == null) {
          it.remove();
          removed = true;
          break;
        }
      }
    } else {
      while (it.hasNext()) {
        Segment s = (Segment)segment;
        Segment next = it.next();
        if (GeometryEquality.areEqual(s, next)) {
          it.remove();
          removed = true;
          break;
        }
      }
    }
    
    return removed;
  }
  
  @Override
  public boolean removeAll(Collection<?> collection) {
    boolean removed = false;
    // Removal goes through the iterator so its position stays in step with the shrinking list.
    Iterator<Segment> it = iterator();
    while (it.hasNext()) {
      if (GeometryEquality.contains(collection, it.next())) {
        it.remove();
        removed = true;
      }
    }
    return removed;
  }
  
  @Override
  public boolean retainAll(Collection<?> collection) {
    // The return value reports whether anything was removed, not whether anything was kept.
    boolean removed = false;
    Iterator<Segment> it = iterator();
    while (it.hasNext()) {
      if (!GeometryEquality.contains(collection, it.next())) {
        it.remove();
        removed = true;
      }
    }
    return removed;
  }

  
  
  /**
   * The number of points in this Part.
   */
  public int getPointCount() {
    // Counts points, while size() counts segments.
    return (int) mCoreMutablePart.getPointCount();
  }

  /**
   * Gets the start point of the Part.
   */
  public Point getStartPoint() {
    return Point.createFromInternal(mCoreMutablePart.getStartPoint());
  }

  /**
   * Gets the end point of the Part.
   */
  public Point getEndPoint() {
    return Point.createFromInternal(mCoreMutablePart.getEndPoint());
  }

  /**
   * Always returns false; curved segments are not reported.
   */
  public boolean hasCurves() {
    return false;
  }

  /**
   * Returns a live view of the points that make up this Part.
   */
  public Iterable<Point> getPoints() {
    // Live view: changes made through it go straight to the core part, and reads reflect later
    // edits.
    return mPointView;
  }
  
  /**
   * Returns the point at the provided index.
   * 
   * @param index The index of the point to return
   * @return the point at the provided index.
   */
  public Point getPoint(int index) {
    return mPointView.pointAt(index);
  }
  
  /**
   * Adds a point to the end of the set of points.
   * 
   * @param point point to add to the end of the set of points.
   */
  public void addPoint(Point point) {
    mPointView.appendPoint(point);
  }
  
  /**
   * Adds a point with the given coordinates to the end of the set of points.
   * 
   * @param x the x value of the point to add
   * @param y the y value of the point to add
   */
  public void addPoint(double x, double y) {
    mCoreMutablePart.addPoint(x, y);
  }
  
  /**
   * Adds a point with the given coordinates to the end of the set of points.
   * 
   * @param x the x value of the point to add
   * @param y the y value of the point to add
   * @param z the z value of the point to add
   */
  public void addPoint(double x, double y, double z) {
    mCoreMutablePart.addPoint(x, y, z);
  }
  
  /**
   * Adds all the given points to the end of the set of points.
   * 
   * @param points Collection of points to add.
   */
  public void addPoints(Collection<? extends Point> points) {
    // AbstractList.addAll appends one point at a time, so a null element throws partway and leaves
    // the points before it added.
    mPointView.addAll(points);
  }
  
  /**
   * Inserts a point at the given index.
   * 
   * @param index index to insert the given point at.
   * @param point point to insert
   */
  public void addPoint(int index, Point point) {
    mPointView.insertPoint(index, point);
  }
  
  /**
   * Inserts a point with the given coordinates at the given index.
   * 
   * @param index index to insert the given point at.
   * @param x the x value of the point to add
   * @param y the y value of the point to add
   */
  public void addPoint(int index, double x, double y) {
    mCoreMutablePart.insertPoint(index, x, y);
  }
  
  /**
   * Inserts a point with the given coordinates at the given index.
   * 
   * @param index index to insert the given point at.
   * @param x the x value of the point to add
   * @param y the y value of the point to add
   * @param z the z value of the point to add
   */
  public void addPoint(int index, double x, double y, double z) {
    mCoreMutablePart.insertPoint(index, x, y, z);
  }
  
  /**
   * Inserts all the given points starting at the given index.
   * 
   * @param index index into the set of points that represents this part
   * @param points Collection of points to add
   */
  public void addAllPoints(int index, Collection<? extends Point> points) {
    // Points are inserted at successive positions starting at index, so they keep their order.
    mPointView.addAll(index, points);
  }
  
  /**
   * Removes the point at the given index.
   * 
   * @param index index of the point to remove
   * @return removed point
   */
  public Point removePoint(int index) {
    return mPointView.removePointAt(index);
  }
  

  /**
   * Returns the index of the segment whose start point is at the provided index.
   * 
   * @param startPointIndex index of start point.
   * @return segment index whose start point is at the index.
   */
  public int getSegmentIndexFromStartPointIndex(int startPointIndex) {
    // Point indexes are bounded by getPointCount() - 1, not by the segment count.
    ArgumentChecker.checkInRange(startPointIndex, "startPointIndex", 0.0, getPointCount() - 1);
    return (int) mCoreMutablePart.getSegmentIndexFromStartPointIndex(startPointIndex);
  }

  /**
   * Returns the index of the segment whose end point is at the provided index.
   * 
   * @param endPointIndex index of end point.
   * @return segment index whose end point is at the index.
   */
  public int getSegmentIndexFromEndPointIndex(int endPointIndex) {
    ArgumentChecker.checkInRange(endPointIndex, "endPointIndex", 0.0, getPointCount() - 1);
    return (int) mCoreMutablePart.getSegmentIndexFromEndPointIndex(endPointIndex);
  }

  /**
   * Returns the index of the start point of the provided segment index.
   * 
   * @param segmentIndex index of segment.
   * @return point index at the segment's start point.
   */
  public int getStartPointIndexFromSegmentIndex(int segmentIndex) {
    // Segment indexes are bounded by size() - 1, not by the point count.
    ArgumentChecker.checkInRange(segmentIndex, "segmentIndex", 0.0, size() - 1);
    return (int) mCoreMutablePart.getStartPointIndexFromSegmentIndex(segmentIndex);
  }

  /**
   * Returns the index of the end point of the provided segment index.
   * 
   * @param segmentIndex index of segment.
   * @return point index at the segment's end point.
   */
  public int getEndPointIndexFromSegmentIndex(int segmentIndex) {
    ArgumentChecker.checkInRange(segmentIndex, "segmentIndex", 0.0, size() - 1);
    return (int) mCoreMutablePart.getEndPointIndexFromSegmentIndex(segmentIndex);
  }
  
  /**
   * Removes all Segments from this Part.
   */
  @Override
  public void clear() {
    mCoreMutablePart.removeAll();
  }
  
  CoreMutablePart getCoreMutablePart() {
    return mCoreMutablePart;
  }
  
  /**
   * An explicit spatial reference wins; otherwise the first element's is used. With no explicit
   * value, null or empty input gives null.
   */
  private static SpatialReference resolvePointSpatialReference(Iterable<Point> geometries, SpatialReference defaultSr) {
    if (defaultSr == null && geometries != null) {
      Iterator<Point> it = geometries.iterator();
      if (it != null && it.hasNext()) {
        Point p = it.next();
        defaultSr = p.getSpatialReference();
      }
    }
    
    return defaultSr;
  }

  private static SpatialReference resolveSegmentSpatialReference(Iterable<Segment> geometries, SpatialReference defaultSr) {
    if (defaultSr == null && geometries != null) {
      Iterator<Segment> it = geometries.iterator();
      if (it != null && it.hasNext()) {
        Segment p = it.next();
        defaultSr = p.getSpatialReference();
      }
    }
    
    return defaultSr;
  }


  /**
   * Raw list type: elements are cast to Point on add and set, so any other type fails with
   * ClassCastException.
   */
  private final class PointView extends AbstractList {
    @Override
    public void add(int index, Object element) {
      insertPoint(index, (Point)element);
    }

    @Override
    public boolean add(Object element) {
      return appendPoint((Point)element);
    }

    @Override
    public Object get(int index) {
      return pointAt(index);
    }

    @Override
    public Object remove(int index) {
      return removePointAt(index);
    }

    @Override
    public Object set(int index, Object element) {
      return setPoint(index, (Point)element);
    }
    
    public Point pointAt(int index) {
      ArgumentChecker.checkInRange(index, "index", 0.0, size() - 1);
      return Point.createFromInternal(mCoreMutablePart.getPoint(index));
    }
    
    @Override
    public int size() {
      return (int) mCoreMutablePart.getPointCount();
    }
    
    @Override
    public boolean contains(Object point) {
      Iterator it = iterator();
      if (point == null) {
        while (it.hasNext()) {
          if (it.next() == null) {
            return true;
          }
        }
        return false;
      } else if (point instanceof Point) {
        Point p = (Point)point;
        while (it.hasNext()) {
          Point next = (Point) it.next();
          if (GeometryEquality.areEqual(p,  next)) {
            return true;
          }
        }
        return false;
      }

      return false;

    }
    
    public Point setPoint(int index, Point point) {
      if (point == null) {
        throw new NullPointerException(
            String.format("Parameter %s must not be null", "point"));
      }
      
      ArgumentChecker.checkInRange(index, "index", 0.0, size() - 1);
      
      // Read before overwrite so the old point can be returned.
      Point ret = pointAt(index);
      mCoreMutablePart.setPoint(index, point.getInternal());
      
      return ret;
    }
    
    public boolean appendPoint(Point point) {
      if (point == null) {
        throw new NullPointerException(
            String.format("Parameter %s must not be null", "point"));
      }
      
      mCoreMutablePart.addPoint(point.getInternal());
      return true;
    }
    
    public void insertPoint(int index, Point point) {
      if (point == null) {
        throw new NullPointerException(
            String.format("Parameter %s must not be null", "point"));
      }
      
      // The bound is size(), so a point may be inserted at the end as well as in front of any
      // existing one.
      ArgumentChecker.checkInRange(index, "index", 0.0, size());
      mCoreMutablePart.insertPoint(index, point.getInternal());
    }
    
    public Point removePointAt(int index) {
      // Read before removal so the removed point can be returned.
      Point ret = pointAt(index);
      mCoreMutablePart.removePoint(index);
      return ret;
    }
    
    @Override
    public void clear() {
      mCoreMutablePart.removeAll();
    }
  }
}

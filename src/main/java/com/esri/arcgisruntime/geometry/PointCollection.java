package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMutablePointCollection;

import java.util.AbstractList;
import java.util.Iterator;

/**
 * The collection of Point geometries.
 */

public final class PointCollection extends AbstractList<Point> {

  /**
   * Returns null for a null core collection.
   */
  public static PointCollection createFromInternal(CoreMutablePointCollection coreMutablePointCollection) {
    return coreMutablePointCollection != null ? new PointCollection(coreMutablePointCollection) : null;
  }

  /**
   * All points live in the core collection; this class keeps no copy of them.
   */
  private final CoreMutablePointCollection mCoreMutablePointCollection;

  /**
   * Cache filled on first read by getSpatialReference. It is not cleared when points change.
   */
  private SpatialReference mSpatialReference;

  /**
   * Constructs an empty PointCollection.
   *
   * @param spatialReference - <code>SpatialReference</code> to reside in
   */

  public PointCollection(SpatialReference spatialReference) {
    this(new CoreMutablePointCollection(spatialReference != null ? spatialReference.getInternal() : null));
  }

  /**
   * Constructs a PointCollection from the points in an <code>Iterable</code>.
   *
   * @param points - {@link Iterable} of Point
   */

  public PointCollection(Iterable<Point> points) {
    this(points, null);
  }

  /**
   * Constructs a PointCollection from the points in an <code>Iterable</code> along with the
   * <code>SpatialReference</code>
   *
   * @param points           - {@link Iterable} of Point
   * @param spatialReference - <code>SpatialReference</code> to reside in
   */

  public PointCollection(Iterable<Point> points, SpatialReference spatialReference) {
    // The spatial reference is resolved before the core is created because it is fixed at
    // creation: the given one wins, else the first point's, else null. resolveSpatialReference and
    // the copy below each call iterator(), so the Iterable must yield a fresh iterator every time.
    this(resolveSpatialReference(points, spatialReference));

    if (points != null) {
      // Point collections are copied in one core call. Any other Iterable goes point by point
      // through add, which throws on a null element.
      if (points instanceof PointCollection) {
        PointCollection pointCollection = (PointCollection) points;
        mCoreMutablePointCollection.addPoints(pointCollection.getInternal());
      } else if (points instanceof ImmutablePointCollection) {
        ImmutablePointCollection immutablePointCollection = (ImmutablePointCollection) points;
        mCoreMutablePointCollection.addPoints(immutablePointCollection.getInternal());
      } else {
        for (Point point : points) {
          add(point);
        }
      }
    }
  }

  /**
   * Constructs a PointCollection from the points in a Part.
   *
   * @param part - Part instance to copy <code>Point</code> collection from
   */

  public PointCollection(Part part) {
    // A null part gives an empty collection with no spatial reference.
    this(part != null ? part.getPoints() : null);
  }

  /**
   * Constructs a PointCollection from the points in a Part along with the <code>SpatialReference</code>.
   *
   * @param part             - Part instance to copy <code>Point</code> collection from
   * @param spatialReference - <code>SpatialReference</code> to reside in
   */

  public PointCollection(Part part, SpatialReference spatialReference) {
    this(part != null ? part.getPoints() : null, spatialReference);
  }

  /**
   * Wraps an existing core without copying it. The spatial reference is read lazily.
   */
  private PointCollection(CoreMutablePointCollection coreMutablePointCollection) {
    mCoreMutablePointCollection = coreMutablePointCollection;
  }

  /**
   * Returns the spatial reference within which the point collection resides.
   */

  public SpatialReference getSpatialReference() {
    // Re-read from the core on every call while the cache is still null.
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreMutablePointCollection.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Returns the point at the specified index in the collection.
   *
   * @param index - the index of the point to be returned
   * @return the point instance at the specified index in the collection
   * @throw IndexOutOfBoundsException - if the index is out of range
   * (<tt>index &lt; 0 || index &gt;= size()</tt>)
   */

  @Override
  public Point get(int index) {
    // Checked here so that a bad index raises IndexOutOfBoundsException before the core is asked.
    if (index < 0 || index >= size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }
    // Each call returns a new Point, so two reads of the same index are not the same object.
    return Point.createFromInternal(mCoreMutablePointCollection.getPoint(index));
  }

  /**
   * Returns the number of points in the collection,
   */

  @Override
  public int size() {
    // The core count is narrowed to int by the cast.
    return (int) mCoreMutablePointCollection.getSize();
  }

  /**
   * Returns whether the point collection is empty.
   *
   * @return true if the point collection has no point elements in it
   */

  @Override
  public boolean isEmpty() {
    return mCoreMutablePointCollection.isEmpty();
  }

  /**
   * Replaces a point at the specified index with the supplied point.
   *
   * @param index - the index of the point to be replaced
   * @param point - point to be stored at the specified index
   * @return the point previously stored at the specified index
   * @throw NullPointerException - if the specified point is null
   */

  @Override
  public Point set(int index, Point point) {
    if (point == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
    }
    // Reading the old point first also runs the bounds check, so a bad index throws before
    // anything changes.
    Point removedValue = get(index);
    mCoreMutablePointCollection.setPoint(index, point.getInternal());

    return removedValue;
  }

  /**
   * Replaces a point, specified by x and y coordinates, at the specified index with the supplied point.
   *
   * @param index - the index of the point to be replaced
   * @param x     - x point coordinate
   * @param y     - y point coordinate
   * @return the point previously stored at the specified index
   */

  public Point set(int index, double x, double y) {
    // The replacement has no spatial reference and no z or m.
    Point replacement = new Point(x, y);
    return set(index, replacement);
  }

  /**
   * Appends the specified point to the end of this collection (optional operation).
   *
   * @param point - point to be appended to this point collection
   * @return true (as specified by Collection)
   * @throw NullPointerException - if the specified point is null
   */

  @Override
  public boolean add(Point point) {
    if (point == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
    }
    // Any core result above -1 counts as added.
    return mCoreMutablePointCollection.addPoint(point.getInternal()) > -1;
  }

  /**
   * Appends the specified point, by x and y coordinates, to the end of this collection.
   *
   * @param x - x point coordinate
   * @param y - y point coordinate
   * @return true (as specified by Collection)
   */

  public boolean add(double x, double y) {
    // The coordinates go straight to the core; no Point is created, so no null check is needed.
    return mCoreMutablePointCollection.addPoint(x, y) > -1;
  }

  /**
   * Appends the specified point, by x, y and z coordinates, to the end of this collection.
   *
   * @param x - x point coordinate
   * @param y - y point coordinate
   * @param z - z point coordinate
   * @return true (as specified by Collection)
   */

  public boolean add(double x, double y, double z) {
    return mCoreMutablePointCollection.addPoint(x, y, z) > -1;
  }

  /**
   * Inserts the specified point at the specified index to this point collection.
   *
   * @param index - index at which the specified point is to be inserted
   * @param point - point to be inserted to this point collection
   * @throw IndexOutOfBoundsException - if the index is out of range (<tt>index &lt; 0 || index &gt; size()</tt>)
   * @throw NullPointerException - if the specified point is null
   */

  @Override
  public void add(int index, Point point) {
    if (point == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
    }
    // index may equal size(), which appends. get and set reject that index.
    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }
    mCoreMutablePointCollection.insertPoint(index, point.getInternal());
  }

  /**
   * Inserts the specified point, specified by x and y coordinates, at the specified index to this point collection.
   *
   * @param index - index at which the specified point is to be inserted
   * @param x     - x point coordinate
   * @param y     - y point coordinate
   * @throw IndexOutOfBoundsException - if the index is out of range (<tt>index &lt; 0 || index &gt; size()</tt>)
   */

  public void add(int index, double x, double y) {
    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }
    mCoreMutablePointCollection.insertPoint(index, x, y);
  }

  /**
   * Inserts the specified point, specified by x, y and z coordinates, at the specified index to this point collection.
   *
   * @param index - index at which the specified point is to be inserted
   * @param x     - x point coordinate
   * @param y     - y point coordinate
   * @param z     - z point coordinate
   * @throw IndexOutOfBoundsException - if the index is out of range (<tt>index &lt; 0 || index &gt; size()</tt>)
   */

  public void add(int index, double x, double y, double z) {
    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }
    mCoreMutablePointCollection.insertPoint(index, x, y, z);
  }

  /**
   * Removes the point at the specified index, if the point collection supports the operation.
   *
   * @param index - the index of the point to be removed
   * @return the point previously stored at the specified index
   * @throw IndexOutOfBoundsException - if the index is out of range (<tt>index &lt; 0 || index &gt;= size()</tt>)
   */

  @Override
  public Point remove(int index) {
    Point removedValue = get(index);
    // get runs first, for the return value and for its bounds check before removal.
    mCoreMutablePointCollection.removePoint(index);

    return removedValue;
  }

  /**
   * {@inheritDoc}
   */

  @Override
  public void clear() {
    mCoreMutablePointCollection.removeAll();
  }

  /**
   * Returns the index in point collection of the first occurrence of the specified element, or -1 if this point
   * collection does not contain this element.
   *
   * @param object - object to search for its index
   * @return the index in the point collection of the first occurrence of the specified element, or -1 if this point
   * collection does not contain this element
   * @throw NullPointerException - if the specified element is null
   */

  @Override
  public int indexOf(Object object) {
    if (object == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "object"));
    }
    // A non-Point argument throws ClassCastException and does not give -1. The result is narrowed
    // to int.
    return (int) mCoreMutablePointCollection.indexOf(((Point) object).getInternal());
  }

  /**
   * Returns the live core, so changes made through it show in this collection.
   */
  public CoreMutablePointCollection getInternal() {
    return mCoreMutablePointCollection;
  }

  /**
   * Returns the given spatial reference, or, if it is null, the spatial reference of the first point.
   */
  /* internal */ static SpatialReference resolveSpatialReference(Iterable<Point> points,
      SpatialReference spatialReference) {
    // Consulted only when no spatial reference is given. An empty Iterable gives null, and so does
    // a first point without a spatial reference.
    if (spatialReference == null && points != null) {
      Iterator<Point> iterator = points.iterator();
      if (iterator != null && iterator.hasNext()) {
        spatialReference = iterator.next().getSpatialReference();
      }
    }
    return spatialReference;
  }
}

/*
 * Keeps an ordered list of Parts on top of a native core part collection, with a parallel list
 * that holds the Java Part wrapper for each index. The core collection decides size, emptiness and
 * lookup. The wrapper list is padded with null slots and filled lazily by get. Each add, insert,
 * set, remove and clear updates both lists, so index i in one matches index i in the other.
 * Constructors that take points or immutable inputs turn them into Part objects first.
 * getPartsAsPoints walks the points of all parts in order.
 */
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMutablePartCollection;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A collection of Part objects.
 */
public final class PartCollection extends AbstractList<Part> {

  private final CoreMutablePartCollection mCoreMutablePartCollection;
  /**
   * One slot per part index, where null means no wrapper has been made yet for that index. It can
   * be shorter than the core collection, so the methods that index into it first pad it with nulls
   * up to size().
   */
  private final List<Part> mPartCache;
  private SpatialReference mSpatialReference;

  protected PartCollection(CoreMutablePartCollection partCollection) {
    mCoreMutablePartCollection = partCollection;
    // The capacity and the null fill both match the number of parts already in the core
    // collection.
    mPartCache = new ArrayList<Part>(size());
    fillPartCache();
  }

  public PartCollection(SpatialReference sr) {
    this(new CoreMutablePartCollection(sr != null ? sr.getInternal() : null));
    mSpatialReference = sr;
  }

  public PartCollection(Part part) {
    this(part, null);
  }

  public PartCollection(Part part, SpatialReference spatialReference) {
    // With a null spatialReference, the first segment of the part supplies it. An empty part
    // leaves it null.
    this(resolveSegmentSpatialReference(part, spatialReference));

    add(part);
  }

  public PartCollection(ImmutablePart part) {
    this(new Part(part), null);
  }

  public PartCollection(ImmutablePart part, SpatialReference spatialReference) {
    this(new Part(part), spatialReference);
  }

  public PartCollection(PointCollection partAsPoints) {
    this(partAsPoints, null);
  }

  public PartCollection(PointCollection partAsPoints, SpatialReference spatialReference) {
    this(new Part(partAsPoints), spatialReference);
  }

  public PartCollection(ImmutablePointCollection partAsPoints) {
    this(new PointCollection(partAsPoints), null);
  }

  public PartCollection(ImmutablePointCollection partAsPoints, SpatialReference spatialReference) {
    this(new PointCollection(partAsPoints), spatialReference);
  }

  public PartCollection(PartCollection parts) {
    this(parts, null);
  }

  public PartCollection(PartCollection parts, SpatialReference spatialReference) {
    this(spatialReference);

    // The same Part objects from parts are added one at a time through add, so the cache holds
    // those instances rather than new ones.
    addAll(parts);
  }

  public PartCollection(ImmutablePartCollection parts) {
    this(parts, null);
  }

  public PartCollection(ImmutablePartCollection parts, SpatialReference spatialReference) {
    // When no spatial reference is given, only the first segment of the first part is looked at to
    // choose one.
    this(resolvePartSpatialReference(parts, spatialReference));

    if (parts != null) {
      for (ImmutablePart p : parts) {
        add(new Part(p));
      }
    }
  }

  /**
   * Gets the SpatialReference of this PartCollection.
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreMutablePartCollection.getSpatialReference());
    }
    return mSpatialReference;
  }
  
  @Override
  public Part get(int partIndex) {
    int size = size();
    if (partIndex < 0 || partIndex >= size) {
      throw new IndexOutOfBoundsException(
          String.format("Parameter %s is out of bounds", "index"));
    }
    
    int cacheSize = mPartCache.size();
    // Pads the cache when the core collection has more parts than the cache has slots. For
    // example, a cache of 2 slots and a size of 3 gains one null slot, so index 2 can be read.
    if (cacheSize < size) {
      for (int i = cacheSize; i < size; i++) {
        mPartCache.add(null);
      }
    }
    Part part = mPartCache.get(partIndex);
    // Each index is wrapped only once, and later calls return the same cached Part object.
    if (part == null) {
      part = Part.createFromInternal(mCoreMutablePartCollection.getPart(partIndex));
      mPartCache.set(partIndex, part);
    }
    return part;
  }
  
  /**
   * An Iterable over the points of all Parts, in order.
   */
  public Iterable<Point> getPartsAsPoints() {
    return new PointsIterable();
  }

  @Override
  public int size() {
    return (int) mCoreMutablePartCollection.getSize();
  }
  
  @Override
  public boolean isEmpty() {
    return mCoreMutablePartCollection.isEmpty();
  }
  
  
  @Override
  public int indexOf(Object part) {
    // The argument is cast to Part, and its core part is looked up in the core collection.
    return (int) mCoreMutablePartCollection.indexOf(((Part)part).getCoreMutablePart());
  }

  
  @Override
  public Part set(int location, Part part) {
    if (part == null) {
      throw new NullPointerException(
          String.format("Parameter %s must not be null", "part"));
    }
    
    // get runs first because it checks the index and pads the cache, so the cache slot written
    // next exists.
    Part ret = get(location);
    mPartCache.set(location, part);
    mCoreMutablePartCollection.setPart(location, part.getCoreMutablePart());
    return ret;
  }
  
  
  @Override
  public boolean add(Part part) {
    if (part == null) {
      throw new NullPointerException(
          String.format("Parameter %s must not be null", "part"));
    }
    
    int cacheSize = mPartCache.size();
    int size = size();
    // Padding first makes the appended part land at cache index size(), the same position the core
    // collection appends it at.
    if (cacheSize < size) {
      for (int i = cacheSize; i < size; i++) {
        mPartCache.add(null);
      }
    }
    
    mPartCache.add(part);
    // Success means the core call returned an index of 0 or more.
    return mCoreMutablePartCollection.addPart(part.getCoreMutablePart()) > -1;
  }
  
  @Override
  public void add(int index, Part part) {
    if (part == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "part"));
    }

    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }
    
    int cacheSize = mPartCache.size();
    int size = size();
    if (cacheSize < size) {
      for (int i = cacheSize; i < size; i++) {
        mPartCache.add(null);
      }
    }
    
    // Inserting into both lists at the same index shifts later entries in both alike, which keeps
    // them aligned.
    mPartCache.add(index,  part);
    mCoreMutablePartCollection.insertPart(index, part.getCoreMutablePart());
  }
  
  
  /**
   * Adds a new Part made from the given points to the end of the PartCollection.
   * 
   * @param pointCollection The set of points to add.
   * @return TRUE if the operation is successful.
   */
  public boolean add(PointCollection pointCollection) {
    if (pointCollection == null) {
      throw new NullPointerException(
          String.format("Parameter %s must not be null", "pointCollection"));
    }
    
    return add(new Part(pointCollection));
  }
  
  
  /**
   * Inserts a new Part made from the given points at the given index of the PartCollection.
   * 
   * @param index index into the PartCollection.
   * @param pointCollection The set of points to add.
   */
  public void add(int index, PointCollection pointCollection) {
    if (pointCollection == null) {
      throw new NullPointerException(String.format("Parameter %s must not be null", "pointCollection"));
    }

    if (index < 0 || index > size()) {
      throw new IndexOutOfBoundsException(String.format("Parameter %s is out of bounds", "index"));
    }
    
    add(index, new Part(pointCollection));
  }
  
  
  /**
   * Removes the Part at the given index into the PartCollection.
   * 
   * @param indexToRemove the position of the element to be removed
   * @return part that was removed from the PartCollection
   */
  @Override
  public Part remove(int indexToRemove) {

    // Read before removing so the Part can be returned. get also checks the index and pads the
    // cache, so both removals hit the same slot.
    Part part = get(indexToRemove);

    mPartCache.remove(indexToRemove);
    mCoreMutablePartCollection.removePart(indexToRemove);
    
    return part;
  }
  
  
  /**
   * Clear the PartCollection.
   */
  @Override
  public void clear() {
    mPartCache.clear();
    mCoreMutablePartCollection.removeAll();
  }
  
  
  // Advanced methods
  public CoreMutablePartCollection getInternal() {
    return mCoreMutablePartCollection;
  }

  /**
   * Drops every wrapper and refills with one null slot per core part. The next get on any index
   * then wraps the core part afresh, picking up changes made directly to the core collection.
   */
  void resetPartCache() {
    mPartCache.clear();
    fillPartCache();
  }

  private static SpatialReference resolveSegmentSpatialReference(Iterable<Segment> geometries, SpatialReference defaultSr) {
    if (defaultSr == null && geometries != null) {
      Iterator<Segment> it = geometries.iterator();
      if (it != null && it.hasNext()) {
        defaultSr = it.next().getSpatialReference();
      }
    }

    return defaultSr;
  }

  private static SpatialReference resolvePartSpatialReference(Iterable<ImmutablePart> geometries,
      SpatialReference defaultSr) {
    // A non-null defaultSr comes back unchanged from resolveSegmentSpatialReference, so only a
    // null one is replaced by the first part's.
    if (geometries != null) {
      Iterator<ImmutablePart> it = geometries.iterator();
      if (it.hasNext()) {
        ImmutablePart p = it.next();
        defaultSr = resolveSegmentSpatialReference(p, defaultSr);
      }
    }

    return defaultSr;
  }

  private void fillPartCache() {
    for (int i = 0; i < size(); i++) {
      mPartCache.add(null);
    }
  }
  
  private class PointsIterable implements Iterable<Point> {
    @Override
    public Iterator<Point> iterator() {
      return new PointIterator();
    }
  }

  private class PointIterator implements Iterator<Point> {
    /**
     * Cursor made of the current part index and the point index within that part. The size and
     * point counts are read live on each call.
     */
    private int mPartIndex = 0;
    private int mPointIndex = 0;

    @Override
    public boolean hasNext() {
      // Parts with no points are passed over, so the points of the parts after them are still reached.
      while (mPartIndex < size() && get(mPartIndex).getPointCount() == 0) {
        mPartIndex++;
      }
      // The second test fails only if the current part now has fewer points than mPointIndex.
      return (mPartIndex < size() && mPointIndex < get(mPartIndex).getPointCount());
    }

    @Override
    public Point next() {
      return nextPoint();
    }

    /**
     * Returns null once the points run out instead of throwing. For parts of 3 and 2 points, after
     * the third point the indexes move to part 1, point 0. After the fifth point they move to
     * part 2, which ends iteration.
     */
    public Point nextPoint() {
      Point point = null;

      if (hasNext()) {
        Part part = get(mPartIndex);
        point = part.getPoint(mPointIndex++);

        if (mPointIndex >= part.getPointCount()) {
          mPointIndex = 0;
          mPartIndex++;
        }
      }

      return point;
    }

    @Override
    public void remove() {
      // Points cannot be removed through this iterator; they are removed through a Part.
      throw new UnsupportedOperationException("Read only iterator");
    }
  }
}

package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePart;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.b.GeometryEquality;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

/**
 * Read-only list of the part's segments. Segment and point wrappers are built on first request and
 * cached by index, so asking twice for the same index returns the same instance.
 */
public final class ImmutablePart extends AbstractList<Segment> {

	private final CoreImmutablePart mCoreImmutablePart;

	/**
	 * Entries are only ever added, never removed, so each cache holds at most one wrapper per
	 * index requested.
	 */
	private final Map<Integer, Segment> mSegmentsCache = new HashMap<Integer, Segment>();
	private final Map<Integer, Point> mPointsCache = new HashMap<Integer, Point>();

	private Point mStartPoint;
	private Point mEndPoint;
	private SpatialReference mSpatialReference;

	private final PointList mPointList;

	protected ImmutablePart(CoreImmutablePart part) {

		this.mCoreImmutablePart = part;

		this.mPointList = new PointList();
	}
	
	static ImmutablePart createFromInternal(CoreImmutablePart part){
		return part != null ? new ImmutablePart(part) : null;
	}

	/**
	 * Gets the spatial reference of the part.
	 */
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			mSpatialReference = SpatialReference
					.createFromInternal(mCoreImmutablePart.getSpatialReference());
		}
		return mSpatialReference;
	}

	/**
	 * Returns the segment of the part, at the given index.
	 */
	@Override
	public Segment get(int index) {
		ArgumentChecker.checkInRange(index, "index", 0.0,
				this.size() - 1);
		// The segment is built once per index and kept, so later calls with the same index skip
		// the core lookup.
		Segment segment = mSegmentsCache.get(index);
		if (segment == null) {
			segment = ConversionUtils.toSegment(mCoreImmutablePart
					.getSegment(index));
			mSegmentsCache.put(index, segment);
		}
		return segment;
	}

	/**
	 * Returns the zero based index of the first occurrence of the specified
	 * <code>Segment</code> within the part, or -1 if the part does not
	 * contain the segment.
	 */
	@Override
	public int indexOf(Object object) {
		if (object == null) {
			// Null goes to AbstractList, which looks for a null element instead of using the
			// segment comparison below.
			return super.indexOf(object);
		}
		for (ListIterator<Segment> iterator = listIterator(); iterator
				.hasNext();) {
			// A non-null argument that is not a Segment fails this cast, unlike contains, which
			// returns false for it.
			if (GeometryEquality.areEqual((Segment) object, iterator.next())) {
				// After next(), previousIndex() is the index of the segment just compared.
				return iterator.previousIndex();
			}
		}
		return -1;
	}

	/**
	 * Returns the number of <code>Segments</code> in the part.
	 */
	@Override
	public int size() {
		return (int) mCoreImmutablePart.getSegmentCount();
	}

	/**
	 * Returns whether or not the part contains any <code>Segments</code>.
	 */
	@Override
	public boolean isEmpty() {
		return mCoreImmutablePart.isEmpty();
	}

	/**
	 * Returns whether or not the part contains the specified Segment.
	 */
	@Override
	public boolean contains(Object object) {
		if (object == null) {
			return super.contains(null);
		}
		if (object instanceof Segment) {
			Segment segment = (Segment) object;
			for (Iterator<Segment> iterator = iterator(); iterator.hasNext();) {
				if (GeometryEquality.areEqual(segment, iterator.next())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Gets the start point of the part.
	 */
	public Point getStartPoint() {
		// Caching happens only for a non-empty part. An empty part returns null and checks again
		// on the next call.
		if (mStartPoint == null && !isEmpty()) {
			mStartPoint = Point
					.createFromInternal(mCoreImmutablePart.getPoint(0L));
		}
		return mStartPoint;
	}

	/**
	 * Gets the end point of the part.
	 */
	public Point getEndPoint() {
		if (mEndPoint == null && !isEmpty()) {
			mEndPoint = Point
					.createFromInternal(mCoreImmutablePart
							.getPoint(mPointList.size() - 1));
		}
		return mEndPoint;
	}

	/**
	 * Gets an iterable containing the points of the part.
	 */
	public Iterable<Point> getPoints() {
		return mPointList;
	}

	/**
	 * Gets the point of the part at the given index.
	 * 
	 * @param index
	 *            position of the point to get
	 */
	public Point getPoint(int index) {
		return mPointList.getPointAt(index);
	}

	/**
	 * Gets the number of points in the part.
	 */
	public int getPointCount() {
		return mPointList.size();
	}

	/**
	 * List view of the part's points. It shares mPointsCache with the outer class, so getPoint and
	 * iteration over getPoints return the same Point instances.
	 */
	private class PointList extends AbstractList<Point> {

		@Override
		public Point get(int index) {
			return getPointAt(index);
		}

		public Point getPointAt(int index) {
			ArgumentChecker.checkInRange(index, "index", 0.0,
					this.size() - 1);
			Point point = mPointsCache.get(index);
			if (point == null) {
				point = Point
						.createFromInternal(mCoreImmutablePart.getPoint(index));
				mPointsCache.put(index, point);
			}
			return point;
		}

		@Override
		public int size() {
			// Counts points. The outer size() counts segments, and the two are used for different
			// index ranges.
			return (int) mCoreImmutablePart.getPointCount();
		}
	}

	/**
	 * Gets whether the part contains any segments that are curves.
	 */
	public boolean hasCurves() {
		return mCoreImmutablePart.hasCurves();
	}

	/**
	 * Gets the segment index from the index of a point at the beginning of that
	 * segment.
	 * 
	 * @param startPointIndex
	 *            The index of the start point of the segment
	 */
	public int getSegmentIndexFromStartPointIndex(int startPointIndex) {
		// A point index is bounded by the point count, while the segment-index methods below are
		// bounded by size().
		ArgumentChecker.checkInRange(startPointIndex, "startPointIndex", 0.0,
				getPointCount() - 1);
		return (int) mCoreImmutablePart
				.getSegmentIndexFromStartPointIndex(startPointIndex);
	}

	/**
	 * Gets the segment index from the index of a point at the end of that
	 * segment.
	 * 
	 * @param endPointIndex
	 *            The index of the end point of the segment
	 */
	public int getSegmentIndexFromEndPointIndex(int endPointIndex) {
		ArgumentChecker.checkInRange(endPointIndex, "endPointIndex", 0.0,
				getPointCount() - 1);
		return (int) mCoreImmutablePart
				.getSegmentIndexFromEndPointIndex(endPointIndex);
	}

	/**
	 * Gets the zero-based point index of the first point of the segment from
	 * the given segment index.
	 * 
	 * @param segmentIndex
	 *            The index of the segment
	 */
	public int getStartPointIndexFromSegmentIndex(int segmentIndex) {
		ArgumentChecker.checkInRange(segmentIndex, "segmentIndex", 0.0,
				this.size() - 1);
		return (int) mCoreImmutablePart
				.getStartPointIndexFromSegmentIndex(segmentIndex);
	}

	/**
	 * Gets the zero-based point index of the last point of the segment from the
	 * given segment index.
	 * 
	 * @param segmentIndex
	 *            The index of the segment
	 */
	public int getEndPointIndexFromSegmentIndex(int segmentIndex) {
		ArgumentChecker.checkInRange(segmentIndex, "segmentIndex", 0.0,
				this.size() - 1);
		return (int) mCoreImmutablePart
				.getEndPointIndexFromSegmentIndex(segmentIndex);
	}

	/**
	 * Package-level access to the core part, used by ImmutablePartCollection.indexOf for its
	 * lookup.
	 */
	CoreImmutablePart getInternal() {
		return mCoreImmutablePart;
	}
}

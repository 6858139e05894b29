package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePointCollection;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Map;

/**
 * Read-only list of points whose Point wrappers are built on first request and cached by index.
 */
public final class ImmutablePointCollection extends AbstractList<Point> {

	private final CoreImmutablePointCollection mCoreImmutablePointCollection;

	private SpatialReference mSpatialReference;
	
	private final Map<Integer, Point> mCachePoints = new HashMap<Integer, Point>();

	protected ImmutablePointCollection(CoreImmutablePointCollection core) {
		mCoreImmutablePointCollection = core;
	}

	/**
	 * Gets the spatial reference of the points collection.
	 */
	public SpatialReference getSpatialReference() {
		// If createFromInternal gives null, nothing is cached and the core is asked again on the
		// next call.
		if (mSpatialReference == null) {
			mSpatialReference = SpatialReference
					.createFromInternal(mCoreImmutablePointCollection.getSpatialReference());
		}

		return mSpatialReference;
	}
	

	/**
	 * Returns the point of the collection at the given index.
	 */
	@Override
	public Point get(int index) {
		// Indexes run from 0 to size() - 1, so an empty collection rejects every index before the
		// core is called.
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException(
					String.format("Parameter %s is out of bounds", "index"));
		}
		
		Point point = mCachePoints.get(index);
		if (point == null) {
			point = Point.createFromInternal(mCoreImmutablePointCollection.getPoint(index));
			mCachePoints.put(index, point);
		}
		
		return point;
	}

	/**
	 * Returns the number of <code>Points</code> in the collection.
	 */
	@Override
	public int size() {
		return (int) mCoreImmutablePointCollection.getSize();
	}

	/**
	 * Returns the zero-based index of the specified <code>Point</code> within
	 * the collection, or -1 if the collection does not contain the Point.
	 */
	@Override
	public int indexOf(Object object) {
		Point point = (Point) object;
		// The lookup is handed the point's core object, so the argument must be a Point.
		return (int) mCoreImmutablePointCollection.indexOf(point.getInternal());
	}

	/**
	 * Returns whether or not the collection contains any <code>Points</code>.
	 */
	@Override
	public boolean isEmpty() {
		return mCoreImmutablePointCollection.isEmpty();
	}

	CoreImmutablePointCollection getInternal() {
		return mCoreImmutablePointCollection;
	}
}

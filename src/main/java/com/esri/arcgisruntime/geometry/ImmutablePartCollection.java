package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreImmutablePartCollection;

import java.util.AbstractList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Read-only list of parts. Each ImmutablePart wrapper is cached by index, so its own segment and
 * point caches survive between calls.
 */
public final class ImmutablePartCollection extends AbstractList<ImmutablePart> {
	
	private final CoreImmutablePartCollection mCoreImmutablePartCollection;
	
	private SpatialReference mSpatialReference;
	
	private final Map<Integer, ImmutablePart> mCacheParts = new HashMap<Integer, ImmutablePart>();

	protected ImmutablePartCollection(CoreImmutablePartCollection core) {
		this.mCoreImmutablePartCollection = core;
	}
	
	/**
	 * Gets the spatial reference of the part collection.
	 */
	public SpatialReference getSpatialReference() {
		if (mSpatialReference == null) {
			mSpatialReference = SpatialReference
					.createFromInternal(mCoreImmutablePartCollection.getSpatialReference());
		}

		return mSpatialReference;
	}
	
	/**
	 * Returns the part of the part collection, at the given index.
	 */
	public ImmutablePart get(int index) {
		
		// Indexes run from 0 to size() - 1. An empty collection rejects every index before the
		// core is called.
		if (index < 0 || index >= size()) {
			throw new IndexOutOfBoundsException(
					String.format("Parameter %s is out of bounds", "index"));
		}
	
		ImmutablePart part = mCacheParts.get(index);
		if (part == null) {
			part = ImmutablePart
					.createFromInternal(mCoreImmutablePartCollection
							.getPart(index));
			
			// A null part can be stored, but it reads back as null, so that index is fetched again
			// on the next call.
			mCacheParts.put(index, part);
		}
		
		return part;
	}
	
	/**
	 * Gets an iterable that iterates through the points of the parts within the part collection.
	 */
	public Iterable<Point> getPartsAsPoints() {
		return new PartPointIterable();
	}
	
	private class PartPointIterable implements Iterable<Point> {
		@Override
		public Iterator<Point> iterator() {
			return new PartPointIterator();
		}
	}

	/**
	 * Walks every part in order, point by point. mPartIndex is the current part index and
	 * mPointIndex the point index within that part.
	 */
	private class PartPointIterator implements Iterator<Point> {

		private int mPointIndex = 0;
		private int mPartIndex = 0;

		public boolean hasNext() {
			// Parts with no points are passed over, so the points of the parts after them are still reached.
			while (mPartIndex < size() && get(mPartIndex).getPointCount() == 0) {
				mPartIndex++;
			}
			return (mPartIndex < size() && mPointIndex < get(mPartIndex)
					.getPointCount());
		}

		public Point nextPoint() {
			Point nextPoint = null;
			if (hasNext()) {
				ImmutablePart part = get(mPartIndex);
				nextPoint = part.getPoint(mPointIndex++);
				// After the last point of a part, move to the next part and restart at 0. For
				// parts of 2 and 3 points, the order is (0,0), (0,1), (1,0), (1,1), (1,2).
				if (mPointIndex >= part.getPointCount()) {
					mPointIndex = 0;
					mPartIndex++;
				}
			}
			return nextPoint;
		}

		@Override
		public Point next() {
			return nextPoint();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("Read only iterator");
		}
	}
	
	/**
	 * Returns the number of <code>Parts</code> in the collection.
	 */
	@Override
	public int size() {
		return (int) mCoreImmutablePartCollection.getSize();
	}

	/**
	 * Returns the zero-based index of the specified <code>Part</code> within
	 * the collection, or -1 if the collection does not contain the Part.
	 */
	@Override
	public int indexOf(Object object) {
		ImmutablePart part = (ImmutablePart) object;
		// Matching is done on the part's core object, not with the segment comparison
		// ImmutablePart uses.
		return (int) mCoreImmutablePartCollection.indexOf(part.getInternal());
	}

	/**
	 * Returns whether or not the collection contains any <code>Parts</code>.
	 */
	@Override
	public boolean isEmpty() {
		return mCoreImmutablePartCollection.isEmpty();
	}
}

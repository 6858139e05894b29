package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipoint;

/**
 * Represents a collection of points.
 */
public final class Multipoint extends Geometry {

	/**
	 * Constructs a new Multipoint instance from a Iterable collection of
	 * Points.
	 * 
	 * @param points
	 *            a collection of points. May not be null.
	 */

	public Multipoint(Iterable<Point> points) {
		// The builder creates the geometry. Validation sits in a static helper because this(...)
		// must come first.
		this(createCoreMultipoint(points, null));
	}

	/**
	 * Constructs a new Multipoint instance from a Iterable collection of
	 * Points in the given spatial reference.
	 * 
	 * @param points
	 *            a collection of points. May not be null.
	 * @param spatialReference
	 *            the spatial reference of the multipoint, or null
	 */

	public Multipoint(Iterable<Point> points,
			SpatialReference spatialReference) {
		this(createCoreMultipoint(points, spatialReference));
	}

	/**
	 * Constructs a Multipoint instance with the provided internal
	 * CoreMultipoint.
	 */
	protected Multipoint(CoreMultipoint coreGeometry) {
		mCoreGeometry = coreGeometry;
		mCoreMultipoint = coreGeometry;
	}

    public static Multipoint createFromInternal(CoreMultipoint coreMultipoint)
    {
        return (coreMultipoint != null) ? new Multipoint(coreMultipoint) : null;
    }

	private static CoreMultipoint createCoreMultipoint(Iterable<Point> points,
			SpatialReference spatialReference) {
		if (points == null) {
			throw new NullPointerException(String.format(
					"Parameter %s must not be null", "points"));
		}

		Multipoint multipoint = null;
		// The builder is given a spatial reference only when one is supplied.
		if (spatialReference == null) {
			multipoint = new MultipointBuilder(points).toGeometry();
		} else {
			multipoint = new MultipointBuilder(points, spatialReference)
					.toGeometry();
		}

		// If the builder produces no geometry, the new Multipoint gets a null core.
		return multipoint != null ? multipoint.getInternal() : null;
	}

	@Override
	public CoreMultipoint getInternal() {
		return (CoreMultipoint) super.getInternal();
	}

	/**
	 * Same object as mCoreGeometry, kept with its specific type.
	 */
	private final CoreMultipoint mCoreMultipoint;

	private ImmutablePointCollection mPointCollection;

	/**
	 * Gets the collection of points.
	 */
	public ImmutablePointCollection getPoints() {
		// Created once, so the collection's point cache is reused across calls.
		if (mPointCollection == null) {
			mPointCollection = new ImmutablePointCollection(
					mCoreMultipoint.getPoints());
		}
		return mPointCollection;
	}
}

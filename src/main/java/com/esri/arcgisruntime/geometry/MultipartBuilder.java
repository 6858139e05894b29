package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreMultipartBuilder;
import com.esri.arcgisruntime.internal.jni.CoreMutablePart;
import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;

import java.util.Iterator;

/**
 * Every method that changes the builder calls setDirty, before or after its own null check.
 */
public abstract class MultipartBuilder extends GeometryBuilder{

	private final PartCollection mPartCollection;
	private final CoreMultipartBuilder mCoreMultipartBuilder;
	
	protected MultipartBuilder(CoreMultipartBuilder coreGeometryBuilder) {
		super(coreGeometryBuilder);
		mCoreMultipartBuilder = coreGeometryBuilder;
		// Wraps the core builder's own part list, so parts added through getParts() reach the core
		// builder.
		mPartCollection = new PartCollection(mCoreMultipartBuilder.getParts());
	}

	protected MultipartBuilder(CoreMultipartBuilder coreGeometryBuilder, PointCollection pointCollection){
		// The one-argument constructor runs first so mPartCollection exists before points or parts
		// are added.
		this(coreGeometryBuilder);
		
		this.addPoints(pointCollection);
	}
	
	protected MultipartBuilder(CoreMultipartBuilder coreGeometryBuilder, Part part){
		this(coreGeometryBuilder);

		this.addPart(part);
	}
	
	protected MultipartBuilder(CoreMultipartBuilder coreGeometryBuilder, PartCollection parts){
		this(coreGeometryBuilder);

		this.addParts(parts);
	}

	/**
	 * Gets the parts of this multipart builder.
	 */

	public PartCollection getParts() {
		return this.mPartCollection;
	}
	
	/**
	 * Adds a new empty part to this multipart builder.
	 */
	public void addPart() {
		
		//Add a new part to this multipart builder.
		setDirty();
		SpatialReference sr = this.getSpatialReference();
		// A new empty part takes the builder's spatial reference, or none if the builder has none.
		mCoreMultipartBuilder.getParts().addPart(
				new CoreMutablePart(sr != null ? sr.getInternal() : null));
	}

	/**
	 * Adds a part to this multipart builder.
	 * 
	 * @param part
	 *            The part to add
	 */
	public void addPart(Part part) {
		if(part == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "part"));
		}
		setDirty();
		getParts().add(part);
	}
	
	/**
	 * Adds a new part to this multipart builder from the points collection.
	 * 
	 * @param points
	 *            The points to add
	 */
	public void addPart(PointCollection points) {
		
		if(points == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		// Goes through addPart(Part), which calls setDirty and adds the part to the collection.
		Part part = new Part(points);
		addPart(part);
	}
	
	/**
	 * Adds a range of parts to this multipart builder.
	 * 
	 * @param parts
	 *            The parts to add
	 */
	public void addParts(PartCollection parts) {

		if(parts == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "parts"));
		}

		setDirty();
		
		PartCollection thisParts = this.getParts();
		
		// Parts are added in iteration order. An empty collection adds nothing but still marks the
		// builder dirty.
		for(Part part : parts) {
			thisParts.add(part);
		}
	}

	/**
	 * Adds a point to this multipart builder.
	 * 
	 * @param x
	 *            X-Coordinate
	 * @param y
	 *            Y-Coordinate
	 */
	public void addPoint(double x, double y) {
		setDirty();
		mCoreMultipartBuilder.addPoint(x, y);
	}

	/**
	 * Adds a point to this multipart builder.
	 * 
	 * @param x
	 *            X-Coordinate
	 * @param y
	 *            Y-Coordinate
	 * @param z
	 *            Z-Coordinate
	 */
	public void addPoint(double x, double y, double z) {
		setDirty();
		mCoreMultipartBuilder.addPoint(x, y, z);
	}

	/**
	 * Adds a point to this multipart builder.
	 * 
	 * @param point
	 *            The point to add
	 */
	public void addPoint(Point point) {
		if(point == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "point"));
		}
		setDirty();
		mCoreMultipartBuilder.addPoint(point.getInternal());
	}

	/**
	 * Adds a point to the specified part in this multipart builder.
	 * 
	 * @param partIndex
	 *            The index of the part
	 * @param point
	 *            The point to add
	 */
	public void addPointToPart(int partIndex, Point point) {
		// setDirty runs before the part lookup, so an index that fails still leaves the builder
		// marked dirty.
		setDirty();
		getParts().get(partIndex).addPoint(point);
	}

	/**
	 * Adds a set of points to this multipart builder.
	 * 
	 * @param points
	 *            The points to add
	 */
	public void addPoints(Iterable<Point> points) {
		//Add points to this multipart builder.
		if(points == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		setDirty();
		
		for(Point pt : points) {
			// A null element fails here after setDirty has run and after the earlier points were
			// already added.
			mCoreMultipartBuilder.addPoint(pt.getInternal());
		}
	}

	/**
	 * Adds a set of points to a specified part in this multipart builder.
	 * 
	 * @param partIndex
	 *            The index of the part
	 * @param points
	 *            The points to add
	 */
	public void addPointsToPart(int partIndex, Iterable<Point> points) {
		//Add points to this part of this multipart builder.
		if(points == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "points"));
		}
		// Looked up before setDirty, so an index that fails leaves the builder's dirty state
		// untouched.
		Part part = getParts().get(partIndex);
		setDirty();
		
		for(Point pt : points) {
			part.addPoint(pt);
		}
	}
	
	@Override
	public void replaceGeometry(Geometry geometry) {
		super.replaceGeometry(geometry);
		// The part collection is updated only after the base class has replaced the geometry.
		mPartCollection.resetPartCache();
	}

	protected static CoreSpatialReference getNonNullSpatialRefFromParts(PartCollection parts, SpatialReference sr) {

		if(sr != null) {
			return sr.getInternal();
		}
		CoreSpatialReference coreSr = null;
		if(parts != null && !parts.isEmpty()) {
			// An explicit sr takes precedence, even for null or empty parts. Otherwise the first
			// segment of the first part is used.
			coreSr = getNonNullSpatialRefFromSegments(parts.get(0), sr);
		}
		
		return coreSr;
	}

	protected static CoreSpatialReference getNonNullSpatialRefFromSegments(Iterable<Segment> segments, SpatialReference sr) {
		
		// Only the first segment is examined. The result is null when sr is null and there is no
		// first segment or it has no spatial reference.
		if(sr == null && segments != null) {
				Iterator<Segment> segmentIterator = segments.iterator();
				if(segmentIterator != null && segmentIterator.hasNext()) {
					sr = segmentIterator.next().getSpatialReference();
				}
		}
		
		return sr != null ? sr.getInternal() : null;
	}

	protected static CoreSpatialReference getNonNullSpatialRefFromPoints(Iterable<Point> points,
			SpatialReference sr) {

		// Same rule as for segments: an explicit sr takes precedence, then the first point's
		// spatial reference, otherwise null.
		if(sr == null && points != null) {
				Iterator<Point> pointIterator = points.iterator();
				if(pointIterator != null && pointIterator.hasNext()) {
					sr = pointIterator.next().getSpatialReference();
				}
		}
		return sr != null ? sr.getInternal() : null;
	}	
}

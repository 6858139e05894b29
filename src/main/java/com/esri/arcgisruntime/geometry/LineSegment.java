package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.internal.jni.CoreLineSegment;

/**
 * Represents a linear line segment between two points.
 */
public final class LineSegment extends Segment {

	/**
	 * Returns a line instance from an internal CoreLineSegment instance.
	 */
	public static LineSegment createFromInternal(CoreLineSegment core){
	    
	    // A null core gives a null result rather than an empty segment.
	    return core != null ? new LineSegment(core) : null;
	    
	}
	
	/**
	 * Constructs a new LineSegment by specifying its endpoints as (x, y) coordinates
	 * 
	 * @param startX the x coordinate of the line start point
	 * @param startY the y coordinate of the line start point
	 * @param endX the x coordinate of the line end point
	 * @param endY the y coordinate of the line end point
	 */
	public LineSegment(double startX, double startY, double endX, double endY) {
		super(new CoreLineSegment(startX, startY, endX, endY));
	}
	
	/**
	 * Constructs a new LineSegment by specifying its endpoints as (x, y) coordinates
	 * in a particular spatial reference.
	 * 
	 * @param startX the x coordinate of the line start point
	 * @param startY the y coordinate of the line start point
	 * @param endX the x coordinate of the line end point
	 * @param endY the y coordinate of the line end point
	 * @param spatialReference spatialReference in which the coordinates are defined
	 */
	public LineSegment(double startX, double startY, double endX, double endY, SpatialReference spatialReference) {
		// A null spatial reference is passed to the core as null rather than rejected.
		super(new CoreLineSegment(startX, startY, endX, endY,(spatialReference != null) ? spatialReference.getInternal() : null));
	}
	
	/**
	 * Constructs a new LineSegment from start and end (x, y, z) coordinates.
	 * 
	 * @param startX the x coordinate of the line start point
	 * @param startY the y coordinate of the line start point
	 * @param startZ the z coordinate of the line start point
	 * @param endX the x coordinate of the line end point
	 * @param endY the y coordinate of the line end point
	 * @param endZ the z coordinate of the line end point
	 */
	public LineSegment(double startX, double startY, double startZ,
			double endX, double endY, double endZ) {
		super(new CoreLineSegment(startX, startY, startZ, endX, endY, endZ));
	}

	/**
	 * Constructs a new LineSegment from start and end (x, y, z) coordinates in a particular spatial reference.
	 * 
	 * @param startX the x coordinate of the line start point
	 * @param startY the y coordinate of the line start point
	 * @param startZ the z coordinate of the line start point
	 * @param endX the x coordinate of the line end point
	 * @param endY the y coordinate of the line end point
	 * @param endZ the z coordinate of the line end point
	 * @param spatialReference spatialReference in which the coordinates are defined
	 */
	public LineSegment(double startX, double startY, double startZ,
			double endX, double endY, double endZ, SpatialReference spatialReference) {
		super(new CoreLineSegment(startX, startY, startZ, endX, endY, endZ,(spatialReference != null) ? spatialReference.getInternal() : null));
	}
	
	/**
	 * Constructs a new LineSegment by specifying its two endpoints.
	 * 
	 * @param startPoint the line start point
	 * @param endPoint the line end point
	 */
	public LineSegment(Point startPoint, Point endPoint) {
		// Null endpoints are passed on as null rather than rejected. toString below allows for a
		// missing start or end point.
		super(new CoreLineSegment((startPoint != null) ? startPoint.getInternal() : null, 
				(endPoint != null) ?  endPoint.getInternal() : null));
	}

	/**
	 * Constructs a new LineSegment by specifying its two endpoints.
	 * 
	 * @param startPoint the line start point
	 * @param endPoint the line end point
	 * @param spatialReference spatialReference in which the points are defined
	 */
	public LineSegment(Point startPoint, Point endPoint, SpatialReference spatialReference) {
		super(new CoreLineSegment((startPoint != null) ? startPoint.getInternal() : null, 
				(endPoint != null) ?  endPoint.getInternal() : null,
				(spatialReference != null) ? spatialReference.getInternal() : null));
	}

	/**
	 * Creates a new line segment with the specified start point, angle and length.
	 * 
	 * @param startPoint the line start point
	 * @param angle the line angle in degrees
	 * @param length the length of the line.
	 */
	public static LineSegment createLineAtAngleFrom(Point startPoint, double angle, double length) {
		// Checked here so the exception names the parameter before getInternal is reached.
		if(startPoint == null)
		{
			throw new NullPointerException(String.format("Parameter %s must not be null", "startPoint"));
		}
	    //Convert angle to radians.
	    double radians = Math.toRadians(angle);
	    // The core takes radians, so an angle of 90 degrees is passed as about 1.5708.
	    return LineSegment.createFromInternal(CoreLineSegment.createLineAtAngleFromStartPoint(startPoint.getInternal(), radians, length));
	}
	
	/**
	 * Constructs a line segment from the provided internal CoreLineSegment.
	 */
	protected LineSegment(CoreLineSegment coreLineSegment) {
		super(coreLineSegment);
	}
	
    @Override
    public String toString() {
    	// Kept when either endpoint is null.
    	String res = "Line: invalid (null start or end point)";
    	
    	Point start = getStartPoint();
    	Point end = getEndPoint();
    	if( start != null && end != null ) {
    		// %f prints six decimals (1.5 becomes 1.500000) and uses the default locale, so the
    		// decimal separator can vary.
    		res =  String.format("Line: [%f, %f], [%f, %f]", 
                start.getX(), start.getY(),
                end.getX(), end
                .getY());
    	}
    	
    	return res;
    }
}

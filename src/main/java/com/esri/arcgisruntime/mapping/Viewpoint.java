package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.jni.CoreCamera;
import com.esri.arcgisruntime.internal.jni.CoreEnvelope;
import com.esri.arcgisruntime.internal.jni.CorePoint;
import com.esri.arcgisruntime.internal.jni.CoreViewpoint;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreDictionaryMap;
import com.esri.arcgisruntime.io.JsonSerializable;
import com.esri.arcgisruntime.mapping.view.Camera;

import java.util.Collections;
import java.util.Map;

/**
 * Encapsulates various ways to define a map view
 */
public final class Viewpoint implements JsonSerializable {

  private static final String EXCEPTION_MSG_NULL_CENTER_POINT_ARG = "center argument must not be null";
  private static final String EXCEPTION_MSG_INVALID_SCALE_ARG = "scale argument must not be less than or equal to zero";
  private static final String EXCEPTION_MSG_INVALID_ROTATION_ARG = "rotation argument must not be less than zero";
  private static final String EXCEPTION_MSG_NULL_TARGET_EXTENT_ARG = "targetExtent argument must not be null";

  // Backing object and state members.
  private final CoreViewpoint mCoreViewpoint;
  private Map<String, Object> mUnknownJson;
  private Map<String, Object> mUnsupportedJson;
  private Geometry mTargetGeometry;
  private Camera mCamera;

  /**
   * Creates an instance to manage the Core Viewpoint instance wrapped by this instance.
   *
   * @param coreViewpoint Core Viewpoint instance to be wrapped by this instance.
   */
  private Viewpoint(CoreViewpoint coreViewpoint) {

    mCoreViewpoint = coreViewpoint;
  }

  /**
   * Creates a ViewPoint defined by a point, and a map scale (i.e. 1:10,000,000).
   *
   * @param center Viewpoint center point.
   * @param scale  Viewpoint viewpoint scale.
   */
  public Viewpoint(Point center, double scale) {

    this(new CoreViewpoint(toCorePoint(center), validateScale(scale)));

    mTargetGeometry = center;
  }

  /**
   * Creates a ViewPoint defined by a point, desired map scale, and camera.
   *
   * @param center Viewpoint center point.
   * @param scale  Viewpoint scale.
   * @param camera Viewpoint camera.
   */
  public Viewpoint(Point center, double scale, Camera camera) {

    this(new CoreViewpoint(toCorePoint(center), validateScale(scale), toCoreCamera(camera)));

    mCamera = camera;
  }

  /**
   * Creates a ViewPoint defined by a point, desired map scale, and rotation.
   *
   * @param center   Viewpoint center point.
   * @param scale    Viewpoint scale.
   * @param rotation Viewpoint rotation.
   */
  public Viewpoint(Point center, double scale, double rotation) {

    this(new CoreViewpoint(toCorePoint(center), validateScale(scale), validateRotation(rotation)));

    mTargetGeometry = center;
  }

  /**
   * Creates a ViewPoint defined by a point, desired map scale, rotation angle and camera.
   *
   * @param center   Viewpoint center point.
   * @param scale    Viewpoint scale.
   * @param rotation Viewpoint rotation.
   * @param camera   Viewpoint camera.
   */
  public Viewpoint(Point center, double scale, double rotation, Camera camera) {

    this(new CoreViewpoint(toCorePoint(center), validateScale(scale), validateRotation(rotation), toCoreCamera(camera)));

    mCamera = camera;
  }

  /**
   * Creates a ViewPoint defined by an extent.
   *
   * @param targetExtent the regional target extent or bounding geometry defining this Viewpoint.
   */
  public Viewpoint(Envelope targetExtent) {

    this(new CoreViewpoint(toCoreEnvelope(targetExtent)));

    mTargetGeometry = targetExtent;
  }

  /**
   * Creates a ViewPoint defined by an extent and a camera.
   *
   * @param targetExtent the regional target extent or bounding geometry defining this Viewpoint.
   * @param camera       Viewpoint camera.
   */
  public Viewpoint(Envelope targetExtent, Camera camera) {

    this(new CoreViewpoint(toCoreEnvelope(targetExtent), toCoreCamera(camera)));

    mTargetGeometry = targetExtent;
    mCamera = camera;
  }

  /**
   * Creates a ViewPoint defined by an extent and a rotation angle.
   *
   * @param targetExtent the regional target extent or bounding geometry defining this Viewpoint.
   * @param rotation     Viewpoint rotation.
   */
  public Viewpoint(Envelope targetExtent, double rotation) {

    this(new CoreViewpoint(toCoreEnvelope(targetExtent), validateRotation(rotation)));

    mTargetGeometry = targetExtent;
  }

  /**
   * Creates a ViewPoint defined by an extent, a rotation angle and a camera.
   *
   * @param targetExtent the regional target extent or bounding geometry defining this Viewpoint.
   * @param rotation     Viewpoint rotation.
   * @param camera       Viewpoint camera.
   */
  public Viewpoint(Envelope targetExtent, double rotation, Camera camera) {

    this(new CoreViewpoint(toCoreEnvelope(targetExtent), validateRotation(rotation), toCoreCamera(camera)));

    mTargetGeometry = targetExtent;
    mCamera = camera;
  }

  /**
   * Creates a ViewPoint defined by a latitude, longitude, and a map scale (i.e. 1:10,000,000).
   *
   * @param latitude  Viewpoint center point latitude.
   * @param longitude Viewpoint center point longitude.
   * @param scale     Viewpoint viewpoint scale.
   */
  public Viewpoint(double latitude, double longitude, double scale) {

    this(new CoreViewpoint(latitude, longitude, validateScale(scale)));
  }

  /**
   * Creates a ViewPoint defined by a latitude, longitude, map scale (i.e. 1:10,000,000), and camera.
   *
   * @param latitude  Viewpoint center point latitude.
   * @param longitude Viewpoint center point longitude.
   * @param scale     Viewpoint viewpoint scale.
   * @param camera    the Viewpoint camera.
   */
  public Viewpoint(double latitude, double longitude, double scale, Camera camera) {

    this(new CoreViewpoint(latitude, longitude, validateScale(scale), toCoreCamera(camera)));

    mCamera = camera;
  }

  /**
   * Returns the internal Core Camera instance of the given Camera.
   *
   * @param camera the Camera wrapping the internal instance.
   * @return instance of Core Camera.
   */
  private static CoreCamera toCoreCamera(Camera camera) {

    ArgumentChecker.checkNotNull(camera, "camera");

    return camera.getInternal();
  }

  /**
   * Returns the internal CoreEnvelope instance of the given Envelope.
   *
   * @param envelope the Envelope wrapping the internal instance.
   * @return instance of CoreEnvelope.
   */
  private static CoreEnvelope toCoreEnvelope(Envelope envelope) {

    if (envelope == null) {
      throw new IllegalArgumentException(EXCEPTION_MSG_NULL_TARGET_EXTENT_ARG);
    }

    return envelope.getInternal();
  }

  /**
   * Returns the internal Core Point instance of the given Point.
   *
   * @param point the Point wrapping the internal instance.
   * @return instance of Core Point.
   */
  private static CorePoint toCorePoint(Point point) {

    if (point == null) {
      throw new IllegalArgumentException(EXCEPTION_MSG_NULL_CENTER_POINT_ARG);
    }

    return point.getInternal();
  }

  /**
   * Checks that the scale argument is greater than zero.
   *
   * @param scale scale to check.
   * @return value of scale if valid.
   * @throws java.lang.IllegalArgumentException if scale is less than or equal to 0.
   */
  private static double validateScale(double scale) {

    if (scale <= 0) {
      throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_SCALE_ARG);
    }
    return scale;
  }

  /**
   * Checks that the rotation argument is not less than zero.
   *
   * @param rotation rotation to check.
   * @return value of rotation if valid.
   * @throws java.lang.IllegalArgumentException if rotation is less than 0.
   */
  private static double validateRotation(double rotation) {

    if (rotation < 0) {
      throw new IllegalArgumentException(EXCEPTION_MSG_INVALID_ROTATION_ARG);
    }
    return rotation;
  }

  /**
   * Returns the map rotation in degrees.
   *
   * @return the map rotation in degrees.
   */
  public double getRotation() {

    return mCoreViewpoint.getRotation();
  }

  /**
   * Returns the regional target extent defining this Viewpoint, which may be an Envelope or a Point.
   *
   * @return the regional target extent defining this Viewpoint
   */
  public Geometry getTargetGeometry() {

    // Defer query for internal instance data until first use when we cache the result.
    if (mTargetGeometry == null) {
      mTargetGeometry = ConversionUtils.toGeometry(mCoreViewpoint.getTargetGeometry());
    }
    return mTargetGeometry;
  }

  /**
   * Returns the map target scale.
   *
   * @return the map target scale.
   */
  public double getTargetScale() {

    return mCoreViewpoint.getTargetScale();
  }

  /**
   * Returns the map camera specification.
   *
   * @return the map camera specification.
   */
  public Camera getCamera() {

    // Defer query for internal instance data until first use when we cache the result.
    if (mCamera == null) {
      mCamera = ConversionUtils.toCamera(mCoreViewpoint.getCamera());
    }

    return mCamera;
  }

  /**
   * Returns the type of Viewpoint implementation.  This information determines which properties of the Viewpoint are
   * relevant.</p>
   * <ul><li>Viewpoints centered and scaled on a point: {@code Viewpoint.Type.CENTER_AND_SCALE} </li>
   * <li>Viewpoints of bounding geometries, which may be an envelope or a point: {@code
   * Viewpoint.Type.BOUNDING_GEOMETRY} </li></ul>
   *
   * @return the type of Viewpoint implementation
   */
  public Type getType() {

    return ConversionUtils.toViewpointType(mCoreViewpoint.getViewpointType());
  }

  /**
   * The viewpoint type defines semantics that apply to this viewpoint - if it is a centerAndScale-based viewpoint, a
   * boundingGeometry-based viewpoint with a bounding Envelope, or a boundingGeometry-based viewpoint with a bounding
   * Point.
   */
  public enum Type {
    /**
     * Viewpoints defined by a center location on the map, and a scale.
     */
    CENTER_AND_SCALE,
    /**
     * Viewpoints defined by a geometry, which may be an Envelope or a Point.
     */
    BOUNDING_GEOMETRY
  }

  /**
   * Creates and returns a new instance of Viewpoint from the JSON serialization of Viewpoint data.
   *
   * @param json the JSON string representation of the Viewpoint.
   * @return a Viewpoint from the JSON provided.
   */
  public static Viewpoint fromJson(String json) {

    ArgumentChecker.checkNotNull(json, "json");

    return Viewpoint.createFromInternal(CoreViewpoint.fromJSON(json));
  }

  /**
   * Returns a JSON serialization of the Viewpoint.
   *
   * @return a JSON string representing this Viewpoint.
   */
  @Override
  public String toJson() {

    return mCoreViewpoint.toJSON();
  }

  /**
   * Returns an unmodifiable map of key/value pairs corresponding to the JSON properties not otherwise used by this
   * Viewpoint constructor parameters.
   *
   * @return a map of all unknown properties in the JSON used to create or update this Viewpoint
   */
  @Override
  public Map<String, Object> getUnknownJson() {

    if (mUnknownJson == null) {
      mUnknownJson = Collections.unmodifiableMap(new CoreDictionaryMap<String, Object>(mCoreViewpoint.getUnknownJSON()));
    }

    return mUnknownJson;
  }

  /**
   * Provides a mapping of unknown JSON elements to properties that are known but
   * not supported on the target platform at the release level in use.
   *
   * @return un-supported JSON property mapping.
   */
  @Override
  public Map<String, Object> getUnsupportedJson() {

    if (mUnsupportedJson == null) {
      mUnsupportedJson = Collections.unmodifiableMap(new CoreDictionaryMap<String, Object>(mCoreViewpoint.getUnsupportedJSON()));
    }

    return mUnsupportedJson;
  }

  /**
   * Returns the internal CoreViewpoint instance wrapped by this Viewpoint.
   *
   * @return instance of CoreViewpoint.
   */
  public CoreViewpoint getInternal() {

    return mCoreViewpoint;
  }

  /**
   * Creates a Viewpoint instance wrapper for the internal CoreViewpoint instance if the internal
   * core instance exist.
   *
   * @param internal wrapper for internal instance.
   * @return instance of Viewpoint, or null if the internal instance is null.
   */
  public static Viewpoint createFromInternal(CoreViewpoint internal) {

    return (internal != null) ? new Viewpoint(internal) : null;
  }
  
}

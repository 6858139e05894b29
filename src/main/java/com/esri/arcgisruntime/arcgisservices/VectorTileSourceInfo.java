package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreVectorTileSourceInfo;
import com.esri.arcgisruntime.internal.util.ConversionUtils;

import java.util.List;

/**
 * Provides detailed information regarding a vector tile service.
 */
public final class VectorTileSourceInfo {

  /**
   * Null in, null out: a null core object gives no wrapper.
   */
  public static VectorTileSourceInfo createFromInternal(CoreVectorTileSourceInfo coreVectorTileSourceInfo) {
    return coreVectorTileSourceInfo != null ? new VectorTileSourceInfo(coreVectorTileSourceInfo) : null;
  }

  private final CoreVectorTileSourceInfo mCoreVectorTileSourceInfo;

  /**
   * The six fields below are caches that their getters fill on first access. Each one stays null
   * until then.
   */
  private Envelope mFullExtent;
  private Envelope mInitialExtent;
  private List<LevelOfDetail> mLevelsOfDetailList;
  private Point mOrigin;
  private SpatialReference mSpatialReference;
  private VectorTileStyle mVectorTileStyle;

  private VectorTileSourceInfo(CoreVectorTileSourceInfo coreVectorTileSourceInfo) {
    mCoreVectorTileSourceInfo = coreVectorTileSourceInfo;
  }

  /**
   * Gets the URI used to retrieve the vector tile data.
   *
   * @return URI used to retrieve the vector tile data
   */
  public String getUri() {
    // Plain getters like this one read the core object on every call; only the object-valued
    // getters below cache their results.
    return mCoreVectorTileSourceInfo.getUri();
  }

  /**
   * Gets the minimum scale at which basemap tiles are available.
   *
   * @return minimum scale at which basemap tiles are available
   */
  public double getMinScale() {
    return mCoreVectorTileSourceInfo.getMinScale();
  }

  /**
   * Gets the maximum scale at which basemap tiles are available.
   *
   * @return maximum scale at which basemap tiles are available
   */
  public double getMaxScale() {
    return mCoreVectorTileSourceInfo.getMaxScale();
  }

  /**
   * Gets the version of the vector tile service.
   *
   * @return version of the vector tile service
   */
  public String getVersion() {
    return mCoreVectorTileSourceInfo.getVersion();
  }

  /**
   * Gets the name of the vector tile service.
   *
   * @return the name of the vector tile service
   */
  public String getName() {
    return mCoreVectorTileSourceInfo.getName();
  }

  /**
   * Indicates whether or not the tiles of the vector tile service can be exported.
   *
   * @return true if the tiles can be exported
   */
  public boolean canExportTiles() {
    return mCoreVectorTileSourceInfo.getCanExportTiles();
  }

  /**
   * Gets the uri for default style.
   *
   * @return the uri for default style
   */
  public String getDefaultStyleUri() {
    return mCoreVectorTileSourceInfo.getDefaultStyleUri();
  }

  /**
   * Gets the default style.
   *
   * @return the default style
   */
  public VectorTileStyle getDefaultStyle() {
    // The style wrapper is built once and reused. A null result leaves the field null, so the
    // lookup repeats on each call.
    if (mVectorTileStyle == null) {
      mVectorTileStyle = VectorTileStyle.createFromInternal(mCoreVectorTileSourceInfo.getDefaultStyle());
    }
    return mVectorTileStyle;
  }

  /**
   * Gets an initial extent used for display.
   *
   * @return an initial extent used for display, or null
   */
  public Envelope getInitialExtent() {
    if (mInitialExtent == null) {
      // When the core has no initial extent, nothing is cached and the core is asked again on the
      // next call.
      mInitialExtent = Envelope.createFromInternal(mCoreVectorTileSourceInfo.getInitialExtent());
    }
    return mInitialExtent;
  }

  /**
   * Gets the full extent of the basemap.
   *
   * @return the full extent of the basemap, or null
   */
  public Envelope getFullExtent() {
    if (mFullExtent == null) {
      // As with the initial extent, a null result is not cached.
      mFullExtent = Envelope.createFromInternal(mCoreVectorTileSourceInfo.getFullExtent());
    }
    return mFullExtent;
  }

  /**
   * Gets the origin of the tile set.
   *
   * @return origin of the tile set
   */
  public Point getOrigin() {
    if (mOrigin == null) {
      // Built once on first access; a null origin is looked up again on each call.
      mOrigin = Point.createFromInternal(mCoreVectorTileSourceInfo.getOrigin());
    }
    return mOrigin;
  }

  /**
   * Gets spatial reference of this vector tile source.
   *
   * @return spatial reference of this vector tile source
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreVectorTileSourceInfo.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Gets the discrete levels of detail provided by the service.
   *
   * @return the discrete levels of detail provided by the service
   */
  public List<LevelOfDetail> getLevelsOfDetail() {
    if (mLevelsOfDetailList == null) {
      // The list is built once and reused, so later changes in the core object are not reflected.
      mLevelsOfDetailList = ConversionUtils.fromCore(mCoreVectorTileSourceInfo.getLevelsOfDetail());
    }
    return mLevelsOfDetailList;
  }
  /**
   * Get the internal instance for this value object.
   *
   * @return the internal core instance.
   */
  public CoreVectorTileSourceInfo getInternal() {
    return mCoreVectorTileSourceInfo;
  }

}

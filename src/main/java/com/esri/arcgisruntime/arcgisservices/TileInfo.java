package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.CoreTileInfo;
import com.esri.arcgisruntime.internal.jni.CoreVector;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.internal.util.CoreVectorList;

import java.util.List;

/**
 * Provides definition information for a tiled layer.
 */
public final class TileInfo {

  /**
   * Null in, null out: a null core object gives a null TileInfo.
   */
  public static TileInfo createFomInternal(CoreTileInfo coreTileInfo) {
    return coreTileInfo != null ? new TileInfo(coreTileInfo) : null;
  }

  private final CoreTileInfo mCoreTileInfo;

  /**
   * These caches are filled lazily by their getters. The public constructor leaves them null, so
   * even a TileInfo built here reads its values back from the core object.
   */
  private Point mOrigin;
  private List<LevelOfDetail> mLodList;
  private SpatialReference mSpatialReference;
  
  private TileInfo(CoreTileInfo coreTileInfo) {
    mCoreTileInfo = coreTileInfo;
  }

  /**
   * Creates an instance of {@link TileInfo}.
   *
   * @param dpi              dpi of a screen
   * @param imageFormat      image format
   * @param levelsOfDetail   levels of detail
   * @param origin           tile origin
   * @param spatialReference spatial reference
   * @param tileHeight       default tile height in pixels
   * @param tileWidth        default tile width in pixels
   */
  public TileInfo(int dpi, ImageFormat imageFormat, List<LevelOfDetail> levelsOfDetail,
                  Point origin, SpatialReference spatialReference, int tileHeight, int tileWidth) {

    // Reuse the core vector of a list that already wraps one
    CoreVector finalLodVector = null;
    // A CoreVectorList already wraps a core vector, so passing that vector on avoids building a
    // second one.
    if (levelsOfDetail instanceof CoreVectorList) {
      CoreVector lodVector = ((CoreVectorList)levelsOfDetail).getCoreVector();
      // A CoreVectorList without a vector falls through to the rebuild below.
      if (lodVector != null) {
        finalLodVector = lodVector;
      }
    }
    if (finalLodVector == null) {
      // Any other list, or a CoreVectorList whose vector is null, is wrapped as a list typed to
      // LevelOfDetail, and that wrapper's core vector is used.
      finalLodVector = ConversionUtils.toCoreVector(levelsOfDetail, LevelOfDetail.class);
    }

    // A null origin or spatial reference is passed to the core as null rather than rejected.
    mCoreTileInfo = new CoreTileInfo(dpi, ConversionUtils.convert(imageFormat), finalLodVector,
        origin != null ? origin.getInternal() : null,
        spatialReference != null ? spatialReference.getInternal() : null, tileHeight, tileWidth);
  }

  /**
   * Gets the dpi of a screen.
   *
   * @return dpi of a screen
   */
  public int getDpi() {
    return mCoreTileInfo.getDpi();
  }

  /**
   * Gets the levels of detail.
   *
   * @return levels of detail
   */
  public List<LevelOfDetail> getLevelsOfDetail() {
    if (mLodList == null) {
      // This is the list read back from the core object, which need not be the same List instance
      // given to the constructor.
      mLodList = ConversionUtils.fromCore(mCoreTileInfo.getLevelsOfDetail());
    }
    return mLodList;
  }

  /**
   * Gets the tile origin.
   *
   * @return tile origin
   */
  public Point getOrigin() {
    if (mOrigin == null) {
      mOrigin = Point.createFromInternal(mCoreTileInfo.getOrigin());
    }
    return mOrigin;
  }

  /**
   * Gets spatial reference.
   *
   * @return spatial reference
   */
  public SpatialReference getSpatialReference() {
    if (mSpatialReference == null) {
      mSpatialReference = SpatialReference.createFromInternal(mCoreTileInfo.getSpatialReference());
    }
    return mSpatialReference;
  }

  /**
   * Gets default tile height in pixels.
   *
   * @return tile height
   */
  public int getTileHeight() {
    return mCoreTileInfo.getTileHeight();
  }

  /**
   * Gets default tile width in pixels.
   *
   * @return tile width
   */
  public int getTileWidth() {
    return mCoreTileInfo.getTileWidth();
  }

  /**
   * Gets the image format.
   *
   * @return image format
   */
  public ImageFormat getFormat() {
    return ConversionUtils.convert(mCoreTileInfo.getFormat());
  }

  /**
   * Gets the compression quality.
   *
   * @return compression quality
   */
  public float getCompressionQuality() {
    // No constructor parameter sets this; the value comes only from the core object.
    return mCoreTileInfo.getCompressionQuality();
  }

  public CoreTileInfo getInternal() {
    return mCoreTileInfo;
  }

  /**
   * Represents the available image formats for tiles.
   */
  public enum ImageFormat {

    /**
     * PNG (Portable Network Graphics)
     */
    PNG,
    /**
     * PNG 8-bit
     */
    PNG8,
    /**
     * PNG 24-bit
     */
    PNG24,
    /**
     * PNG 32-bit
     */
    PNG32,
    /**
     * JPEG (Joint Photographic Experts Group)
     */
    JPG,
    /**
     * Mix of PNG and JPEG image types
     */
    MIXED,

    /**
     * LERC (Limited Error Raster Compression) format
     */
    LERC,

    /**
     * The image format is unknown
     */
    UNKNOWN
  }
}

// Engine stand-in: elevation sources, surfaces, and the raster files a raster elevation source reads.
//
// Raster format: a GeoTIFF, read with the JDK's javax.imageio TIFF plugin (it works under Robolectric). The first
// band holds the heights (32-bit float or 8/16/32-bit integer samples). Two tags place the raster:
//   ModelPixelScaleTag (33550, doubles): scaleX, scaleY, 0 -- the size of a pixel in map units;
//   ModelTiepointTag (33922, doubles): i, j, 0, X, Y, 0 -- raster point (i, j) lies at map point (X, Y);
//   x grows with the column and y falls with the row.
// Optional: GeoKeyDirectoryTag (34735, shorts) with ProjectedCSTypeGeoKey (3072) or GeographicTypeGeoKey (2048), the
// wkid of the map coordinates (a point in WGS84 and a raster in Web Mercator, or the reverse, are projected; other
// pairs of known wkids fail), and GTRasterTypeGeoKey (1025) = 2 for PixelIsPoint (raster point (0, 0) is the centre
// of the first pixel; by default, PixelIsArea, it is its top-left corner); GDAL_NODATA (42113, ASCII), the no-data
// value. A height is interpolated bilinearly between pixel centres (clamped at the edges); no-data pixels don't count.
// The JDK writes such a file: ImageIO's "tiff" ImageWriter, TIFFDirectory.createFromMetadata(default image metadata),
// addTIFFField(new TIFFField(new TIFFTag(name, number, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, n, values)),
// then write(new IIOImage(image, null, directory.getAsMetadata())).
package engine;

import com.esri.arcgisruntime.internal.jni.ErrorCode;
import engine.GeometryModel.Pt;
import engine.ShadowCoreError.Failure;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.stream.ImageInputStream;

public final class ElevationModel {

  private ElevationModel() {
  }

  /** An elevation source: the heights of its raster files; the last file covering a point gives its height. */
  public static final class Source extends LoadableModel {
    public final List<String> paths;
    private List<Raster> rasters;

    public Source(List<String> paths) {
      this.paths = Collections.unmodifiableList(new ArrayList<>(paths));
    }

    @Override
    protected void doLoad() throws Exception {
      rasters();
    }

    /** Reads the files once; a missing or unreadable file throws. */
    synchronized List<Raster> rasters() throws IOException {
      if (rasters == null) {
        List<Raster> read = new ArrayList<>();
        for (String path : paths) {
          read.add(Raster.read(new File(path)));
        }
        rasters = read;
      }
      return rasters;
    }

    /** The height at the point, or null when no file covers it. */
    Double elevationAt(Pt point) throws Exception {
      List<Raster> all = rasters();
      for (int i = all.size() - 1; i >= 0; i--) {
        double value = all.get(i).sample(point);
        if (!Double.isNaN(value)) {
          return value;
        }
      }
      return null;
    }
  }

  /**
   * A surface: its elevation sources (the vector Java edits; the last source is the top-most), exaggeration, enabled
   * flag and background grid. Loading it loads each source (retrying failed ones); a failed source fails it.
   */
  public static final class Surface extends LoadableModel {
    public final List<Object> sources = new CopyOnWriteArrayList<>();
    public volatile float exaggeration = 1f;
    public volatile boolean enabled = true;
    public volatile ShadowCoreBackgroundGrid.Grid grid = new ShadowCoreBackgroundGrid.Grid();

    @Override
    protected void doLoad() throws Exception {
      for (Object item : sources) {
        Source source = (Source) item;
        source.retryLoad();
        while (source.getStatus() == LOADING) {
          Thread.sleep(5);
        }
        if (source.getStatus() == FAILED_TO_LOAD) {
          throw source.getError();
        }
      }
    }

    /** The height of the top-most source covering the point; 0 where none does. */
    public double elevationAt(Pt point) throws Exception {
      List<Object> all = new ArrayList<>(sources);
      for (int i = all.size() - 1; i >= 0; i--) {
        Double value = ((Source) all.get(i)).elevationAt(point);
        if (value != null) {
          return value;
        }
      }
      return 0;
    }
  }

  /** A georeferenced grid of heights read from a GeoTIFF. */
  static final class Raster {
    final int width;
    final int height;
    final double[] heights;
    /** Map x of the left edge and map y of the top edge of the first pixel. */
    final double left;
    final double top;
    final double scaleX;
    final double scaleY;
    /** The wkid of the map coordinates; 0 when the file does not say. */
    final int wkid;
    final double noData;

    private Raster(int width, int height, double[] heights, double left, double top, double scaleX, double scaleY,
        int wkid, double noData) {
      this.width = width;
      this.height = height;
      this.heights = heights;
      this.left = left;
      this.top = top;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.wkid = wkid;
      this.noData = noData;
    }

    static Raster read(File file) throws IOException {
      if (!file.isFile()) {
        throw new FileNotFoundException("Raster file not found: " + file);
      }
      try (ImageInputStream in = ImageIO.createImageInputStream(file)) {
        Iterator<ImageReader> readers = in != null ? ImageIO.getImageReaders(in) : null;
        if (readers == null || !readers.hasNext()) {
          throw new IOException("Not a raster: " + file);
        }
        ImageReader reader = readers.next();
        try {
          reader.setInput(in);
          TIFFDirectory directory;
          try {
            directory = TIFFDirectory.createFromMetadata(reader.getImageMetadata(0));
          } catch (IllegalArgumentException e) {
            throw new IOException("Not a GeoTIFF: " + file, e);
          }
          TIFFField scale = directory.getTIFFField(33550);
          TIFFField tiePoint = directory.getTIFFField(33922);
          if (scale == null || tiePoint == null || tiePoint.getCount() < 6) {
            throw new IOException("Raster has no pixel scale and tie point: " + file);
          }
          int wkid = 0;
          boolean pixelIsPoint = false;
          TIFFField keys = directory.getTIFFField(34735);
          if (keys != null) {
            // header (4 values), then entries of (key, location, count, value)
            for (int k = 4; k + 3 < keys.getCount(); k += 4) {
              int key = keys.getAsInt(k);
              int value = keys.getAsInt(k + 3);
              if (key == 3072 || (key == 2048 && wkid == 0)) {
                wkid = value;
              } else if (key == 1025) {
                pixelIsPoint = value == 2;
              }
            }
          }
          double noData = Double.NaN;
          TIFFField noDataField = directory.getTIFFField(42113);
          if (noDataField != null) {
            noData = Double.parseDouble(noDataField.getAsString(0).trim());
          }
          java.awt.image.Raster pixels = reader.read(0).getRaster();
          int width = pixels.getWidth();
          int height = pixels.getHeight();
          double[] heights = new double[width * height];
          for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
              heights[row * width + column] = pixels.getSampleDouble(column, row, 0);
            }
          }
          double scaleX = scale.getAsDouble(0);
          double scaleY = scale.getAsDouble(1);
          double offset = pixelIsPoint ? 0.5 : 0;
          double left = tiePoint.getAsDouble(3) - (tiePoint.getAsDouble(0) + offset) * scaleX;
          double top = tiePoint.getAsDouble(4) + (tiePoint.getAsDouble(1) + offset) * scaleY;
          return new Raster(width, height, heights, left, top, scaleX, scaleY, wkid, noData);
        } finally {
          reader.dispose();
        }
      }
    }

    /** The height at the point, NaN outside the raster or on no-data. */
    double sample(Pt point) throws Failure {
      double[] xy = project(point, wkid);
      double column = (xy[0] - left) / scaleX;
      double row = (top - xy[1]) / scaleY;
      if (!(column >= 0 && column <= width && row >= 0 && row <= height)) {
        return Double.NaN;
      }
      // continuous position between pixel centres
      double u = clamp(column - 0.5, width - 1);
      double v = clamp(row - 0.5, height - 1);
      int c0 = (int) Math.floor(u);
      int r0 = (int) Math.floor(v);
      int c1 = Math.min(c0 + 1, width - 1);
      int r1 = Math.min(r0 + 1, height - 1);
      double fu = u - c0;
      double fv = v - r0;
      double sum = 0;
      double weights = 0;
      int[][] corners = {{c0, r0}, {c1, r0}, {c0, r1}, {c1, r1}};
      double[] cornerWeights = {(1 - fu) * (1 - fv), fu * (1 - fv), (1 - fu) * fv, fu * fv};
      for (int k = 0; k < 4; k++) {
        double value = heights[corners[k][1] * width + corners[k][0]];
        if (cornerWeights[k] > 0 && !isNoData(value)) {
          sum += value * cornerWeights[k];
          weights += cornerWeights[k];
        }
      }
      return weights == 0 ? Double.NaN : sum / weights;
    }

    private boolean isNoData(double value) {
      return Double.isNaN(value) || value == noData;
    }

    private static double clamp(double value, double max) {
      return Math.max(0, Math.min(value, max));
    }
  }

  private static boolean isWebMercator(int wkid) {
    return wkid == 3857 || wkid == 102100 || wkid == 102113 || wkid == 900913;
  }

  private static final double EARTH_RADIUS = 6378137.0;

  /** The point's x, y in the given wkid; unchanged when either side has no spatial reference or they agree. */
  static double[] project(Pt point, int wkid) throws Failure {
    int from = point.sr != null ? point.sr.wkid : 0;
    if (from == 0 || wkid == 0 || from == wkid || (isWebMercator(from) && isWebMercator(wkid))) {
      return new double[] {point.x, point.y};
    }
    if (from == 4326 && isWebMercator(wkid)) {
      double x = Math.toRadians(point.x) * EARTH_RADIUS;
      double y = Math.log(Math.tan(Math.PI / 4 + Math.toRadians(point.y) / 2)) * EARTH_RADIUS;
      return new double[] {x, y};
    }
    if (isWebMercator(from) && wkid == 4326) {
      double longitude = Math.toDegrees(point.x / EARTH_RADIUS);
      double latitude = Math.toDegrees(2 * Math.atan(Math.exp(point.y / EARTH_RADIUS)) - Math.PI / 2);
      return new double[] {longitude, latitude};
    }
    throw new Failure(ErrorCode.COMMONNOTIMPLEMENTED, "Cannot project from wkid " + from + " to wkid " + wkid);
  }
}

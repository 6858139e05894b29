/*
 * Writes small float GeoTIFF elevation rasters into a temporary folder, wraps them in
 * RasterElevationSource objects and checks the heights a Surface reports at points. The cases
 * cover sampling within and between pixels, which of several overlapping sources wins, and a
 * missing raster failing the load. They also cover the exaggeration and enabled properties and the
 * ListChangedEvent actions from the source list. Loading goes through
 * MobileMapPackageTest.loadAndWait, and elevations are read from futures with a ten-second limit.
 */
package com.esri.arcgisruntime.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.util.ListChangedEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.WritableRaster;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.tiff.TIFFDirectory;
import javax.imageio.plugins.tiff.TIFFField;
import javax.imageio.plugins.tiff.TIFFTag;
import javax.imageio.stream.ImageOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurfaceTest {

  private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Writes a float GeoTIFF of the given heights (rows from the top) whose top-left corner lies at (left, top), with
   * square pixels of the given size (the format the engine stand-in reads, stubs/engine/ElevationModel.java).
   */
  private File writeRaster(String name, float[][] heights, double left, double top, double pixelSize)
      throws Exception {
    // heights needs at least one row, and every row must be as long as the first, which sets the
    // raster width; rows run from the top, so heights[0] is the northern edge.
    int rows = heights.length, columns = heights[0].length;
    // A single-band grayscale image with float samples, so heights are stored as written instead
    // of being rounded to integers.
    BufferedImage image = ImageTypeSpecifier.createBanded(java.awt.color.ColorSpace.getInstance(
        java.awt.color.ColorSpace.CS_GRAY), new int[] {0}, new int[] {0}, DataBuffer.TYPE_FLOAT, false, false)
        .createBufferedImage(columns, rows);
    WritableRaster raster = image.getRaster();
    for (int row = 0; row < rows; row++) {
      for (int column = 0; column < columns; column++) {
        raster.setSample(column, row, 0, heights[row][column]);
      }
    }
    // Takes the first TIFF writer ImageIO offers and builds its default metadata, so the geo
    // fields can be added to it.
    ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
    TIFFDirectory directory = TIFFDirectory.createFromMetadata(
        writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), writer.getDefaultWriteParam()));
    // The pixel scale makes each pixel pixelSize wide and high, and the tiepoint ties raster
    // position (0, 0) to model (left, top); with pixelSize 10 and left 1000, column 1 spans x 1010
    // to 1020.
    directory.addTIFFField(doubles("ModelPixelScale", 33550, pixelSize, pixelSize, 0));
    directory.addTIFFField(doubles("ModelTiepoint", 33922, 0, 0, 0, left, top, 0));
    // The geo key directory is written as eight short values.
    directory.addTIFFField(new TIFFField(new TIFFTag("GeoKeyDirectory", 34735, 1 << TIFFTag.TIFF_SHORT),
        TIFFTag.TIFF_SHORT, 8, new char[] {1, 1, 0, 1, 3072, 0, 1, 3857}));
    File file = folder.newFile(name);
    try (ImageOutputStream output = ImageIO.createImageOutputStream(file)) {
      writer.setOutput(output);
      // The directory is turned back into metadata so the added fields are written out with the
      // image.
      writer.write(null, new IIOImage(image, null, directory.getAsMetadata()), writer.getDefaultWriteParam());
    }
    return file;
  }

  /**
   * Builds a field that accepts only doubles, with its count taken from the number of values
   * given.
   */
  private static TIFFField doubles(String name, int number, double... values) {
    return new TIFFField(new TIFFTag(name, number, 1 << TIFFTag.TIFF_DOUBLE), TIFFTag.TIFF_DOUBLE, values.length,
        values);
  }

  @Test
  public void elevationIsReadFromTheRasterAtAPoint() throws Exception {
    File raster = writeRaster("hills.tif", new float[][] {{100, 200}, {300, 400}}, 1000, 2000, 10);
    RasterElevationSource source = new RasterElevationSource(Collections.singletonList(raster.getPath()));
    assertEquals(Collections.singletonList(raster.getPath()), source.getFilePaths());
    Surface surface = new Surface(Collections.singletonList(source));
    MobileMapPackageTest.loadAndWait(surface, false);
    assertEquals(LoadStatus.LOADED, surface.getLoadStatus());

    // With heights {{100, 200}, {300, 400}}, left 1000, top 2000 and pixels 10 units wide, (1005,
    // 1995) is the center of the top-left pixel and gives 100, and (1015, 1985) is the center of
    // the bottom-right pixel and gives 400.
    assertEquals(100, surface.getElevationAsync(new Point(1005, 1995, WEB_MERCATOR)).get(10, TimeUnit.SECONDS), 1e-6);
    assertEquals(400, surface.getElevationAsync(new Point(1015, 1985, WEB_MERCATOR)).get(10, TimeUnit.SECONDS), 1e-6);
    // (1010, 1990) is the corner shared by all four pixels, and the expected 250 equals their
    // mean, (100 + 200 + 300 + 400) / 4.
    assertEquals(250, surface.getElevationAsync(new Point(1010, 1990, WEB_MERCATOR)).get(10, TimeUnit.SECONDS), 1e-6);
  }

  @Test
  public void theLastSourceCoveringAPointGivesItsHeight() throws Exception {
    // Each raster is a single 10 by 10 pixel covering x 0 to 10 and y 0 to 10, so the point (5, 5)
    // lies in both.
    File low = writeRaster("low.tif", new float[][] {{10}}, 0, 10, 10);
    File high = writeRaster("high.tif", new float[][] {{90}}, 0, 10, 10);
    Surface surface = new Surface();
    surface.getElevationSources().add(new RasterElevationSource(Arrays.asList(low.getPath())));
    surface.getElevationSources().add(new RasterElevationSource(Arrays.asList(high.getPath())));
    MobileMapPackageTest.loadAndWait(surface, false);
    Point point = new Point(5, 5, WEB_MERCATOR);
    // The source added last gives the height, 90; removing it after loading makes the next query
    // give 10 from the remaining source, with no new load.
    assertEquals(90, surface.getElevationAsync(point).get(10, TimeUnit.SECONDS), 1e-6);
    surface.getElevationSources().remove(1);
    assertEquals(10, surface.getElevationAsync(point).get(10, TimeUnit.SECONDS), 1e-6);
  }

  @Test
  public void aSurfaceWithAMissingRasterFailsToLoad() throws Exception {
    Surface surface = new Surface(Collections.singletonList(
        new RasterElevationSource(Collections.singletonList(new File(folder.getRoot(), "none.tif").getPath()))));
    MobileMapPackageTest.loadAndWait(surface, false);
    assertEquals(LoadStatus.FAILED_TO_LOAD, surface.getLoadStatus());
    // The load error message names the missing file.
    assertTrue(surface.getLoadError().getMessage().contains("none.tif"));
  }

  @Test
  public void exaggerationAndEnabledRoundTrip() {
    Surface surface = new Surface();
    // A new surface starts with exaggeration 1 and enabled.
    assertEquals(1, surface.getElevationExaggeration(), 0);
    assertTrue(surface.isEnabled());
    surface.setElevationExaggeration(2.5f);
    surface.setEnabled(false);
    assertEquals(2.5f, surface.getElevationExaggeration(), 0);
    assertFalse(surface.isEnabled());
  }

  @Test
  public void theSourceListReportsItsChanges() throws Exception {
    Surface surface = new Surface();
    List<ListChangedEvent.Action> actions = new ArrayList<>();
    surface.getElevationSources().addListChangedListener(event -> actions.add(event.getAction()));
    File raster = writeRaster("one.tif", new float[][] {{1}}, 0, 1, 1);
    RasterElevationSource source = new RasterElevationSource(Arrays.asList(raster.getPath()));
    surface.getElevationSources().add(source);
    assertSame(source, surface.getElevationSources().get(0));
    assertTrue(surface.getElevationSources().remove(source));
    assertTrue(surface.getElevationSources().isEmpty());
    // The listener sees one ADDED and then one REMOVED; get and remove work on the same instance
    // that was added.
    assertEquals(Arrays.asList(ListChangedEvent.Action.ADDED, ListChangedEvent.Action.REMOVED), actions);
  }

  @Test(expected = IllegalArgumentException.class)
  public void rasterSourcesNeedFileNames() {
    // A null file list is rejected with IllegalArgumentException.
    new RasterElevationSource(null);
  }
}

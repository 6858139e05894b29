/*
 * Checks a tiled layer built from WorldLayer. Its setters and getters must round-trip, its tiling
 * scheme must report fixed values, and loading must move through LOADING to LOADED. The tests also
 * cover how its scale range and visibility combine, and that bad arguments throw
 * IllegalArgumentException. Loading goes through MobileMapPackageTest.loadAndWait, which blocks
 * for up to ten seconds until the done-loading callback runs. Each test builds its own layer, so
 * no state passes between tests.
 */
package com.esri.arcgisruntime.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.arcgisservices.LevelOfDetail;
import com.esri.arcgisruntime.arcgisservices.RenderingRuleInfo;
import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.LoadStatusChangedEvent;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.mapping.view.MapViewTest.WorldLayer;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiledLayerTest {

  private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);
  /**
   * ORIGIN bounds the expected full extent on all four sides and gives the tile origin as
   * (-ORIGIN, ORIGIN), so the extent is a square centered on (0, 0) in WEB_MERCATOR.
   */
  private static final double ORIGIN = 20037508.342789244;

  @Test
  public void aCustomTiledLayerKeepsItsProperties() {
    WorldLayer layer = new WorldLayer();
    layer.setName("World");
    layer.setId("world-1");
    layer.setDescription("Two levels");
    layer.setOpacity(0.5f);
    layer.setMinScale(300000000);
    layer.setMaxScale(1000);
    layer.setBrightness(10);
    layer.setContrast(-20);
    layer.setGamma(30);
    layer.setNoDataTileBehavior(ImageTiledLayer.NoDataTileBehavior.BLANK);

    assertEquals("World", layer.getName());
    assertEquals("world-1", layer.getId());
    assertEquals("Two levels", layer.getDescription());
    assertEquals(0.5f, layer.getOpacity(), 0);
    assertEquals(300000000, layer.getMinScale(), 0);
    assertEquals(1000, layer.getMaxScale(), 0);
    // Attribution, item and identify are never set in this test, so these lines check the layer's
    // defaults rather than round trips.
    assertEquals("", layer.getAttribution());
    assertEquals(new Envelope(-ORIGIN, -ORIGIN, ORIGIN, ORIGIN, WEB_MERCATOR), layer.getFullExtent());
    assertEquals(WEB_MERCATOR, layer.getSpatialReference());
    assertNull(layer.getItem());
    assertFalse(layer.isIdentifyEnabled());
    assertEquals(10, layer.getBrightness(), 0);
    assertEquals(-20, layer.getContrast(), 0);
    assertEquals(30, layer.getGamma(), 0);
    assertEquals(ImageTiledLayer.NoDataTileBehavior.BLANK, layer.getNoDataTileBehavior());
    assertEquals(256, layer.getTileInfo().getTileWidth());
    // Both the getter and the setter for the buffer size throw UnsupportedOperationException on
    // this layer, so callers can rely on neither.
    assertThrows(UnsupportedOperationException.class, layer::getBufferSize);
    assertThrows(UnsupportedOperationException.class,
        () -> layer.setBufferSize(ImageTiledLayer.BufferSize.SMALL));
    // Wrapping the layer's internal object again must give back the same Java instance rather than
    // a new wrapper.
    assertSame(layer, ImageTiledLayer.createFromInternal(layer.getInternal()));
  }

  @Test
  public void aTilingSchemeGivesBackItsValues() {
    TileInfo tileInfo = new WorldLayer().getTileInfo();
    assertEquals(96, tileInfo.getDpi());
    assertEquals(TileInfo.ImageFormat.PNG, tileInfo.getFormat());
    assertEquals(new Point(-ORIGIN, ORIGIN, WEB_MERCATOR), tileInfo.getOrigin());
    assertEquals(WEB_MERCATOR, tileInfo.getSpatialReference());
    assertEquals(256, tileInfo.getTileHeight());
    List<LevelOfDetail> levels = tileInfo.getLevelsOfDetail();
    assertEquals(2, levels.size());
    // levels.get(1) is the second of the two levels, so its level number is 1; resolution and
    // scale are compared with zero tolerance, so any rounding change fails the test.
    assertEquals(1, levels.get(1).getLevel());
    assertEquals(78271.51696399994, levels.get(1).getResolution(), 0);
    assertEquals(295828763.795777, levels.get(1).getScale(), 0);
  }

  @Test
  public void loadingEndsLoadedWithTheStatusEvents() throws Exception {
    WorldLayer layer = new WorldLayer();
    // The listener may be called off the test thread, so a CopyOnWriteArrayList collects the
    // statuses.
    List<LoadStatus> statuses = new CopyOnWriteArrayList<>();
    layer.addLoadStatusChangedListener((LoadStatusChangedEvent event) -> statuses.add(event.getNewLoadStatus()));
    assertEquals(LoadStatus.NOT_LOADED, layer.getLoadStatus());
    // Passing false makes loadAndWait call loadAsync rather than retryLoadAsync.
    MobileMapPackageTest.loadAndWait(layer, false);
    assertEquals(LoadStatus.LOADED, layer.getLoadStatus());
    assertNull(layer.getLoadError());
    // The starting NOT_LOADED state is not reported as an event; only the two transitions are.
    assertEquals(Arrays.asList(LoadStatus.LOADING, LoadStatus.LOADED), statuses);
  }

  @Test
  public void layerContentFollowsVisibilityScaleRangeAndLegend() throws Exception {
    WorldLayer layer = new WorldLayer();
    layer.setMinScale(100000);
    layer.setMaxScale(5000);
    assertTrue(layer.canChangeVisibility());
    // Both limits are inclusive: with min 100000 and max 5000, the scales 100000 and 5000 are in
    // range, while 100001 and 4999, one step beyond each limit, are out.
    assertTrue(layer.isVisibleAtScale(100000));
    assertTrue(layer.isVisibleAtScale(5000));
    assertFalse(layer.isVisibleAtScale(100001));
    assertFalse(layer.isVisibleAtScale(4999));
    layer.setVisible(false);
    assertFalse(layer.isVisible());
    // Hiding the layer makes isVisibleAtScale false even for 20000, which lies inside the range,
    // so the result combines visibility with the range.
    assertFalse(layer.isVisibleAtScale(20000));
    layer.setCanShowInLegend(false);
    assertFalse(layer.canShowInLegend());
    assertTrue(layer.getSubLayerContents().isEmpty());
    // The layer has no sublayers and no legend entries; the legend future is waited on for at most
    // ten seconds.
    assertTrue(layer.fetchLegendInfosAsync().get(10, TimeUnit.SECONDS).isEmpty());
  }

  @Test
  public void argumentsAreCheckedBeforeTheEngineIsReached() {
    WorldLayer layer = new WorldLayer();
    // Each of these calls throws IllegalArgumentException, while a non-empty rendering rule name
    // is kept as given.
    assertThrows(IllegalArgumentException.class, () -> layer.setId(null));
    assertThrows(IllegalArgumentException.class, () -> layer.setNoDataTileBehavior(null));
    assertThrows(IllegalArgumentException.class, () -> new RenderingRuleInfo(""));
    assertEquals("Hillshade", new RenderingRuleInfo("Hillshade").getName());
  }
}

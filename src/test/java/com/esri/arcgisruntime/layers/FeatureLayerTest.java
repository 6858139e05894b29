/*
 * Runs a feature layer over a parks feature service on a local server, which is started before and
 * stopped after each test. The tests cover loading a layer's schema from a service table or a
 * portal item, keeping display settings, and the legend. They also cover selection by query and by
 * feature, visibility toggles, attachment edits that reach the service's stored data, load events
 * on an older feature wrapper, and relating features across the parks and trails layers. Each
 * asynchronous call is waited on for at most ten seconds.
 */
package com.esri.arcgisruntime.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.arcgisservices.LabelDefinition;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.Attachment;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.mapping.popup.PopupDefinition;
import com.esri.arcgisruntime.mapping.view.LayerSceneProperties;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.esri.arcgisruntime.symbology.SimpleRenderer;
import com.esri.arcgisruntime.symbology.UniqueValueRenderer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeatureLayerTest {

  private static final SpatialReference WEB_MERCATOR = SpatialReference.create(3857);
  private StandInServer server;
  private ServiceFeatureTable parks;
  private FeatureLayer layer;

  @Before
  public void loadTheParksLayer() throws Exception {
    server = StandInServer.start();
    parks = new ServiceFeatureTable(server.url("/arcgis/rest/services/Parks/FeatureServer/0"));
    layer = new FeatureLayer(parks);
    // Loading before every test means each test starts with the fields, extent and renderer
    // already read from the service.
    MobileMapPackageTest.loadAndWait(layer, false);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * Runs a where-clause selection in the given mode and returns the features of the query result,
   * waiting up to ten seconds; a timeout or failure propagates as the declared exception.
   */
  private List<ArcGISFeature> select(FeatureLayer featureLayer, String where, FeatureLayer.SelectionMode mode)
      throws Exception {
    QueryParameters query = new QueryParameters();
    query.setWhereClause(where);
    return features(featureLayer.selectFeaturesAsync(query, mode).get(10, TimeUnit.SECONDS));
  }

  /**
   * Casts each result feature to ArcGISFeature, so a result holding any other kind of feature
   * fails here with ClassCastException.
   */
  private static List<ArcGISFeature> features(FeatureQueryResult result) {
    List<ArcGISFeature> features = new ArrayList<>();
    for (Feature feature : result) {
      features.add((ArcGISFeature) feature);
    }
    return features;
  }

  /**
   * Collects the name attribute of each feature, in the order the features come.
   */
  private static List<Object> names(List<ArcGISFeature> features) {
    List<Object> names = new ArrayList<>();
    features.forEach(feature -> names.add(feature.getAttributes().get("name")));
    return names;
  }

  @Test
  public void aLayerOfAServiceTableOrOfAPortalItemLoadsItsSchema() throws Exception {
    assertEquals(LoadStatus.LOADED, layer.getLoadStatus());
    assertEquals("Parks", layer.getName());
    assertSame(parks, layer.getFeatureTable());
    List<Field> fields = parks.getFields();
    assertEquals(9, fields.size());
    assertEquals(Field.Type.OID, fields.get(0).getFieldType());
    assertEquals("Area (ha)", fields.get(3).getAlias());
    assertEquals(new Envelope(1000, 2000, 5000, 6000, WEB_MERCATOR), parks.getExtent());
    assertEquals(WEB_MERCATOR, layer.getSpatialReference());
    assertTrue(layer.getRenderer() instanceof UniqueValueRenderer);
    assertTrue(layer.isIdentifyEnabled());

    // The copy is loaded on its own before its name is read.
    FeatureLayer copy = layer.copy();
    MobileMapPackageTest.loadAndWait(copy, false);
    assertEquals("Parks", copy.getName());

    Portal portal = new Portal(server.url("/portal"));
    // Layer index 1 of the portal item picks the trails layer, whose table URL ends in
    // FeatureServer/1.
    FeatureLayer fromItem = new FeatureLayer(new PortalItem(portal, "fs-parks"), 1);
    MobileMapPackageTest.loadAndWait(fromItem, false);
    assertEquals(LoadStatus.LOADED, fromItem.getLoadStatus());
    assertEquals("Trails", fromItem.getName());
    assertEquals(server.url("/arcgis/rest/services/Parks/FeatureServer/1"),
        ((ServiceFeatureTable) fromItem.getFeatureTable()).getUri());
    assertEquals("fs-parks", ((PortalItem) fromItem.getItem()).getInternal().getItemId());
  }

  @Test
  public void displaySettingsAreKept() {
    layer.setDefinitionExpression("area > 10");
    layer.setRefreshInterval(30000);
    PopupDefinition popupDefinition = new PopupDefinition();
    popupDefinition.setTitle("{name}");
    layer.setPopupDefinition(popupDefinition);
    layer.setPopupEnabled(false);
    layer.setLabelsEnabled(true);
    // Checking the label definition on a copy shows that copy carries it over with the same JSON.
    layer.getLabelDefinitions().add(LabelDefinition.fromJson("{\"labelExpression\":\"[name]\"}"));
    layer.setSelectionColor(0xFFFF0000);
    layer.setSelectionWidth(3);
    layer.setRenderingMode(FeatureLayer.RenderingMode.DYNAMIC);
    layer.getSceneProperties().setSurfacePlacement(LayerSceneProperties.SurfacePlacement.RELATIVE);

    assertEquals("area > 10", layer.getDefinitionExpression());
    assertEquals(30000, layer.getRefreshInterval());
    assertEquals("{name}", layer.getPopupDefinition().getTitle());
    assertFalse(layer.isPopupEnabled());
    assertTrue(layer.isLabelsEnabled());
    assertEquals("{\"labelExpression\":\"[name]\"}", layer.copy().getLabelDefinitions().get(0).toJson());
    assertEquals(0xFFFF0000, layer.getSelectionColor());
    assertEquals(3, layer.getSelectionWidth(), 0);
    assertEquals(FeatureLayer.RenderingMode.DYNAMIC, layer.getRenderingMode());
    assertEquals(LayerSceneProperties.SurfacePlacement.RELATIVE, layer.getSceneProperties().getSurfacePlacement());
    // Negative refresh intervals and selection widths are rejected with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> layer.setRefreshInterval(-1));
    assertThrows(IllegalArgumentException.class, () -> layer.setSelectionWidth(-1));

    SimpleMarkerSymbol dot = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, 0xFF0000FF, 5);
    layer.setRenderer(new SimpleRenderer(dot));
    assertEquals(0xFF0000FF, ((SimpleMarkerSymbol) ((SimpleRenderer) layer.getRenderer()).getSymbol()).getColor());
    // resetRenderer drops the custom SimpleRenderer and brings back the unique-value renderer read
    // from the service.
    layer.resetRenderer();
    assertTrue(layer.getRenderer() instanceof UniqueValueRenderer);
  }

  @Test
  public void theLegendHasAnEntryPerRendererClass() throws Exception {
    List<LegendInfo> legend = layer.fetchLegendInfosAsync().get(10, TimeUnit.SECONDS);
    // Two entries come back; entry 1, named Nature reserve, carries a triangle marker of size 12.
    assertEquals(2, legend.size());
    assertEquals("Nature reserve", legend.get(1).getName());
    SimpleMarkerSymbol symbol = (SimpleMarkerSymbol) legend.get(1).getSymbol();
    assertEquals(SimpleMarkerSymbol.Style.TRIANGLE, symbol.getStyle());
    assertEquals(0xFF804000, symbol.getColor());
    assertEquals(12, symbol.getSize(), 0);
  }

  @Test
  public void selectionsFollowQueriesAndFeatures() throws Exception {
    // NEW replaces the selection, ADD unions with it and SUBTRACT removes from it. The city parks
    // Central and Riverside, plus Heath from the nature query, minus Central, leave Riverside and
    // Heath.
    assertEquals(List.of("Central", "Riverside"), names(select(layer, "kind = 'city'",
        FeatureLayer.SelectionMode.NEW)));
    List<ArcGISFeature> heath = select(layer, "kind = 'nature'", FeatureLayer.SelectionMode.ADD);
    select(layer, "name = 'Central'", FeatureLayer.SelectionMode.SUBTRACT);
    assertEquals(List.of("Riverside", "Heath"), names(features(layer.getSelectedFeaturesAsync().get(10, TimeUnit.SECONDS))));
    // Unselecting Heath, selecting it again in a list and unselecting it in a list leaves only
    // Riverside, so the single and list calls act on the same selection.
    layer.unselectFeature(heath.get(0));
    layer.selectFeatures(new ArrayList<>(heath));
    layer.unselectFeatures(new ArrayList<>(heath));
    assertEquals(List.of("Riverside"), names(features(layer.getSelectedFeaturesAsync().get(10, TimeUnit.SECONDS))));
    // clearSelection empties the selection first, so selecting Heath afterwards leaves it alone.
    layer.clearSelection();
    layer.selectFeature(heath.get(0));
    assertEquals(List.of("Heath"), names(features(layer.getSelectedFeaturesAsync().get(10, TimeUnit.SECONDS))));

    // the definition expression limits what a query selects
    layer.setDefinitionExpression("area > 10");
    // Riverside, picked by the earlier city query, drops out even though the where clause 1=1
    // matches everything.
    assertEquals(List.of("Central", "Heath"), names(select(layer, "1=1", FeatureLayer.SelectionMode.NEW)));

    // Reads the engine-side layer from the handle table to see which features it hides.
    engine.FeatureModel.Layer drawn = engine.Handles.get(layer.getInternal().getHandle());
    layer.setFeatureVisible(heath.get(0), false);
    // Hiding one feature puts exactly one entry in the hidden set.
    assertEquals(1, drawn.hidden.size());
    layer.setFeaturesVisible(new ArrayList<>(heath), true);
    layer.setFeatureVisible(heath.get(0), false);
    // resetFeaturesVisible clears every hidden feature, including Heath, which was hidden again
    // just before.
    layer.resetFeaturesVisible();
    assertTrue(drawn.hidden.isEmpty());
  }

  @Test
  public void aFeatureLoadsAndEditsItsAttachmentsOnTheService() throws Exception {
    ArcGISFeature central = select(layer, "objectid = 1", FeatureLayer.SelectionMode.NEW).get(0);
    MobileMapPackageTest.loadAndWait(central, false);
    assertEquals(LoadStatus.LOADED, central.getLoadStatus());
    assertEquals(new Point(1000, 2000, WEB_MERCATOR), central.getGeometry());
    assertSame(parks, central.getFeatureTable());
    assertTrue(central.canEditAttachments());
    assertTrue(central.canUpdateGeometry());
    assertTrue(central.refreshObjectId());

    Attachment note = central.addAttachmentAsync("hello".getBytes(StandardCharsets.UTF_8), "text/plain", "note.txt")
        .get(10, TimeUnit.SECONDS);
    // "hello" is 5 bytes in UTF-8, and the new attachment reports that as its size.
    assertEquals(5, note.getSize());
    Attachment photo = central.addAttachmentAsync(new byte[] {1, 2, 3}, "image/png", "photo.png")
        .get(10, TimeUnit.SECONDS);
    central.updateAttachmentAsync(note, "hello again".getBytes(StandardCharsets.UTF_8), "text/plain", "note2.txt")
        .get(10, TimeUnit.SECONDS);
    List<Attachment> listed = central.fetchAttachmentsAsync().get(10, TimeUnit.SECONDS);
    assertEquals("note2.txt", listed.get(0).getName());
    // "hello again" is 11 bytes. The updated attachment takes the new name and keeps its place
    // before photo.png in the fetched list.
    assertEquals(11, listed.get(0).getSize());
    assertEquals("photo.png", listed.get(1).getName());
    central.deleteAttachmentAsync(photo).get(10, TimeUnit.SECONDS);
    assertEquals(1, central.fetchAttachmentsAsync().get(10, TimeUnit.SECONDS).size());
    central.deleteAttachmentsAsync(central.fetchAttachmentsAsync().get(10, TimeUnit.SECONDS)).get(10, TimeUnit.SECONDS);
    // Deleting through the feature empties the attachment array stored under "1" in the server's
    // layer data, which matches Central's objectid of 1.
    assertEquals(0, server.features.services.getAsJsonObject("Parks").getAsJsonArray("layers").get(0)
        .getAsJsonObject().getAsJsonObject("attachments").getAsJsonArray("1").size());
  }

  @Test
  public void aKeptFeatureHearsItsLoadAfterANewerWrapperOfIt() throws Exception {
    ArcGISFeature kept = select(layer, "objectid = 1", FeatureLayer.SelectionMode.NEW).get(0);
    // Fetching the selection again yields a second wrapper of the same feature, separate from the
    // one the listener is attached to.
    ArcGISFeature newer = features(layer.getSelectedFeaturesAsync().get(10, TimeUnit.SECONDS)).get(0);
    List<LoadStatus> statuses = new ArrayList<>();
    kept.addLoadStatusChangedListener(event -> statuses.add(event.getNewLoadStatus()));
    MobileMapPackageTest.loadAndWait(kept, false);
    // The older wrapper's listener hears LOADING and then LOADED, and the newer wrapper also
    // reports LOADED, so both wrappers share one load state.
    assertEquals(List.of(LoadStatus.LOADING, LoadStatus.LOADED), statuses);
    assertEquals(LoadStatus.LOADED, newer.getLoadStatus());
  }

  @Test
  public void relatingFeaturesSetsTheDestinationsKey() throws Exception {
    FeatureLayer trails = new FeatureLayer(
        new ServiceFeatureTable(server.url("/arcgis/rest/services/Parks/FeatureServer/1")));
    ArcGISFeature loop = select(trails, "name = 'Loop'", FeatureLayer.SelectionMode.NEW).get(0);
    ArcGISFeature heath = select(layer, "name = 'Heath'", FeatureLayer.SelectionMode.NEW).get(0);
    // Loop starts with no park_id. Relating Heath to it writes Heath's key, 3, into that field,
    // and unrelating clears it again.
    assertNull(loop.getAttributes().get("park_id"));
    heath.relateFeature(loop);
    assertEquals(3, ((Number) loop.getAttributes().get("park_id")).intValue());
    heath.unrelateFeature(loop);
    assertNull(loop.getAttributes().get("park_id"));
    // Relating from the trail side, with null as the second argument, also sets park_id to 3.
    loop.relateFeature(heath, null);
    assertEquals(3, ((Number) loop.getAttributes().get("park_id")).intValue());
  }
}

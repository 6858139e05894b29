/*
 * Runs OfflineMapTask and OfflineMapSyncTask end to end against a local server that holds a portal
 * with the parks web map and the feature service behind it. Each test gets a task loaded from that
 * item and a temporary folder. takeOffline generates an offline map of AREA into the folder,
 * select queries a layer with a where clause, and run starts a job and waits for it to succeed.
 * serverFeature reads the service's in-memory JSON so tests can check or change what the server
 * holds. The sync tests pair local edits with server-side edits or deletions, then check which
 * values each side ends up with.
 */
package com.esri.arcgisruntime.tasks.offlinemap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.ArcGISFeatureTable;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.MobileMapPackage;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import com.esri.arcgisruntime.tasks.geodatabase.SyncGeodatabaseParameters;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineMapTest {

  /**
   * The area of interest spans 3500 by 4500 map units from the origin in Web Mercator and is used
   * for every generate request.
   */
  private static final Envelope AREA = new Envelope(0, 0, 3500, 4500, SpatialReference.create(3857));

  /**
   * TemporaryFolder gives each test its own empty directory and deletes it afterwards.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private StandInServer server;
  private OfflineMapTask task;

  @Before
  public void loadTheWebMapsTask() throws Exception {
    server = StandInServer.start();
    task = new OfflineMapTask(new PortalItem(new Portal(server.url("/portal")), "wm-parks"));
    MobileMapPackageTest.loadAndWait(task, false);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private static <J extends Job> J run(J job) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    // The listener is added before start so that a job which finishes at once still releases the
    // latch.
    job.addJobDoneListener(done::countDown);
    job.start();
    assertTrue(done.await(10, TimeUnit.SECONDS));
    // Putting the job error in the assertion message shows why a job failed, not just its status.
    assertEquals(String.valueOf(job.getError()), Job.Status.SUCCEEDED, job.getStatus());
    return job;
  }

  private static List<ArcGISFeature> select(Layer layer, String where) throws Exception {
    QueryParameters query = new QueryParameters();
    query.setWhereClause(where);
    List<ArcGISFeature> features = new ArrayList<>();
    // selectFeaturesAsync with NEW replaces the layer's selection and returns the matches, each
    // cast to ArcGISFeature, so the layer must be a FeatureLayer.
    for (Feature feature : ((FeatureLayer) layer).selectFeaturesAsync(query, FeatureLayer.SelectionMode.NEW)
        .get(10, TimeUnit.SECONDS)) {
      features.add((ArcGISFeature) feature);
    }
    return features;
  }

  private ArcGISMap takeOffline() throws Exception {
    GenerateOfflineMapParameters parameters = task.createDefaultGenerateOfflineMapParametersAsync(AREA)
        .get(10, TimeUnit.SECONDS);
    // The job result holds the offline map built from the files written under the folder root.
    return run(task.generateOfflineMap(parameters, folder.getRoot().getPath())).getResult().getOfflineMap();
  }

  private JsonObject serverFeature(long objectId) {
    // Walks the features of the Parks service's first layer and returns the JsonObject stored
    // there, so removing it from that array deletes the feature on the server; null means no
    // feature has that objectid.
    for (JsonElement feature : server.features.services.getAsJsonObject("Parks").getAsJsonArray("layers").get(0)
        .getAsJsonObject().getAsJsonArray("features")) {
      if (feature.getAsJsonObject().getAsJsonObject("attributes").get("objectid").getAsLong() == objectId) {
        return feature.getAsJsonObject();
      }
    }
    return null;
  }

  @Test
  public void aTaskIsMadeFromAWebMapItemOrItsMap() throws Exception {
    ArcGISMap online = task.getOnlineMap();
    // The online map has two operational layers, and the task URI is the item's content URL.
    assertEquals(2, online.getOperationalLayers().size());
    assertEquals(server.url("/portal/sharing/rest/content/items/wm-parks"), task.getUri());
    // A task built from a loaded map reuses that same map and finds its portal item; a new empty
    // ArcGISMap has no item, and the constructor rejects it.
    OfflineMapTask fromMap = new OfflineMapTask(online);
    MobileMapPackageTest.loadAndWait(fromMap, false);
    assertSame(online, fromMap.getOnlineMap());
    assertEquals("Parks map", fromMap.getPortalItem().getTitle());
    assertThrows(IllegalArgumentException.class, () -> new OfflineMapTask(new ArcGISMap()));
  }

  @Test
  public void capabilitiesTellWhichLayersCanGoOffline() throws Exception {
    GenerateOfflineMapParameters parameters = task.createDefaultGenerateOfflineMapParametersAsync(AREA)
        .get(10, TimeUnit.SECONDS);
    assertEquals(AREA, parameters.getAreaOfInterest());
    OfflineMapCapabilities capabilities = task.getOfflineMapCapabilitiesAsync(parameters).get(10, TimeUnit.SECONDS);
    // The capabilities report errors because the second layer is not sync enabled, while the first
    // layer can go offline.
    assertTrue(capabilities.hasErrors());
    Map<Layer, OfflineCapability> layers = capabilities.getLayerCapabilities();
    assertTrue(layers.get(task.getOnlineMap().getOperationalLayers().get(0)).isSupportsOffline());
    OfflineCapability trails = layers.get(task.getOnlineMap().getOperationalLayers().get(1));
    assertFalse(trails.isSupportsOffline());
    assertTrue(trails.getError().getMessage().contains("not sync enabled"));
  }

  @Test
  public void anAreaGoesOfflineAndSyncsBothWays() throws Exception {
    ArcGISMap offline = takeOffline();
    Layer parks = offline.getOperationalLayers().get(0);
    List<Object> names = new ArrayList<>();
    // The where clause 1=1 matches every feature, so both parks come back in order.
    select(parks, "1=1").forEach(park -> names.add(park.getAttributes().get("name")));
    assertEquals(List.of("Central", "Riverside"), names);
    // The package written to the folder holds one operational layer, because only the parks layer
    // went offline.
    MobileMapPackage written = new MobileMapPackage(folder.getRoot().getPath());
    MobileMapPackageTest.loadAndWait(written, false);
    assertEquals(1, written.getMaps().get(0).getOperationalLayers().size());

    ArcGISFeature central = select(parks, "name = 'Central'").get(0);
    // Central is edited in the offline copy and Riverside directly on the service, which gives the
    // sync one change in each direction.
    central.getAttributes().put("kind", "nature");
    ((ArcGISFeatureTable) central.getFeatureTable()).updateFeatureAsync(central).get(10, TimeUnit.SECONDS);
    ServiceFeatureTable online = new ServiceFeatureTable(server.url("/arcgis/rest/services/Parks/FeatureServer/0"));
    ArcGISFeature riverside = select(new FeatureLayer(online), "name = 'Riverside'").get(0);
    riverside.getAttributes().put("area", 5.5);
    online.updateFeatureAsync(riverside).get(10, TimeUnit.SECONDS);

    OfflineMapSyncTask syncTask = new OfflineMapSyncTask(offline);
    MobileMapPackageTest.loadAndWait(syncTask, false);
    OfflineMapSyncParameters parameters = new OfflineMapSyncParameters();
    // New sync parameters default to bidirectional.
    assertEquals(SyncGeodatabaseParameters.SyncDirection.BIDIRECTIONAL, parameters.getSyncDirection());
    parameters.setRollbackOnFailure(true);
    OfflineMapSyncResult result = run(syncTask.syncOfflineMap(parameters)).getResult();
    assertFalse(result.hasErrors());
    assertFalse(result.getLayerResults().get(parks).hasErrors());
    // After the sync, the server holds the offline edit to kind, and the offline layer shows the
    // server's area of 5.5.
    assertEquals("nature", serverFeature(1).getAsJsonObject("attributes").get("kind").getAsString());
    assertEquals(5.5, ((Number) select(parks, "name = 'Riverside'").get(0).getAttributes().get("area"))
        .doubleValue(), 0);
  }

  @Test
  public void anEditTheServiceRefusesIsReported() throws Exception {
    ArcGISMap offline = takeOffline();
    ArcGISFeature central = select(offline.getOperationalLayers().get(0), "name = 'Central'").get(0);
    central.getAttributes().put("area", 13.0);
    ((ArcGISFeatureTable) central.getFeatureTable()).updateFeatureAsync(central).get(10, TimeUnit.SECONDS);
    // Deleting feature 1 on the server after it was edited offline makes the upload of that edit
    // fail.
    server.features.services.getAsJsonObject("Parks").getAsJsonArray("layers").get(0).getAsJsonObject()
        .getAsJsonArray("features").remove(serverFeature(1));

    OfflineMapSyncTask syncTask = new OfflineMapSyncTask(offline);
    OfflineMapSyncResult result = run(syncTask.syncOfflineMap(new OfflineMapSyncParameters())).getResult();
    assertTrue(result.hasErrors());
    OfflineMapSyncLayerResult parks = result.getLayerResults().get(offline.getOperationalLayers().get(0));
    // The layer result names objectid 1 as the refused edit, and no table results are expected.
    assertEquals(1, parks.getEditErrors().get(0).getObjectId());
    assertTrue(result.getTableResults().isEmpty());
  }

  @Test
  public void aDownloadAfterAnUploadBringsTheServiceChanges() throws Exception {
    ArcGISMap offline = takeOffline();
    Layer parks = offline.getOperationalLayers().get(0);
    ServiceFeatureTable online = new ServiceFeatureTable(server.url("/arcgis/rest/services/Parks/FeatureServer/0"));
    ArcGISFeature riverside = select(new FeatureLayer(online), "name = 'Riverside'").get(0);
    riverside.getAttributes().put("area", 5.5);
    online.updateFeatureAsync(riverside).get(10, TimeUnit.SECONDS);
    ArcGISFeature central = select(parks, "name = 'Central'").get(0);
    central.getAttributes().put("area", 13.0);
    ((ArcGISFeatureTable) central.getFeatureTable()).updateFeatureAsync(central).get(10, TimeUnit.SECONDS);

    OfflineMapSyncTask syncTask = new OfflineMapSyncTask(offline);
    OfflineMapSyncParameters parameters = new OfflineMapSyncParameters();
    // An upload alone sends only the local edit; the download that follows brings Riverside's
    // server area of 5.5 into the offline layer.
    parameters.setSyncDirection(SyncGeodatabaseParameters.SyncDirection.UPLOAD);
    run(syncTask.syncOfflineMap(parameters));
    // The same parameters object is reused, with only the direction changed.
    parameters.setSyncDirection(SyncGeodatabaseParameters.SyncDirection.DOWNLOAD);
    run(syncTask.syncOfflineMap(parameters));
    assertEquals(5.5, ((Number) select(parks, "name = 'Riverside'").get(0).getAttributes().get("area"))
        .doubleValue(), 0);
  }

  @Test
  public void aRollbackOnFailureAppliesNoneOfTheSyncsEdits() throws Exception {
    ArcGISMap offline = takeOffline();
    for (ArcGISFeature park : select(offline.getOperationalLayers().get(0), "1=1")) {
      // Every local park gets area 9.0, and feature 1 is then removed on the server so that its
      // edit fails.
      park.getAttributes().put("area", 9.0);
      ((ArcGISFeatureTable) park.getFeatureTable()).updateFeatureAsync(park).get(10, TimeUnit.SECONDS);
    }
    server.features.services.getAsJsonObject("Parks").getAsJsonArray("layers").get(0).getAsJsonObject()
        .getAsJsonArray("features").remove(serverFeature(1));

    OfflineMapSyncParameters parameters = new OfflineMapSyncParameters();
    parameters.setRollbackOnFailure(true);
    OfflineMapSyncResult result = run(new OfflineMapSyncTask(offline).syncOfflineMap(parameters)).getResult();
    assertEquals(1, result.getLayerResults().get(offline.getOperationalLayers().get(0)).getEditErrors().get(0)
        .getObjectId());
    // With rollback on failure, feature 2's server area stays 4.0 rather than 9.0, so its valid
    // edit was not applied either.
    assertEquals(4.0, serverFeature(2).getAsJsonObject("attributes").get("area").getAsDouble(), 0);
  }

  @Test
  public void aPreplannedAreaDownloads() throws Exception {
    List<PreplannedMapArea> areas = task.getPreplannedMapAreasAsync().get(10, TimeUnit.SECONDS);
    assertEquals("Central", areas.get(0).getPortalItem().getTitle());
    // The first preplanned area, titled Central, downloads into the folder, and its parks layer
    // holds two features.
    ArcGISMap offline = run(task.downloadPreplannedOfflineMap(areas.get(0), folder.getRoot().getPath(), true))
        .getResult().getOfflineMap();
    assertEquals(2, select(offline.getOperationalLayers().get(0), "1=1").size());
  }

  @Test
  public void everySavedJobResumesAsItsKind() throws Exception {
    GenerateOfflineMapParameters parameters = task.createDefaultGenerateOfflineMapParametersAsync(AREA)
        .get(10, TimeUnit.SECONDS);
    // Each job is serialised with toJson and rebuilt with Job.fromJson before running, so the
    // rebuilt job must come back as the right subclass and still finish the original's work.
    ArcGISMap offline = run((GenerateOfflineMapJob) Job.fromJson(task.generateOfflineMap(parameters,
        folder.getRoot().getPath()).toJson())).getResult().getOfflineMap();
    assertEquals(2, select(offline.getOperationalLayers().get(0), "1=1").size());
    PreplannedMapArea area = task.getPreplannedMapAreasAsync().get(10, TimeUnit.SECONDS).get(0);
    // The preplanned download goes into a new folder because the root already holds the generated
    // map.
    ArcGISMap preplanned = run((DownloadPreplannedOfflineMapJob) Job.fromJson(task.downloadPreplannedOfflineMap(area,
        folder.newFolder().getPath(), true).toJson())).getResult().getOfflineMap();
    assertEquals(2, select(preplanned.getOperationalLayers().get(0), "1=1").size());

    ArcGISFeature central = select(offline.getOperationalLayers().get(0), "name = 'Central'").get(0);
    central.getAttributes().put("kind", "nature");
    ((ArcGISFeatureTable) central.getFeatureTable()).updateFeatureAsync(central).get(10, TimeUnit.SECONDS);
    OfflineMapSyncParameters upload = new OfflineMapSyncParameters();
    upload.setSyncDirection(SyncGeodatabaseParameters.SyncDirection.UPLOAD);
    // The sync job is rebuilt the same way; its single layer result and the uploaded kind value on
    // the server show that it ran.
    OfflineMapSyncJob sync = (OfflineMapSyncJob) Job.fromJson(new OfflineMapSyncTask(offline).syncOfflineMap(upload)
        .toJson());
    assertEquals(1, run(sync).getResult().getLayerResults().size());
    assertEquals("nature", serverFeature(1).getAsJsonObject("attributes").get("kind").getAsString());
    // Text that is not a saved job fails at once with COMMONINVALIDARGUMENT and the message "Not a
    // saved job".
    ArcGISRuntimeException error = assertThrows(ArcGISRuntimeException.class, () -> Job.fromJson("not a job"));
    assertEquals(ErrorCode.COMMONINVALIDARGUMENT.getValue(), error.getErrorCode());
    assertEquals("Not a saved job", error.getMessage());
  }
}

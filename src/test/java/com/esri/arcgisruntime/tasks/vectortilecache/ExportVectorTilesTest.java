/*
 * Tests the vector tile export task against a local server, which is started before each test and
 * stopped after it, with the task loaded from the server's VectorTileServer URL. The helpers build
 * Web Mercator parameters, run a job until its done listener fires within ten seconds, and list a
 * package's zip entries in sorted order. The tests check the service info read by URL and by
 * portal item, the default parameters, a full export with its style resources, failure and
 * cancellation, and pausing a job, saving it as JSON and resuming it.
 */
package com.esri.arcgisruntime.tasks.vectortilecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.arcgisservices.VectorTileSourceInfo;
import com.esri.arcgisruntime.concurrent.Job;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ExportVectorTilesTest {

  /**
   * Matches the spatial reference the first test expects from the service, and every area of
   * interest in these tests uses it.
   */
  private static final SpatialReference MERCATOR = SpatialReference.create(3857);

  /**
   * Packages and style folders are written inside this folder, which JUnit deletes after each
   * test.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private StandInServer server;
  private ExportVectorTilesTask task;

  /**
   * Each test gets a fresh server and a task that has finished loading, so no test sees another's
   * jobs or server state.
   */
  @Before
  public void loadTheTask() throws Exception {
    server = StandInServer.start();
    task = new ExportVectorTilesTask(server.url("/arcgis/rest/services/Streets/VectorTileServer"));
    MobileMapPackageTest.loadAndWait(task, false);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private ExportVectorTilesParameters parameters(double xmin, double ymin, double xmax, double ymax, int maxLevel) {
    ExportVectorTilesParameters parameters = new ExportVectorTilesParameters();
    parameters.setAreaOfInterest(new Envelope(xmin, ymin, xmax, ymax, MERCATOR));
    parameters.setMaxLevel(maxLevel);
    return parameters;
  }

  /**
   * The done listener is added before start, so a job that finishes quickly still counts the latch
   * down. The assert fails the test if the job hasn't finished within ten seconds.
   */
  private static void runToTheEnd(Job job) throws InterruptedException {
    CountDownLatch done = new CountDownLatch(1);
    job.addJobDoneListener(done::countDown);
    job.start();
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  /**
   * Sorting makes the comparison independent of the order in which the zip stores its entries.
   */
  private static List<String> entries(String path) throws Exception {
    List<String> names = new ArrayList<>();
    try (ZipFile zip = new ZipFile(path)) {
      zip.stream().forEach(entry -> names.add(entry.getName()));
    }
    Collections.sort(names);
    return names;
  }

  @Test
  public void theTaskReadsTheServiceFromItsUrlOrItsPortalItem() throws Exception {
    VectorTileSourceInfo info = task.getVectorTileSourceInfo();
    assertEquals("Streets", info.getName());
    assertTrue(info.canExportTiles());
    assertEquals(3, info.getLevelsOfDetail().size());
    assertEquals(MERCATOR, info.getSpatialReference());
    assertEquals("8", info.getDefaultStyle().getVersion());
    assertTrue(task.hasStyleResources());

    PortalItem item = new PortalItem(new Portal(server.url("/portal")), "vts-streets");
    ExportVectorTilesTask fromItem = new ExportVectorTilesTask(item);
    MobileMapPackageTest.loadAndWait(fromItem, false);
    assertEquals(task.getUri(), fromItem.getUri());
    assertSame(item, fromItem.getPortalItem());
    assertEquals("Streets", fromItem.getVectorTileSourceInfo().getName());
  }

  @Test
  public void defaultParametersTakeTheDeepestLevelAtTheScale() throws Exception {
    Envelope area = new Envelope(1000, 1000, 5e6, 5e6, MERCATOR);
    ExportVectorTilesParameters parameters = task.createDefaultExportVectorTilesParametersAsync(area, 1e8)
        .get(10, TimeUnit.SECONDS);
    // The three levels run from 0 to 2: at scale 1e8 the expected deepest level is 1, and at scale
    // 0 it is 2, the last level.
    assertEquals(1, parameters.getMaxLevel());
    assertEquals(area, parameters.getAreaOfInterest());
    assertEquals(2, task.createDefaultExportVectorTilesParametersAsync(area, 0).get(10, TimeUnit.SECONDS)
        .getMaxLevel());
    // A point instead of an envelope, and a negative scale, both throw from the call itself,
    // before any future is returned.
    assertThrows(IllegalArgumentException.class,
        () -> task.createDefaultExportVectorTilesParametersAsync(new Point(1, 2, MERCATOR), 1e8));
    assertThrows(IllegalArgumentException.class, () -> task.createDefaultExportVectorTilesParametersAsync(area, -1));
  }

  @Test
  public void anExportWritesTheTilesOfTheAreaUpToTheLevelAndTheStyle() throws Exception {
    String vtpk = new File(folder.getRoot(), "streets.vtpk").getPath();
    String resources = new File(folder.getRoot(), "style").getPath();
    ExportVectorTilesJob job = task.exportVectorTiles(parameters(1000, 1000, 5e6, 5e6, 1), vtpk, resources);
    // Copy-on-write lists let listeners add entries while the test thread later reads them.
    List<Job.Status> statuses = new CopyOnWriteArrayList<>();
    job.addJobChangedListener(() -> statuses.add(job.getStatus()));
    List<Integer> progress = new CopyOnWriteArrayList<>();
    job.addProgressChangedListener(() -> progress.add(job.getProgress()));
    runToTheEnd(job);

    assertEquals(Job.Status.SUCCEEDED, job.getStatus());
    assertEquals(Job.Status.STARTED, statuses.get(0));
    assertFalse(progress.isEmpty());
    assertEquals("j1", job.getServerJobId());
    // The second message reports the levels packed, which for max level 1 are 0 and 1.
    assertEquals("Packed the tiles of levels 0,1", job.getMessages().get(1).getMessage());
    // One tile per level is expected for this area, 0/0/0 and 1/0/1, next to the style root.
    assertEquals(List.of("p12/resources/styles/root.json", "p12/tile/0/0/0.pbf", "p12/tile/1/0/1.pbf"),
        entries(job.getResult().getVectorTileCache().getPath()));
    assertTrue(new File(job.getResult().getItemResourceCache().getPath(), "sprites/sprite.json").isFile());
    // Exporting to a path ending in .zip without a resource folder throws at call time rather than
    // failing the job.
    assertThrows(IllegalArgumentException.class,
        () -> task.exportVectorTiles(parameters(0, 0, 1, 1, 0), new File(folder.getRoot(), "x.zip").getPath()));
  }

  @Test
  public void aFailedOrCancelledExportEndsFailed() throws Exception {
    // An x range reaching 3e7 is expected to make the job fail with an error about the service's
    // extent.
    ExportVectorTilesJob outside = task.exportVectorTiles(parameters(0, 0, 3e7, 1e6, 0),
        new File(folder.getRoot(), "outside.vtpk").getPath());
    runToTheEnd(outside);
    assertEquals(Job.Status.FAILED, outside.getStatus());
    assertTrue(outside.getError().getMessage().contains("outside the service's extent"));

    // Cancelling right after start is expected to succeed and leave the job FAILED, and a later
    // start returns false.
    ExportVectorTilesJob cancelled = task.exportStyleResourceCache(folder.newFolder("cancelled").getPath());
    cancelled.start();
    assertTrue(cancelled.cancel());
    assertEquals(Job.Status.FAILED, cancelled.getStatus());
    assertFalse(cancelled.start());
  }

  @Test
  public void aPausedJobSavedAsJsonResumes() throws Exception {
    String vtpk = new File(folder.getRoot(), "resumed.vtpk").getPath();
    ExportVectorTilesJob job = task.exportVectorTiles(parameters(1000, 1000, 5e6, 5e6, 0), vtpk);
    CountDownLatch submitted = new CountDownLatch(1);
    // Pauses as soon as the server job id is set. The latch counts down only when pause reports
    // success.
    job.addJobChangedListener(() -> {
      if (job.getServerJobId() != null && job.pause()) {
        submitted.countDown();
      }
    });
    job.start();
    assertTrue(submitted.await(10, TimeUnit.SECONDS));
    assertEquals(Job.Status.PAUSED, job.getStatus());

    // Round-tripping through JSON yields a paused job of the same type with the same server id,
    // which then finishes the export into the same package, holding only the level 0 tile.
    Job resumed = Job.fromJson(job.toJson());
    assertTrue(resumed instanceof ExportVectorTilesJob);
    assertEquals(Job.Status.PAUSED, resumed.getStatus());
    assertEquals(job.getServerJobId(), resumed.getServerJobId());
    runToTheEnd(resumed);
    assertEquals(Job.Status.SUCCEEDED, resumed.getStatus());
    assertEquals(List.of("p12/resources/styles/root.json", "p12/tile/0/0/0.pbf"), entries(vtpk));
    // The original, still paused, is cancelled once its JSON copy has finished.
    job.cancel();
  }
}

/*
 * Builds mobile map packages as zip files in a temporary folder and checks what loading one gives
 * back: its item, maps, version and thumbnail. A missing or non-zip file must fail, a retry after
 * the file appears must succeed, and a cancelled load must stay retryable. writePackage and
 * loadAndWait are shared with the other test classes. loadAndWait starts a load or retry and
 * blocks on a latch until the done-loading listener fires. Load status events go into thread-safe
 * lists because listeners can run off the test thread.
 */
package com.esri.arcgisruntime.mapping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileMapPackageTest {

  private static final byte[] THUMBNAIL = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

  /**
   * JUnit creates a fresh folder for each test and deletes it afterwards, so every test can reuse
   * the name trails.mmpk.
   */
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** Writes a package in the layout the engine stand-in reads (stubs/engine/PackageModel.java). */
  static void writePackage(File file) throws IOException {
    // Try-with-resources closes the stream, which finishes the zip so it can be opened. Each
    // putNextEntry closes the entry before it, so put never closes entries itself.
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
      // item.json supplies the title, description, snippet, original portal item id and version
      // that the tests read back; the two maps are named by their index under maps/.
      put(zip, "item.json", "{\"title\":\"Trails\",\"description\":\"Hiking trails\",\"snippet\":\"Trails offline\","
          + "\"originalPortalItemId\":\"a1b2c3\",\"version\":\"2.1\"}");
      zip.putNextEntry(new ZipEntry("thumbnail.png"));
      zip.write(THUMBNAIL);
      put(zip, "maps/0.json", "{\"title\":\"Summer\"}");
      put(zip, "maps/1.json", "{\"title\":\"Winter\"}");
    }
  }

  private static void put(ZipOutputStream zip, String name, String text) throws IOException {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(text.getBytes(StandardCharsets.UTF_8));
  }

  /**
   * Starting the load before adding the listener works because a done-loading listener added after
   * loading has finished runs at once, as doneLoadingListenersAddedAfterLoadingRunAtOnce checks.
   * Passing retry true uses retryLoadAsync, which the tests call to load again after a failed or
   * cancelled load.
   */
  public static void loadAndWait(Loadable loadable, boolean retry) throws InterruptedException {
    if (retry) {
      loadable.retryLoadAsync();
    } else {
      loadable.loadAsync();
    }
    CountDownLatch done = new CountDownLatch(1);
    loadable.addDoneLoadingListener(done::countDown);
    // The test fails if loading has not finished within ten seconds; a failed load still counts
    // down, so callers check the status themselves.
    assertTrue(done.await(10, TimeUnit.SECONDS));
  }

  @Test
  public void openingAPackageGivesItsItemMapsAndVersion() throws Exception {
    File file = folder.newFile("trails.mmpk");
    writePackage(file);
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    loadAndWait(mobileMapPackage, false);

    assertEquals(LoadStatus.LOADED, mobileMapPackage.getLoadStatus());
    assertEquals(file.getPath(), mobileMapPackage.getPath());
    assertEquals("2.1", mobileMapPackage.getVersion());
    assertNull(mobileMapPackage.getLocatorTask());
    List<ArcGISMap> maps = mobileMapPackage.getMaps();
    assertEquals(2, maps.size());
    // maps.get(1) is the map written from maps/1.json, so its title is Winter.
    assertEquals("Winter", maps.get(1).getItem().getTitle());

    Item item = mobileMapPackage.getItem();
    assertEquals("Trails", item.getTitle());
    assertEquals("Hiking trails", item.getDescription());
    assertEquals("Trails offline", item.getSnippet());
    // The thumbnail comes back byte for byte as it was written to thumbnail.png.
    assertArrayEquals(THUMBNAIL, item.fetchThumbnailAsync().get(10, TimeUnit.SECONDS));
  }

  @Test
  public void thePackageItemIsALocalItem() throws Exception {
    File file = folder.newFile("trails.mmpk");
    writePackage(file);
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    loadAndWait(mobileMapPackage, false);

    // The package item is a LocalItem whose path is the package file, while each map's item is a
    // LocalItem of type MOBILE_MAP.
    LocalItem item = (LocalItem) mobileMapPackage.getItem();
    assertEquals(LocalItem.Type.MOBILE_MAP_PACKAGE, item.getType());
    assertEquals("a1b2c3", item.getOriginalPortalItemID());
    assertEquals(file.getPath(), item.getPath());
    assertEquals(LocalItem.Type.MOBILE_MAP, ((LocalItem) mobileMapPackage.getMaps().get(0).getItem()).getType());
  }

  @Test
  public void aMissingPackageFailsAndLoadsOnRetryOnceItIsThere() throws Exception {
    // The file is only named, not created, so the first load fails and its error message names the
    // file.
    File file = new File(folder.getRoot(), "later.mmpk");
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    List<LoadStatus> statuses = new CopyOnWriteArrayList<>();
    mobileMapPackage.addLoadStatusChangedListener(event -> statuses.add(event.getNewLoadStatus()));
    loadAndWait(mobileMapPackage, false);
    assertEquals(LoadStatus.FAILED_TO_LOAD, mobileMapPackage.getLoadStatus());
    assertTrue(mobileMapPackage.getLoadError().getMessage().contains("later.mmpk"));

    writePackage(file);
    loadAndWait(mobileMapPackage, true);
    assertEquals(LoadStatus.LOADED, mobileMapPackage.getLoadStatus());
    assertNull(mobileMapPackage.getLoadError());
    // Each attempt reports LOADING and then its outcome, so the failed load and the retry give
    // four events in this order.
    assertEquals(List.of(LoadStatus.LOADING, LoadStatus.FAILED_TO_LOAD, LoadStatus.LOADING, LoadStatus.LOADED),
        statuses);
  }

  @Test
  public void doneLoadingListenersAddedAfterLoadingRunAtOnce() throws Exception {
    File file = folder.newFile("trails.mmpk");
    writePackage(file);
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    loadAndWait(mobileMapPackage, false);
    List<String> calls = new CopyOnWriteArrayList<>();
    Runnable listener = () -> calls.add("late");
    mobileMapPackage.addDoneLoadingListener(listener);
    assertEquals(List.of("late"), calls);
    // removeDoneLoadingListener returns true here, so the listener is still registered after it
    // has run once.
    assertTrue(mobileMapPackage.removeDoneLoadingListener(listener));
  }

  @Test
  public void aFileThatIsNotAPackageFailsToLoad() throws Exception {
    File file = folder.newFile("broken.mmpk");
    java.nio.file.Files.write(file.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    loadAndWait(mobileMapPackage, false);
    assertEquals(LoadStatus.FAILED_TO_LOAD, mobileMapPackage.getLoadStatus());
    // After the failed load the map list is empty rather than null.
    assertTrue(mobileMapPackage.getMaps().isEmpty());
  }

  @Test(expected = IllegalArgumentException.class)
  public void aNullPathThrows() {
    new MobileMapPackage(null);
  }

  @Test
  public void cancellingALoadLeavesItRetryable() throws Exception {
    File file = folder.newFile("trails.mmpk");
    writePackage(file);
    MobileMapPackage mobileMapPackage = new MobileMapPackage(file.getPath());
    mobileMapPackage.loadAsync();
    mobileMapPackage.cancelLoad();
    CountDownLatch done = new CountDownLatch(1);
    mobileMapPackage.addDoneLoadingListener(done::countDown);
    assertTrue(done.await(10, TimeUnit.SECONDS));
    // The cancel may arrive after loading has already finished, so the cancel error code is
    // checked only when the package did not load.
    if (mobileMapPackage.getLoadStatus() != LoadStatus.LOADED) {
      assertEquals(ErrorCode.COMMONUSERCANCELED.getValue(), mobileMapPackage.getLoadError().getErrorCode());
    }
    // Whichever way the first load ended, a retry must end LOADED.
    loadAndWait(mobileMapPackage, true);
    assertEquals(LoadStatus.LOADED, mobileMapPackage.getLoadStatus());
  }
}

/*
 * Exercises PortalItem against a local HTTP server started for each test, using a portal signed in
 * with a user credential and the trails item already loaded. Tests cover the item's loaded
 * properties and its JSON round trip, failed and cancelled loads, creating new items, and fetching
 * data, thumbnail, comments and groups. They also cover updating and sharing as the owner, the
 * wrappers around engine objects, and how an update first loads the item. Writes are confirmed by
 * reading the server's own JSON through server.portal, and the server is stopped after every test.
 */
package com.esri.arcgisruntime.portal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import com.esri.arcgisruntime.internal.jni.LoadStatus2;
import com.esri.arcgisruntime.io.HttpResponseException;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.security.UserCredential;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PortalItemTest {

  private StandInServer server;
  private Portal portal;
  private PortalItem trails;

  @Before
  public void signInAndLoadTrails() throws Exception {
    server = StandInServer.start();
    portal = new Portal(server.url("/portal"));
    // The credential is set before the load because the private trails item cannot be loaded
    // anonymously.
    portal.setCredential(new UserCredential("ana", "ana-secret"));
    trails = new PortalItem(portal, "wm-trails");
    MobileMapPackageTest.loadAndWait(trails, false);
  }

  @After
  public void stopServer() {
    server.stop();
  }

  private byte[] serverFile(String name) throws Exception {
    // Reads a file under /server/portal on the test classpath; the thumbnail checks compare
    // fetched bytes with it.
    try (InputStream in = getClass().getResourceAsStream("/server/portal/" + name)) {
      return in.readAllBytes();
    }
  }

  @Test
  public void anItemLoadsItsJson() throws Exception {
    assertEquals(LoadStatus.LOADED, trails.getLoadStatus());
    assertEquals("Trails", trails.getTitle());
    assertEquals("Hiking trails of the park", trails.getDescription());
    assertEquals(PortalItem.Type.WEBMAP, trails.getType());
    assertEquals("Web Map", trails.getTypeName());
    assertEquals(List.of("ArcGIS Online", "Explorer Web Map"), trails.getTypeKeywords());
    assertEquals(PortalItem.Access.PRIVATE, trails.getAccess());
    assertEquals("ana", trails.getOwner());
    assertEquals("f-maps", trails.getFolderId());
    assertEquals("trails", trails.getName());
    assertEquals("<p>Free to use</p>", trails.getAccessAndUseConstraintsHtml());
    assertEquals(2048, trails.getSize());
    assertEquals(2, trails.getCommentCount());
    assertEquals(4, trails.getRatingCount());
    assertEquals(4.5f, trails.getAverageRating(), 0);
    assertEquals(120, trails.getViewCount());
    assertEquals("thumbnail/trails.png", trails.getThumbnailFileName());
    // scoreCompleteness has no typed getter, so it is read from the unknown JSON map, where
    // numbers come back as Number.
    assertEquals(78, ((Number) trails.getUnknownJson().get("scoreCompleteness")).intValue());

    // An item rebuilt from toJson is already LOADED, and nothing in the serialised form ends up in
    // its unsupported JSON.
    PortalItem copy = PortalItem.fromJson(trails.toJson(), portal);
    assertEquals(LoadStatus.LOADED, copy.getLoadStatus());
    assertEquals("Trails", copy.getTitle());
    assertTrue(copy.getUnsupportedJson().isEmpty());

    // an item the user may not see fails with the server's error
    PortalItem hidden = new PortalItem(new Portal(server.url("/portal")), "wm-trails");
    // A fresh Portal with no credential receives the server's refusal, which becomes the cause of
    // the load error.
    MobileMapPackageTest.loadAndWait(hidden, false);
    assertEquals(LoadStatus.FAILED_TO_LOAD, hidden.getLoadStatus());
    assertEquals("Token Required", hidden.getLoadError().getCause().getMessage());

    // a load cancelled while the item is fetched fails, breaks no thread, and loads when retried
    List<Throwable> uncaught = new CopyOnWriteArrayList<>();
    Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
    // The default handler collects exceptions thrown on any thread during the cancelled load. It
    // is restored before the list is checked, so a failing assertion still leaves the previous
    // handler in place.
    Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
    PortalItem cancelled = new PortalItem(portal, "wm-trails");
    cancelled.loadAsync();
    // Cancelling right after loadAsync hits the request while it is in flight, and the 500 ms
    // sleep lets the background work end before the status is read.
    cancelled.cancelLoad();
    Thread.sleep(500);
    assertEquals(LoadStatus.FAILED_TO_LOAD, cancelled.getLoadStatus());
    // Loading the same object a second time succeeds, so a cancelled load does not leave the item
    // stuck in a failed state.
    MobileMapPackageTest.loadAndWait(cancelled, true);
    assertEquals("Trails", cancelled.getTitle());
    Thread.setDefaultUncaughtExceptionHandler(given);
    assertEquals(List.of(), uncaught);
  }

  @Test
  public void aNewItemIsAWebMapOrAFeatureCollection() {
    // The last argument becomes the item's tags, which toJson writes as a JSON array.
    PortalItem map = new PortalItem(portal, PortalItem.Type.WEBMAP, "Plan", "A plan", "Plan",
        Arrays.asList("draft", "plan"));
    assertEquals(PortalItem.Type.WEBMAP, map.getType());
    assertEquals("Plan", map.getTitle());
    assertTrue(map.toJson(), map.toJson().contains("\"tags\":[\"draft\",\"plan\"]"));
    // A PDF item is rejected at construction with IllegalArgumentException.
    assertThrows(IllegalArgumentException.class,
        () -> new PortalItem(portal, PortalItem.Type.PDF, "Doc", null, null, null));
    // Calling fetchDataAsync on an unsaved item throws at call time, not through the returned
    // future.
    assertThrows(IllegalStateException.class, map::fetchDataAsync);
  }

  @Test
  public void anItemsDataThumbnailCommentsAndGroupsAreFetched() throws Exception {
    // try-with-resources closes the data stream, whose content is exactly the JSON the server
    // stores for the item.
    try (InputStream data = trails.fetchDataAsync().get(10, TimeUnit.SECONDS)) {
      assertEquals("{\"operationalLayers\":[],\"version\":\"2.1\"}", new String(data.readAllBytes(),
          StandardCharsets.UTF_8));
    }
    assertArrayEquals(serverFile("thumbnail/trails.png"), trails.fetchThumbnailAsync().get(10, TimeUnit.SECONDS));
    List<PortalItemComment> comments = trails.fetchCommentsAsync().get(10, TimeUnit.SECONDS);
    assertEquals("Great walks", comments.get(0).getComment());
    // The creation time is compared as epoch milliseconds, so time zones play no part.
    assertEquals(1700000600000L, comments.get(1).getCreated().getTimeInMillis());
    // The trails item starts unshared, so it has no groups to list.
    assertTrue(trails.fetchGroupsAsync().get(10, TimeUnit.SECONDS).getAdmins().isEmpty());
    // admin's Streets is shared with Basemaps, a group ana is not in
    assertEquals("Basemaps", new PortalItem(portal, "wm-streets").fetchGroupsAsync().get(10, TimeUnit.SECONDS)
        .getOthers().get(0).getTitle());
  }

  @Test
  public void theOwnerUpdatesAndSharesTheItem() throws Exception {
    // signed in, the owner finds the private item
    assertEquals("wm-trails", portal.findItemsAsync(new PortalQueryParameters("title:Trails"))
        .get(10, TimeUnit.SECONDS).getResults().get(0).getInternal().getItemId());
    // setTitle only changes the local object; updateItemPropertiesAsync sends it, and the server's
    // copy confirms the write.
    trails.setTitle("Park Trails");
    trails.updateItemPropertiesAsync().get(10, TimeUnit.SECONDS);
    // updateDataAsync replaces the item's stored data, and the reload at the end looks for the new
    // 2.2 version.
    trails.updateDataAsync("{\"operationalLayers\":[],\"version\":\"2.2\"}").get(10, TimeUnit.SECONDS);
    assertEquals("Park Trails", server.portal.item("wm-trails").get("title").getAsString());

    PortalGroup team = portal.findGroupsAsync(new PortalQueryParameters("title:Team")).get(10, TimeUnit.SECONDS)
        .getResults().get(0);
    PortalGroup basemaps = portal.findGroupsAsync(new PortalQueryParameters("title:Basemaps"))
        .get(10, TimeUnit.SECONDS).getResults().get(0);
    // ana is a member of Team only, so only that share succeeds
    assertEquals(List.of(team), trails.shareWithGroupsAsync(Arrays.asList(team, basemaps)).get(10, TimeUnit.SECONDS));
    // A share that succeeds for even one group raises the access level to SHARED.
    assertEquals(PortalItem.Access.SHARED, trails.getAccess());
    assertEquals("Team", trails.fetchGroupsAsync().get(10, TimeUnit.SECONDS).getAdmins().get(0).getTitle());
    // shareWithAsync(true, false) makes the item PUBLIC. Unsharing Team returns Team as the group
    // it was removed from. After sharing again, unshareAsync drops every share, and access falls
    // back to PRIVATE.
    trails.shareWithAsync(true, false).get(10, TimeUnit.SECONDS);
    assertEquals(PortalItem.Access.PUBLIC, trails.getAccess());
    assertEquals(List.of(team), trails.unshareGroupsAsync(List.of(team)).get(10, TimeUnit.SECONDS));
    trails.shareWithGroupsAsync(List.of(team)).get(10, TimeUnit.SECONDS);
    trails.unshareAsync().get(10, TimeUnit.SECONDS);
    assertEquals(PortalItem.Access.PRIVATE, trails.getAccess());

    // reloaded, the item shows what the server now holds
    PortalItem reloaded = new PortalItem(portal, "wm-trails");
    MobileMapPackageTest.loadAndWait(reloaded, false);
    assertEquals("Park Trails", reloaded.getTitle());
    try (InputStream data = reloaded.fetchDataAsync().get(10, TimeUnit.SECONDS)) {
      assertTrue(new String(data.readAllBytes(), StandardCharsets.UTF_8).contains("2.2"));
    }
  }

  @Test
  public void theEnginesRequestsForAnItemAreAnsweredByIt() throws Exception {
    // createFromInternal wraps the loaded item's engine object; the wrapper reads the same title
    // and gives a portal with the same URI.
    PortalItem wrapper = PortalItem.createFromInternal(trails.getInternal());
    assertEquals("Trails", wrapper.getTitle());
    assertEquals(portal.getUri(), wrapper.getPortal().getUri());
    CoreLoadableImage thumbnail = trails.getInternal().getThumbnail();
    CountDownLatch done = new CountDownLatch(1);
    // The engine thumbnail reports completion through a done listener rather than a future, so a
    // latch waits up to 10 seconds for it.
    thumbnail.setDoneLoadingListener(error -> done.countDown());
    thumbnail.load();
    assertTrue(done.await(10, TimeUnit.SECONDS));
    assertEquals(LoadStatus2.LOADED, thumbnail.getLoadStatus());
    // The engine image's encoded bytes must match the file the server holds.
    assertArrayEquals(serverFile("thumbnail/trails.png"), thumbnail.getImage().getEncodedBuffer().getBytes());
    // An item not yet saved has no thumbnail file name.
    assertNull(new PortalItem(portal, PortalItem.Type.WEBMAP, "New", null, null, null).getThumbnailFileName());
  }

  @Test
  public void anItemIsLoadedBeforeItsUpdate() throws Exception {
    Portal anonymous = new Portal(server.url("/portal"));
    // Without a credential, updating the hidden item fails during the load it needs first, so the
    // HTTP error sits two causes deep, with status 499.
    ExecutionException hidden = assertThrows(ExecutionException.class, () -> new PortalItem(anonymous, "wm-trails")
        .updateItemPropertiesAsync().get(10, TimeUnit.SECONDS));
    assertEquals(499, ((HttpResponseException) hidden.getCause().getCause()).getStatusCode());
    ExecutionException data = assertThrows(ExecutionException.class, () -> new PortalItem(anonymous, "wm-trails")
        .updateDataAsync("{\"version\":\"2.1\"}").get(10, TimeUnit.SECONDS));
    assertEquals(499, ((HttpResponseException) data.getCause().getCause()).getStatusCode());
    // The parks item loads anonymously, so its update reaches the server, and the 403 refusal sits
    // only one cause deep.
    ExecutionException others = assertThrows(ExecutionException.class, () -> new PortalItem(anonymous, "wm-parks")
        .updateItemPropertiesAsync().get(10, TimeUnit.SECONDS));
    assertEquals(403, ((HttpResponseException) others.getCause()).getStatusCode());
    // A fresh, unloaded item updated by the owner is loaded first, so the server keeps the title
    // "Trails" instead of losing it.
    new PortalItem(portal, "wm-trails").updateItemPropertiesAsync().get(10, TimeUnit.SECONDS);
    assertEquals("Trails", server.portal.item("wm-trails").get("title").getAsString());
  }
}

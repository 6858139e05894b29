/*
 * Tests Portal loading, authentication, login-type lookup, gallery queries, paged searches and raw
 * requests against a local HTTP server started before each test. The loaded helper builds a
 * portal, sets a credential if one is given, and waits for the load whether it succeeds or fails,
 * so tests can then read the status or the error. The challenge handler belongs to
 * AuthenticationManager as a whole, so teardown clears it after stopping the server; otherwise one
 * test's handler would answer the next test's challenges.
 */
package com.esri.arcgisruntime.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Basemap;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.security.AuthenticationChallenge;
import com.esri.arcgisruntime.security.AuthenticationChallengeResponse;
import com.esri.arcgisruntime.security.AuthenticationManager;
import com.esri.arcgisruntime.security.Credential;
import com.esri.arcgisruntime.security.UserCredential;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PortalTest {

  private StandInServer server;

  @Before
  public void startServer() throws Exception {
    server = StandInServer.start();
  }

  @After
  public void stopServer() {
    server.stop();
    AuthenticationManager.setAuthenticationChallengeHandler(null);
  }

  private Portal loaded(boolean loginRequired, Credential credential) throws Exception {
    // The URL is given a trailing slash here, and the first test expects getUri without it, so the
    // portal trims the slash.
    Portal portal = new Portal(server.url("/portal") + "/", loginRequired);
    if (credential != null) {
      portal.setCredential(credential);
    }
    MobileMapPackageTest.loadAndWait(portal, false);
    return portal;
  }

  private static <T> List<String> titles(List<T> results) {
    List<String> titles = new ArrayList<>();
    for (T result : results) {
      // Any result that is not a PortalItem is cast to PortalGroup, so the helper serves only
      // those two result types.
      titles.add(result instanceof PortalItem ? ((PortalItem) result).getTitle() : ((PortalGroup) result).getTitle());
    }
    return titles;
  }

  @Test
  public void aPortalLoadsAnonymouslyAndSignedIn() throws Exception {
    Portal anonymous = loaded(false, null);
    assertEquals(LoadStatus.LOADED, anonymous.getLoadStatus());
    assertEquals(server.url("/portal"), anonymous.getUri());
    // The sharing URL is the portal URI with /sharing/rest appended.
    assertEquals(server.url("/portal/sharing/rest"), anonymous.getSharingUrl());
    assertEquals("org1", anonymous.getPortalInfo().getOrganizationId());
    assertEquals(PortalInfo.Access.PUBLIC, anonymous.getPortalInfo().getAccess());
    assertEquals(Portal.Mode.MULTI_TENANT, anonymous.getPortalInfo().getPortalMode());
    assertNull(anonymous.getUser());

    List<Credential> changes = new CopyOnWriteArrayList<>();
    Portal signedIn = new Portal(server.url("/portal"), true);
    // The listener is registered before setCredential so that call's change is caught; exactly one
    // event is expected, carrying the same credential instance.
    signedIn.addCredentialChangedListener(event -> changes.add(event.getCredential()));
    UserCredential credential = new UserCredential("ana", "ana-secret");
    signedIn.setCredential(credential);
    MobileMapPackageTest.loadAndWait(signedIn, false);
    assertEquals(LoadStatus.LOADED, signedIn.getLoadStatus());
    assertEquals("Ana Lopez", signedIn.getUser().getFullName());
    assertEquals(1, changes.size());
    assertSame(credential, changes.get(0));
  }

  @Test
  public void aWrongPasswordOrNoAnswerToAChallengeFailsTheLoad() throws Exception {
    Portal wrong = loaded(false, new UserCredential("ana", "guess"));
    assertEquals(LoadStatus.FAILED_TO_LOAD, wrong.getLoadStatus());
    // With a wrong password the load fails, and the server's message is the cause of the load
    // error.
    assertEquals("Invalid username or password.", wrong.getLoadError().getCause().getMessage());

    // without challenges, a portal that requires a login fails at once
    Portal unasked = new Portal(server.url("/portal"), true);
    RequestConfiguration configuration = new RequestConfiguration();
    // With challenges turned off, a portal that requires login cannot ask for credentials and
    // fails at once; getRequestConfiguration returns the very object that was set.
    configuration.setIssueAuthenticationChallenge(false);
    unasked.setRequestConfiguration(configuration);
    assertSame(configuration, unasked.getRequestConfiguration());
    MobileMapPackageTest.loadAndWait(unasked, false);
    assertEquals("Token Required", unasked.getLoadError().getCause().getMessage());

    // with them, the app's handler answers with a credential
    List<AuthenticationChallenge.Type> challenges = new CopyOnWriteArrayList<>();
    // The handler records each challenge type and answers with a valid credential, which the
    // loaded portal then keeps as its own.
    AuthenticationManager.setAuthenticationChallengeHandler(challenge -> {
      challenges.add(challenge.getType());
      return new AuthenticationChallengeResponse(AuthenticationChallengeResponse.Action.CONTINUE_WITH_CREDENTIAL,
          new UserCredential("ana", "ana-secret"));
    });
    Portal asked = loaded(true, null);
    assertEquals(LoadStatus.LOADED, asked.getLoadStatus());
    assertEquals("ana", asked.getCredential().getUsername());
    assertEquals(AuthenticationChallenge.Type.USER_CREDENTIAL_CHALLENGE, challenges.get(0));
  }

  @Test
  public void theLoginTypeOfAUrlComesFromItsServer() throws Exception {
    // The server behind each URL decides its login type: OAuth at /portal, username and password
    // at /web.
    assertEquals(Portal.LoginType.OAUTH,
        Portal.fetchLoginTypeForUrlAsync(server.url("/portal")).get(10, TimeUnit.SECONDS));
    assertEquals(Portal.LoginType.USERNAME_PASSWORD,
        Portal.fetchLoginTypeForUrlAsync(server.url("/web")).get(10, TimeUnit.SECONDS));
  }

  @Test
  public void galleriesComeFromThePortalsQueries() throws Exception {
    Portal portal = new Portal(server.url("/portal"));
    // The portal is not loaded explicitly and has no credential before these anonymous fetches.
    List<Basemap> basemaps = portal.fetchBasemapsAsync().get(10, TimeUnit.SECONDS);
    assertEquals(2, basemaps.size());
    assertEquals(List.of("Featured", "Team"), titles(portal.fetchFeaturedGroupsAsync().get(10, TimeUnit.SECONDS)));
    assertEquals(List.of("Parks"), titles(portal.fetchFeaturedItemsAsync().get(10, TimeUnit.SECONDS)));
    assertEquals(List.of("City Guide"), titles(portal.fetchHomePageFeaturedContentAsync().get(10, TimeUnit.SECONDS)));
  }

  @Test
  public void searchesPageThroughTheResults() throws Exception {
    Portal portal = new Portal(server.url("/portal"));
    // Pages hold two results and start indexes count from 1, so five results give pages starting
    // at 1, 3 and 5. The third page holds only City Guide and has no next parameters.
    PortalQueryResultSet<PortalItem> first = portal.findItemsAsync(new PortalQueryParameters("owner:admin", 2))
        .get(10, TimeUnit.SECONDS);
    assertEquals(5, first.getTotalResults());
    assertEquals(List.of("Streets", "Imagery"), titles(first.getResults()));
    assertEquals(3, first.getNextQueryParameters().getStartIndex());
    PortalQueryResultSet<PortalItem> last = portal.findItemsAsync(
        portal.findItemsAsync(first.getNextQueryParameters()).get(10, TimeUnit.SECONDS).getNextQueryParameters())
        .get(10, TimeUnit.SECONDS);
    assertEquals(List.of("City Guide"), titles(last.getResults()));
    assertNull(last.getNextQueryParameters());
    // a private item is found by its owner only
    assertEquals(0, portal.findItemsAsync(new PortalQueryParameters("title:Trails")).get(10, TimeUnit.SECONDS)
        .getTotalResults());

    PortalQueryResultSet<PortalGroup> groups = portal.findGroupsAsync(new PortalQueryParameters("owner:admin"))
        .get(10, TimeUnit.SECONDS);
    assertEquals(List.of("Basemaps", "Featured", "Home"), titles(groups.getResults()));
  }

  @Test
  public void requestsOfAnyUrlCarryThePortalsCredential() throws Exception {
    Portal portal = loaded(false, new UserCredential("ana", "ana-secret"));
    // Both the GET and the POST reach endpoints that answer only for the signed-in user, which
    // shows the portal's credential is attached even to URLs passed in whole.
    String user = portal.sendRequestAsync(server.url("/portal/sharing/rest/community/self?f=json"))
        .get(10, TimeUnit.SECONDS);
    assertTrue(user, user.contains("\"fullName\":\"Ana Lopez\""));
    String trails = portal.postRequestAsync(server.url("/portal/sharing/rest/content/items/wm-trails?f=json"))
        .get(10, TimeUnit.SECONDS);
    assertTrue(trails, trails.contains("\"title\":\"Trails\""));
    // createFromInternal returns the existing Portal for its engine object rather than a new
    // wrapper.
    assertSame(portal, Portal.createFromInternal(portal.getInternal()));
  }
}

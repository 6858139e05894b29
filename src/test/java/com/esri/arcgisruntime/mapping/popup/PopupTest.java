/*
 * Checks popups and PopupManager against a park feature on a feature service served by
 * StandInServer. Before each test the locale is fixed to US and the server is started. A feature
 * with objectid 9 is then added to the raw JSON of the first Parks layer, queried back as meadow
 * and wrapped in a manager; after each test the server stops. Tests read field facts and formatted
 * values, and edit through the manager with validation, cancel and finish. They also change the
 * feature type through templates and fetch, add and delete attachments. Saved results are checked
 * by querying the service again through query.
 */
package com.esri.arcgisruntime.mapping.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.ArcGISFeature;
import com.esri.arcgisruntime.data.CodedValueDomain;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureTemplate;
import com.esri.arcgisruntime.data.Field;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.data.RangeDomain;
import com.esri.arcgisruntime.data.ServiceFeatureTable;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.mapping.MobileMapPackageTest;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystem;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PopupTest {

  private StandInServer server;
  /**
   * The first layer's JSON as the server holds it; changing it here, as the attachment test does,
   * changes what the service returns.
   */
  private JsonObject layer;
  private ArcGISFeature meadow;
  private PopupManager manager;

  @Before
  public void putAParkOnTheService() throws Exception {
    // Fixes the default locale so that number and date formatting give the US forms the tests
    // expect, such as 1,234.50 and 06/01/2010.
    Locale.setDefault(Locale.US);
    server = StandInServer.start();
    layer = server.features.services.getAsJsonObject("Parks").getAsJsonArray("layers").get(0).getAsJsonObject();
    // edited is set to 300000 ms (five minutes) before the current time, which yields the edit
    // summary "Edited by ann 5 minutes ago".
    layer.getAsJsonArray("features").add(JsonParser.parseString("{\"attributes\": {\"objectid\": 9, \"name\": "
        + "\"Meadow\", \"kind\": \"city\", \"area\": 1234.5, \"status\": 2, \"rating\": 2, \"editor\": \"ann\", "
        + "\"edited\": " + (ShadowSystem.currentTimeMillis() - 300000) + "}, \"geometry\": {\"x\": 1500, \"y\": 2500}}"));
    meadow = query("objectid = 9");
    manager = new PopupManager(RuntimeEnvironment.getApplication(), new Popup(meadow));
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /**
   * Builds and loads a new layer on each call, so the result reflects the service's current data.
   * Returns the first selected feature, or null when nothing matches the where clause.
   */
  private ArcGISFeature query(String where) throws Exception {
    FeatureLayer parks = new FeatureLayer(
        new ServiceFeatureTable(server.url("/arcgis/rest/services/Parks/FeatureServer/0")));
    MobileMapPackageTest.loadAndWait(parks, false);
    QueryParameters query = new QueryParameters();
    query.setWhereClause(where);
    for (Feature feature : parks.selectFeaturesAsync(query, FeatureLayer.SelectionMode.NEW).get(10, TimeUnit.SECONDS)) {
      return (ArcGISFeature) feature;
    }
    return null;
  }

  /**
   * Looks up the name among the current manager's displayed fields and returns null when none
   * matches; once the manager is replaced, lookups use the new one.
   */
  private PopupField field(String name) {
    for (PopupField field : manager.getDisplayedFields()) {
      if (field.getFieldName().equals(name)) {
        return field;
      }
    }
    return null;
  }

  @Test
  public void popupResolvesTokensOfTheDefaultOrGivenDefinition() {
    Popup popup = new Popup(meadow);
    // The default definition's title is the token {name}, resolved against the feature's name
    // attribute.
    assertEquals("{name}", popup.getPopupDefinition().getTitle());
    assertEquals("Meadow", popup.getTitle());
    PopupDefinition definition = new PopupDefinition();
    definition.setTitle("{name} ({kind})");
    definition.setDescription("{area} ha");
    Popup given = new Popup(meadow, definition);
    assertEquals("Meadow (city)", given.getTitle());
    // Each token is replaced by the raw attribute value, so "{area} ha" becomes "1234.5 ha",
    // without the grouping and two decimals that getFormattedValue applies.
    assertEquals("1234.5 ha", given.getDescription());
    assertEquals(0xff008000, ((SimpleMarkerSymbol) popup.getSymbol()).getColor());
  }

  @Test
  public void managerTellsTheFieldsAndTheirFacts() {
    List<String> displayed = new ArrayList<>();
    manager.getDisplayedFields().forEach(field -> displayed.add(field.getFieldName()));
    // planted is displayed although the added feature gives it no value; eight fields are
    // displayed and six of them are editable.
    assertEquals(List.of("name", "kind", "area", "status", "rating", "editor", "edited", "planted"), displayed);
    assertEquals(6, manager.getEditableFields().size());
    assertEquals(Field.Type.SHORT, manager.getFieldType(field("status")));
    assertEquals(12, manager.getMaxLength(field("name")));
    assertFalse(manager.isNullable(field("name")));
    assertTrue(manager.isFeatureType(field("kind")));
    assertEquals(3, ((Number) ((RangeDomain) manager.getDomain(field("rating"))).getMaxValue()).intValue());
    // Index 1 of the status coded values is named Closed, the same name that the stored status 2
    // formats to.
    assertEquals("Closed", ((CodedValueDomain) manager.getDomain(field("status"))).getCodedValues().get(1).getName());
    assertEquals(2, manager.getFeatureTypes().size());
  }

  @Test
  public void valuesAreFormattedForTheirFields() {
    assertEquals("1,234.50", manager.getFormattedValue(field("area")));
    assertEquals("Closed", manager.getFormattedValue(field("status")));
    assertEquals("City park", manager.getFormattedValue(field("kind")));
    assertEquals("Meadow", manager.getTitle());
    assertNull(manager.getCustomHtmlDescription());
  }

  @Test
  public void editsAreValidatedAndCancelled() {
    List<Boolean> validity = new ArrayList<>();
    manager.setGeoElementValidityChangedListener(event -> validity.add(event.getSource().isGeoElementValid()));
    assertTrue(manager.startEditing());
    // 4 lies outside the rating range of 1 to 3 given by the validation text, so updateValue
    // returns an error instead of null; an empty name and a name longer than the 12-character
    // limit are refused too.
    assertEquals(11002, manager.updateValue(4, field("rating")).getErrorCode());
    assertEquals("The value must be between 1 and 3.", manager.getRangeDomainValidationText(field("rating")));
    assertEquals(11001, manager.updateValue("", field("name")).getErrorCode());
    assertEquals(11003, manager.updateValue("Much too long a name", field("name")).getErrorCode());
    assertFalse(manager.isGeoElementValid());
    // Three failing updates record only one false, so the listener fires when validity changes,
    // not on every update.
    assertEquals(List.of(false), validity);
    manager.cancelEditing();
    assertFalse(manager.isEditing());
    assertTrue(manager.isGeoElementValid());
    // Cancelling restores validity, which fires true, and leaves the feature's name and rating as
    // they were.
    assertEquals(List.of(false, true), validity);
    assertEquals("Meadow", meadow.getAttributes().get("name"));
    assertEquals(2, ((Number) meadow.getAttributes().get("rating")).intValue());
  }

  @Test
  public void finishingSavesAValidFeatureAndRefusesAnInvalidOne() throws Exception {
    manager.startEditing();
    manager.updateValue(9, field("rating"));
    // When the feature is invalid, finishEditingAsync completes with an error rather than failing
    // the future, and the values can still be corrected and finished again.
    ArcGISRuntimeException refused = manager.finishEditingAsync().get(10, TimeUnit.SECONDS);
    assertEquals(11000, refused.getErrorCode());
    manager.updateValue(3, field("rating"));
    manager.updateValue("Glade", field("name"));
    // A null result means the save succeeded, and a fresh query then finds the new name Glade.
    assertNull(manager.finishEditingAsync().get(10, TimeUnit.SECONDS));
    assertFalse(manager.isEditing());
    ArcGISFeature saved = query("name = 'Glade'");
    assertEquals(3, ((Number) saved.getAttributes().get("rating")).intValue());
  }

  @Test
  public void aClearedValueIsSaved() throws Exception {
    manager.startEditing();
    // area can be set to null, and the null is saved to the service.
    assertNull(manager.updateValue(null, field("area")));
    assertNull(manager.finishEditingAsync().get(10, TimeUnit.SECONDS));
    assertNull(query("objectid = 9").getAttributes().get("area"));
  }

  @Test
  public void datesAreCalendarsValidatedSavedAndFormatted() throws Exception {
    manager.startEditing();
    // A date in 2050 is refused with the same error code as the out-of-range rating.
    assertEquals(11002, manager.updateValue(new GregorianCalendar(2050, 0, 1), field("planted")).getErrorCode());
    // GregorianCalendar months count from zero, so 5 is June and this is 1 June 2010.
    Calendar planted = new GregorianCalendar(2010, 5, 1);
    assertNull(manager.updateValue(planted, field("planted")));
    assertNull(manager.finishEditingAsync().get(10, TimeUnit.SECONDS));
    ArcGISFeature saved = query("objectid = 9");
    assertEquals(planted.getTimeInMillis(), ((Calendar) saved.getAttributes().get("planted")).getTimeInMillis());
    // A new manager is built on the saved feature, so the formatted date comes from the stored
    // data.
    manager = new PopupManager(RuntimeEnvironment.getApplication(), new Popup(saved));
    assertEquals("06/01/2010", manager.getFormattedValue(field("planted")));
  }

  @Test
  public void aTemplateChangesTheFeatureType() {
    FeatureTemplate reserve = manager.getFeatureTypes().get(1).getTemplates().get(0);
    List<Object> changed = new ArrayList<>();
    manager.setFeatureTypeChangedListener(changed::add);
    manager.startEditing();
    // KEEP_VALUES switches kind to nature and keeps status 2, but rating becomes null, and the
    // feature type listener fires once.
    assertNull(manager.updateValue(reserve, PopupManager.FeatureTypeChangeMode.KEEP_VALUES));
    assertEquals("nature", meadow.getAttributes().get("kind"));
    assertEquals(2, ((Number) meadow.getAttributes().get("status")).intValue());
    assertNull(meadow.getAttributes().get("rating"));
    assertEquals(1, changed.size());
    FeatureTemplate city = manager.getFeatureTypes().get(0).getTemplates().get(0);
    // Asking whether a change needs notification does not fire the listener, so the count stays at
    // 1.
    assertTrue(manager.doesChangeRequireNotification(city));
    assertEquals(1, changed.size());
    // RESET_TO_DEFAULTS replaces status with the city template's value, 1.
    assertNull(manager.updateValue(city, PopupManager.FeatureTypeChangeMode.RESET_TO_DEFAULTS));
    assertEquals(1, ((Number) meadow.getAttributes().get("status")).intValue());
  }

  @Test
  public void cancelRestoresTheFeatureType() {
    manager.startEditing();
    manager.updateValue(manager.getFeatureTypes().get(1).getTemplates().get(0),
        PopupManager.FeatureTypeChangeMode.KEEP_VALUES);
    manager.cancelEditing();
    // After cancelling, the rating domain again reports a maximum of 3, as it does for the
    // original feature type.
    assertEquals(3, ((Number) ((RangeDomain) manager.getDomain(field("rating"))).getMaxValue()).intValue());
  }

  @Test
  public void flagsAndEditSummaryFollowTheTable() {
    assertTrue(manager.isAllowEdit());
    assertFalse(manager.isAllowDelete());
    assertTrue(manager.isAllowEditGeometry());
    assertTrue(manager.isShowAttachments());
    assertEquals("Edited by ann 5 minutes ago", manager.getEditSummary());
    // Related records are not offered, and the call throws UnsupportedOperationException.
    assertThrows(UnsupportedOperationException.class, manager::getRelatedRecords);
  }

  @Test
  public void attachmentsLoadAsImagesAndAreAddedWhenEditingFinishes() throws Exception {
    // An 8 by 8 red bitmap compressed to PNG serves as an image attachment, and its byte count is
    // stored as the attachment size.
    Bitmap square = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
    square.eraseColor(Color.RED);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    square.compress(Bitmap.CompressFormat.PNG, 100, png);
    // Attachments are keyed by object id, so "9" attaches this image to meadow.
    layer.getAsJsonObject("attachments").add("9", JsonParser.parseString("[{\"id\": 1, \"name\": \"view.png\", "
        + "\"contentType\": \"image/png\", \"size\": " + png.size() + ", \"data\": \""
        + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}]"));
    PopupAttachmentManager attachments = manager.getAttachmentManager();
    PopupAttachment view = attachments.fetchAttachmentsAsync().get(10, TimeUnit.SECONDS).get(0);
    assertEquals(PopupAttachment.Type.IMAGE, view.getType());
    assertEquals(PopupAttachment.EditState.ORIGINAL, view.getEditState());
    // Loading the attachment writes its data to a file whose length equals the PNG size.
    MobileMapPackageTest.loadAndWait(view, false);
    assertEquals(png.size(), new File(view.getFilePath()).length());
    // The thumbnail is made at the requested 4 by 4, while the full image keeps the original 8
    // pixels.
    assertEquals(4, view.createThumbnailAsync(4, 4).get(10, TimeUnit.SECONDS).getWidth());
    assertEquals(8, view.createFullImageAsync().get(10, TimeUnit.SECONDS).getHeight());

    manager.startEditing();
    attachments.addAttachment(new byte[] {1, 2}, "text/plain", "a.txt");
    // Cancelling discards the pending a.txt, so only the original attachment remains.
    manager.cancelEditing();
    assertEquals(1, attachments.fetchAttachmentsAsync().get(10, TimeUnit.SECONDS).size());
    manager.startEditing();
    attachments.addAttachment(new byte[] {1, 2}, "text/plain", "b.txt");
    attachments.deleteAttachment(view);
    assertNull(manager.finishEditingAsync().get(10, TimeUnit.SECONDS));
    // Finishing applies both pending changes: b.txt is added and view.png deleted, which leaves
    // one attachment on the service.
    assertEquals("b.txt", meadow.fetchAttachmentsAsync().get(10, TimeUnit.SECONDS).get(0).getName());
    assertEquals(1, layer.getAsJsonObject("attachments").getAsJsonArray("9").size());
  }
}

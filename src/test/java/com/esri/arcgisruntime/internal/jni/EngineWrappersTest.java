/*
 * Checks the wrappers around engine handles against the engine classes imported here. Load
 * settings keep their modes, and license info survives a JSON round trip. License checks and the
 * held license report fixed values, and line-of-sight styling and visibility changes pass through
 * the wrapper. The engine keeps its objects in a handle table, which two of these tests read or
 * fill directly.
 */
package com.esri.arcgisruntime.internal.jni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import engine.ShadowCoreLicense;
import engine.ShadowCoreLineOfSight;
import engine.Handles;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EngineWrappersTest {

  @Test
  public void loadSettingsKeepTheirModesAndSymbologyFlag() {
    CoreLoadSettings settings = new CoreLoadSettings();
    settings.setPreferredPointFeatureRenderingMode(FeatureRenderingMode.STATIC);
    settings.setPreferredPolygonFeatureRenderingMode(FeatureRenderingMode.DYNAMIC);
    settings.setPreferredPolylineFeatureRenderingMode(FeatureRenderingMode.AUTOMATIC);
    settings.setUseAdvancedSymbology(false);
    assertEquals(FeatureRenderingMode.STATIC, settings.getPreferredPointFeatureRenderingMode());
    assertEquals(FeatureRenderingMode.DYNAMIC, settings.getPreferredPolygonFeatureRenderingMode());
    assertEquals(FeatureRenderingMode.AUTOMATIC, settings.getPreferredPolylineFeatureRenderingMode());
    assertFalse(settings.isUseAdvancedSymbology());
    // a wrapper of a handle the engine gave makes no load settings of its own
    long first = new CoreLoadSettings().getHandle();
    assertEquals(FeatureRenderingMode.STATIC,
        CoreLoadSettings.fromHandle(settings.getHandle()).getPreferredPointFeatureRenderingMode());
    long last = new CoreLoadSettings().getHandle();
    for (long handle = first + 1; handle < last; handle++) {
      assertFalse(engine.Handles.get(handle) instanceof engine.ShadowCoreLoadSettings.Settings);
    }
  }

  @Test
  public void licenseInfoRoundTripsItsJson() {
    String json = "{\"level\":\"standard\",\"extensions\":[\"spatialanalysis\"]}";
    String written = CoreLicenseInfo.fromJSON(json).toJSON();
    assertTrue(written.contains("\"standard\"") && written.contains("\"spatialanalysis\""));
    // Writing, reading back and writing again must give the same text, so toJSON output is stable
    // under its own parsing.
    assertEquals(written, CoreLicenseInfo.fromJSON(written).toJSON());
  }

  @Test
  public void theEngineRefusesEveryLicenceItChecksAndKeepsItsOwn() {
    CoreLicenseResult result = CoreLicenseResult.fromHandle(
        ShadowCoreLicense.checkLicense("runtimestandard,101,rud000000000,none,XXXXXXXX", Arrays.asList("analysis")));
    assertEquals(LicenseStatus.INVALID, result.getLicenseStatus());
    // One extension was asked for, so the extension status collection has one entry.
    assertEquals(1, result.getExtensionsStatus().getSize());

    CoreLicense license = CoreLicense.fromHandle(ShadowCoreLicense.heldLicense());
    assertEquals(LicenseLevel.DEVELOPER, license.getLicenseLevel());
    assertEquals(LicenseType.DEVELOPER, license.getLicenseType());
    assertTrue(license.isPermanent());
    assertNull(license.getExpiry());
  }

  @Test
  public void lineOfSightKeepsItsStylingAndReportsVisibilityWhileRegistered() {
    // Line width and visible colour are set through static calls with no instance, and they are
    // read back the same way.
    CoreLineOfSight.setLineWidth(3);
    CoreLineOfSight.setVisibleColor(new CoreColor(0xFF0000FF));
    assertEquals(3, CoreLineOfSight.getLineWidth(), 0);
    assertEquals(0xFF0000FF, CoreLineOfSight.getVisibleColor().getARGB());

    long engineHandle = Handles.put(new ShadowCoreLineOfSight.LineOfSight());
    // The anonymous subclass sets the inherited handle field in an instance initializer. This
    // points the wrapper at the line of sight already placed in the handle table, instead of a new
    // one.
    CoreLineOfSight lineOfSight = new CoreLineOfSight() {
      {
        handle = engineHandle;
      }
    };
    List<TargetVisibility> seen = new ArrayList<>();
    TargetVisibilityChangedListener listener = seen::add;
    lineOfSight.setTargetVisibilityChangedListener(listener);
    ShadowCoreLineOfSight.setTargetVisibility(engineHandle, TargetVisibility.OBSTRUCTED.getValue());
    assertEquals(TargetVisibility.OBSTRUCTED, lineOfSight.getTargetVisibility());
    // After the listener is cleared, the later VISIBLE change must not reach it, so seen holds
    // only OBSTRUCTED.
    lineOfSight.setTargetVisibilityChangedListener(null);
    ShadowCoreLineOfSight.setTargetVisibility(engineHandle, TargetVisibility.VISIBLE.getValue());
    assertEquals(Arrays.asList(TargetVisibility.OBSTRUCTED), seen);
  }
}

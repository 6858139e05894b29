package com.esri.arcgisruntime;

import static org.junit.Assert.assertEquals;

import com.esri.arcgisruntime.internal.jni.CoreSpatialReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void smoke() {
    assertEquals(4326, new CoreSpatialReference(4326).getWKID());
    assertEquals("Clear", RuntimeEnvironment.getApplication().getString(R.string.arcgisruntime_sketcheditor_callout_clear));
  }
}

package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.jni.CoreLicense;
import com.esri.arcgisruntime.internal.jni.LicenseLevel;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import com.esri.arcgisruntime.portal.Portal;
import com.esri.arcgisruntime.portal.PortalItem;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.concurrent.CountDownLatch;

/**
 * Checks made before a portal operation: that the portal or item is loaded (loading it and waiting, on the
 * calling thread, if not), and that the licence allows editing.
 */
public final class PortalLoadChecks {

  private PortalLoadChecks() {
  }

  public static void requirePortalLoaded(Portal portal) throws IOException {
    requireLoaded(portal);
  }

  public static void requireItemLoaded(PortalItem portalItem) throws IOException {
    requireLoaded(portalItem);
  }

  /**
   * @throws IllegalStateException if the licence the engine holds is Lite, which may not edit portal content
   */
  public static void checkEditingAllowed() {
    if (CoreLicense.getLicense().getLicenseLevel() == LicenseLevel.LITE) {
      throw new IllegalStateException("Editing portal content needs a licence level of Basic or higher");
    }
  }

  /**
   * Loads the loadable if needed and waits for the load to end; a failed load throws its error.
   */
  private static void requireLoaded(Loadable loadable) throws IOException {
    if (loadable.getLoadStatus() != LoadStatus.LOADED) {
      CountDownLatch done = new CountDownLatch(1);
      loadable.addDoneLoadingListener(done::countDown);
      loadable.loadAsync();
      try {
        done.await();
      } catch (InterruptedException e) {
        throw new InterruptedIOException("Interrupted while loading");
      }
      if (loadable.getLoadStatus() != LoadStatus.LOADED) {
        throw loadable.getLoadError();
      }
    }
  }
}

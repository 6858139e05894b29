package com.esri.arcgisruntime.internal.wrappers.popup;

import com.esri.arcgisruntime.internal.h.JavaCorePortal;

/**
 * The Java-side load of a popup attachment's data: load raises a request whose work reports its end with finishLoad.
 */
public final class CorePopupAttachment extends JavaCorePortal {

  /**
   * Ends the load: loaded when error is null, else failed with it.
   */
  public void finishLoad(Throwable error) {
    finishLoading(error);
  }
}

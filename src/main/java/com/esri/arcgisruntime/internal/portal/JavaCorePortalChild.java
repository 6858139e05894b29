package com.esri.arcgisruntime.internal.portal;

import com.esri.arcgisruntime.internal.concurrent.TaskExecutor;
import com.esri.arcgisruntime.internal.h.JavaCorePortal;

/**
 * The Java-side load of a portal item: it loads its portal first; once the portal is loaded it raises its request,
 * whose work reports the outcome with finishLoading, else it fails with the portal's error. Only a load that ends
 * on its own (the portal failed, or the load was cancelled) tells the done-loading listener: the work that calls
 * finishLoading answers for itself.
 */
public final class JavaCorePortalChild extends JavaCorePortal {

  private JavaCorePortal mJavaCorePortal;

  public void setJavaCorePortal(JavaCorePortal javaCorePortal) {
    mJavaCorePortal = javaCorePortal;
  }

  @Override
  protected void raise() {
    TaskExecutor.getInstance().execute(new Runnable() {
      @Override
      public void run() {
        try {
          mJavaCorePortal.load();
          mJavaCorePortal.awaitLoadEnd();
        } catch (InterruptedException e) {
          end(e, true);
          return;
        }
        Throwable portalError = mJavaCorePortal.getError();
        if (portalError != null) {
          end(portalError, true);
        } else {
          JavaCorePortalChild.super.raise();
        }
      }
    });
  }

  @Override
  public void finishLoading(Throwable error) {
    end(error, false);
  }
}

package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.TaskCompletedListener;

/**
 * A future over an engine task. Its result is the task's result element, converted by the subclass; a task error
 * fails it with an ArcGISRuntimeException. Done listeners run on the thread that completes or cancels it.
 */
public abstract class CoreTaskFuture<T> extends ExecutableFuture<T> {

  private final CoreTask mCoreTask;

  public CoreTaskFuture(CoreTask coreTask) {
    super(() -> null);
    mCoreTask = coreTask;
    mCoreTask.setTaskCompletedListener(new TaskCompletedListener() {
      @Override
      public void taskCompleted(CoreElement result, CoreError error) {
        if (isDone()) {
          return;
        }
        if (error != null) {
          setException(ArcGISRuntimeException.createFromInternal(error));
          error.dispose();
        } else {
          try {
            set(convertResult(result));
          } catch (RuntimeException e) {
            setException(e);
          }
        }
      }
    });
  }

  /**
   * Converts the task's result element (null when the task gives none) into the future's result.
   */
  protected abstract T convertResult(CoreElement coreElement);

  /**
   * A cancelled future cancels its task before its done listeners run.
   */
  @Override
  protected void done() {
    if (isCancelled()) {
      mCoreTask.cancel();
    }
    super.done();
  }
}

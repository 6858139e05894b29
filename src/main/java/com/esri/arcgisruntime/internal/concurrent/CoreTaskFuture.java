package com.esri.arcgisruntime.internal.concurrent;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.internal.jni.CoreElement;
import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.TaskCompletedListener;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A future over an engine task. Its result is the task's result element, converted by the subclass; a task error
 * fails it with an ArcGISRuntimeException. Done listeners run on the thread that completes or cancels it.
 */
public abstract class CoreTaskFuture<T> implements ListenableFuture<T> {

  private final CoreTask mCoreTask;
  private final RunnableList mDoneListeners = new RunnableList();
  private final CountDownLatch mDone = new CountDownLatch(1);
  private T mResult;
  private Throwable mError;
  private boolean mCancelled;

  public CoreTaskFuture(CoreTask coreTask) {
    mCoreTask = coreTask;
    mCoreTask.setTaskCompletedListener(new TaskCompletedListener() {
      @Override
      public void taskCompleted(CoreElement result, CoreError error) {
        complete(result, error);
      }
    });
  }

  /**
   * Converts the task's result element (null when the task gives none) into the future's result.
   */
  protected abstract T convertResult(CoreElement coreElement);

  private void complete(CoreElement result, CoreError error) {
    synchronized (this) {
      if (mDone.getCount() == 0) {
        return;
      }
      if (error != null) {
        mError = ArcGISRuntimeException.createFromInternal(error);
        error.dispose();
      } else {
        try {
          mResult = convertResult(result);
        } catch (RuntimeException e) {
          mError = e;
        }
      }
      mDone.countDown();
    }
    mDoneListeners.runAll();
  }

  @Override
  public boolean cancel(boolean mayInterruptIfRunning) {
    synchronized (this) {
      if (mDone.getCount() == 0) {
        return false;
      }
      mCancelled = true;
      mDone.countDown();
    }
    mCoreTask.cancel();
    mDoneListeners.runAll();
    return true;
  }

  @Override
  public synchronized boolean isCancelled() {
    return mCancelled;
  }

  @Override
  public boolean isDone() {
    return mDone.getCount() == 0;
  }

  @Override
  public T get() throws InterruptedException, ExecutionException {
    mDone.await();
    return result();
  }

  @Override
  public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
    if (!mDone.await(timeout, unit)) {
      throw new TimeoutException();
    }
    return result();
  }

  private synchronized T result() throws ExecutionException {
    if (mCancelled) {
      throw new CancellationException();
    }
    if (mError != null) {
      throw new ExecutionException(mError);
    }
    return mResult;
  }

  @Override
  public void addDoneListener(Runnable listener) {
    mDoneListeners.add(listener);
  }

  @Override
  public boolean removeDoneListener(Runnable listener) {
    return mDoneListeners.remove(listener);
  }
}

// Engine stand-in: the load protocol of every engine object that loads. It keeps the load status and error and the
// Java callback targets of the three kinds by callback handle (each Core* wrapper passed to nativeSetXxxCallback,
// called back on its protected onDoneLoading(long) / onLoadStatusChanged(int) on all, onRequestRequired(long) on the
// newest), and runs doLoad() on a background thread. A loadable shadow keeps a subclass behind its handle; the load
// natives (ShadowCoreLoadable, and the given CoreLoadableImage's) delegate to the static helpers.
package engine;

import com.esri.arcgisruntime.internal.jni.ErrorCode;
import engine.ShadowCoreError.Failure;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class LoadableModel {
  /** The LoadStatus2 values. */
  public static final int LOADED = 0;
  public static final int LOADING = 1;
  public static final int FAILED_TO_LOAD = 2;
  public static final int NOT_LOADED = 3;

  private static final AtomicLong CALLBACK_IDS = new AtomicLong(1);

  private int status = NOT_LOADED;
  private Failure error;
  private int generation;
  private Thread loader;
  private final Map<Long, Object> doneLoadingTargets = new LinkedHashMap<>();
  private final Map<Long, Object> loadStatusChangedTargets = new LinkedHashMap<>();
  private final Map<Long, Object> requestRequiredTargets = new LinkedHashMap<>();
  /** Whose request callback raises this object's requests when it has none of its own (a layer's, for its table). */
  public volatile LoadableModel requestOwner;
  /** Run after each load ends, once its callbacks are made: the engine's own follow-up (a view redraws). */
  public volatile Runnable afterLoad;

  /** Marks an object that is born loaded (made from its full definition) as loaded. */
  public synchronized void loaded() {
    status = LOADED;
  }

  /**
   * Loads the object; runs on a background thread. An exception fails the load with the engine error
   * ShadowCoreError.of gives for it.
   */
  protected abstract void doLoad() throws Exception;

  public synchronized int getStatus() {
    return status;
  }

  /** The error of the last failed load, or null. */
  public synchronized Failure getError() {
    return error;
  }

  /**
   * Starts loading when not loaded; when loading, the running load's end is reported; when loaded or failed,
   * done-loading is reported again.
   */
  public void load() {
    start(false);
  }

  /** Like load(), but loads again after a failure. */
  public void retryLoad() {
    start(true);
  }

  /** Ends a running load at once as FAILED_TO_LOAD with a COMMONUSERCANCELED error. */
  public void cancelLoad() {
    Thread thread;
    Failure failure;
    synchronized (this) {
      if (status != LOADING) {
        return;
      }
      generation++;
      status = FAILED_TO_LOAD;
      error = failure = new Failure(ErrorCode.COMMONUSERCANCELED, "Load canceled");
      thread = loader;
      loader = null;
      notifyAll();
    }
    if (thread != null) {
      thread.interrupt();
    }
    fireLoadStatusChanged(FAILED_TO_LOAD);
    fireDoneLoading(failure);
  }

  /**
   * Raises the request through the request callback and blocks until Java answers it: gives the response bytes, or
   * throws the Failure Java's error or cancel makes (a request nobody handles is cancelled).
   */
  protected byte[] request(ShadowCoreRequest.Request request) throws Exception {
    final Object target = requestTarget();
    if (target == null) {
      throw new Failure(ErrorCode.COMMONUSERCANCELED, "Request canceled: " + request.url);
    }
    return ShadowCoreRequest.send(request, handle -> callBack(target, "onRequestRequired", handle));
  }

  private Object requestTarget() {
    Object target = null;
    synchronized (this) {
      for (Object newer : requestRequiredTargets.values()) {
        target = newer;
      }
    }
    LoadableModel owner = requestOwner;
    return target == null && owner != null ? owner.requestTarget() : target;
  }

  /** Loads if needed and waits for the load to end; a failed load throws its error. */
  public void loadAndWait() throws Exception {
    synchronized (this) {
      if (status == LOADED) {
        return;
      }
    }
    load();
    synchronized (this) {
      while (status == LOADING) {
        wait();
      }
      if (status == FAILED_TO_LOAD) {
        throw error;
      }
    }
  }

  /** Hands a raised request (its handle) to Java through the request callback; with none, it is cancelled. */
  public void raise(long requestHandle) {
    Object target = requestTarget();
    if (target != null) {
      callBackQuietly(target, "onRequestRequired", requestHandle);
    } else {
      ShadowCoreRequest.nativeCancel(requestHandle);
    }
  }

  private void start(boolean retry) {
    final int loadGeneration;
    synchronized (this) {
      if (status == LOADING) {
        return;
      }
      if (status == LOADED || (status == FAILED_TO_LOAD && !retry)) {
        final Failure failure = error;
        startThread(() -> fireDoneLoading(failure), "engine-done-loading");
        return;
      }
      status = LOADING;
      error = null;
      loadGeneration = ++generation;
    }
    fireLoadStatusChanged(LOADING);
    synchronized (this) {
      if (loadGeneration == generation) {
        loader = startThread(() -> runLoad(loadGeneration), "engine-load");
      }
    }
  }

  private void runLoad(int loadGeneration) {
    Failure failure = null;
    try {
      doLoad();
    } catch (Throwable t) {
      failure = ShadowCoreError.of(t);
    }
    synchronized (this) {
      if (loadGeneration != generation) {
        return;
      }
      status = failure == null ? LOADED : FAILED_TO_LOAD;
      error = failure;
      loader = null;
      notifyAll();
    }
    Thread.interrupted();
    fireLoadStatusChanged(failure == null ? LOADED : FAILED_TO_LOAD);
    fireDoneLoading(failure);
    Runnable after = afterLoad;
    if (after != null) {
      after.run();
    }
  }

  private void fireLoadStatusChanged(int newStatus) {
    for (Object target : targets(loadStatusChangedTargets)) {
      callBackQuietly(target, "onLoadStatusChanged", newStatus);
    }
  }

  private void fireDoneLoading(Failure failure) {
    for (Object target : targets(doneLoadingTargets)) {
      callBackQuietly(target, "onDoneLoading", Handles.put(failure));
    }
  }

  private synchronized List<Object> targets(Map<Long, Object> targets) {
    return new ArrayList<>(targets.values());
  }

  private synchronized long register(Map<Long, Object> targets, Object wrapper) {
    long id = CALLBACK_IDS.getAndIncrement();
    targets.put(id, wrapper);
    return id;
  }

  private static Thread startThread(Runnable runnable, String name) {
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    thread.start();
    return thread;
  }

  /**
   * Calls the named method of a Java callback target (a Core* wrapper; protected methods too) with the arguments;
   * an exception it throws is rethrown.
   */
  public static void callBack(Object target, String method, Object... args) throws Exception {
    for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
      for (Method candidate : type.getDeclaredMethods()) {
        if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
          candidate.setAccessible(true);
          try {
            candidate.invoke(target, args);
            return;
          } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof Error) {
              throw (Error) cause;
            }
            throw (Exception) cause;
          }
        }
      }
    }
    throw new NoSuchMethodException(target.getClass().getName() + "." + method);
  }

  /** callBack for notifications: what the Java side throws is printed, as a native callback would report it. */
  public static void callBackQuietly(Object target, String method, Object... args) {
    try {
      callBack(target, method, args);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // The helpers the load natives delegate to; handle is the handle of this model.

  public static void load(long handle) {
    Handles.<LoadableModel>get(handle).load();
  }

  public static void retryLoad(long handle) {
    Handles.<LoadableModel>get(handle).retryLoad();
  }

  public static void cancelLoad(long handle) {
    Handles.<LoadableModel>get(handle).cancelLoad();
  }

  public static int getLoadStatus(long handle) {
    return Handles.<LoadableModel>get(handle).getStatus();
  }

  /** A new CoreError handle for the load error, or 0. */
  public static long getLoadError(long handle) {
    return Handles.put(Handles.<LoadableModel>get(handle).getError());
  }

  /** Adds a done-loading callback target; gives its callback handle. */
  public static long setDoneLoadingCallback(long handle, Object wrapper) {
    LoadableModel model = Handles.get(handle);
    return model.register(model.doneLoadingTargets, wrapper);
  }

  public static long setLoadStatusChangedCallback(long handle, Object wrapper) {
    LoadableModel model = Handles.get(handle);
    return model.register(model.loadStatusChangedTargets, wrapper);
  }

  public static long setRequestRequiredCallback(long handle, Object wrapper) {
    LoadableModel model = Handles.get(handle);
    return model.register(model.requestRequiredTargets, wrapper);
  }

  /** Removes the callback with this callback handle (any of the three). */
  public static void removeCallback(long handle, long callbackHandle) {
    LoadableModel model = Handles.get(handle);
    if (model == null) {
      return;
    }
    synchronized (model) {
      model.doneLoadingTargets.remove(callbackHandle);
      model.loadStatusChangedTargets.remove(callbackHandle);
      model.requestRequiredTargets.remove(callbackHandle);
    }
  }
}

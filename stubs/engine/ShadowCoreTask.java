// Engine stand-in for the natives of CoreTask: an asynchronous engine operation, i.e. work run on its own thread
// that ends with a value (handed to Java as the result element) or an error (a CoreError).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreTask;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import engine.ShadowCoreError.Failure;
import java.util.concurrent.Callable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreTask.class)
public class ShadowCoreTask {

  /** A running or ended task. */
  static final class Task {
    Thread thread;
    boolean done;
    boolean notified;
    Object value;
    Failure error;
    Object target;

    /** Ends the task once; later ends are ignored. */
    void finish(Object result, Failure failure) {
      synchronized (this) {
        if (done) {
          return;
        }
        done = true;
        value = result;
        error = failure;
      }
      notifyTarget();
    }

    /** Calls the wrapper's onTaskCompleted(result element, error) once, when the task has ended and has a target. */
    void notifyTarget() {
      Object callbackTarget;
      synchronized (this) {
        if (!done || target == null || notified) {
          return;
        }
        notified = true;
        callbackTarget = target;
        target = null;
      }
      long errorHandle = Handles.put(error);
      long valueHandle = error == null ? Handles.put(value) : 0;
      LoadableModel.callBackQuietly(callbackTarget, "onTaskCompleted", valueHandle, errorHandle);
    }
  }

  /**
   * Starts work on its own thread and gives the task's handle (what a task native returns). The work's value
   * (null for none) becomes the result; an exception fails the task with the engine error ShadowCoreError.of gives.
   */
  public static long start(Callable<?> work) {
    Task task = new Task();
    long handle = Handles.put(task);
    task.thread = new Thread(() -> {
      Object value = null;
      Failure failure = null;
      try {
        value = work.call();
      } catch (Throwable t) {
        failure = ShadowCoreError.of(t);
      }
      task.finish(value, failure);
    }, "engine-task");
    task.thread.setDaemon(true);
    task.thread.start();
    return handle;
  }

  @Implementation
  protected static void nativeCancel(long handle) {
    Task task = Handles.get(handle);
    if (task != null) {
      task.thread.interrupt();
      task.finish(null, new Failure(ErrorCode.COMMONUSERCANCELED, "Task canceled"));
    }
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  /** Sets the wrapper called back when the task ends; on another thread, also when it has already ended. */
  @Implementation
  protected static void nativeSetTaskCompletedCallback(long handle, Object obj) {
    Task task = Handles.get(handle);
    synchronized (task) {
      task.target = obj;
    }
    new Thread(task::notifyTarget, "engine-task-callback").start();
  }
}

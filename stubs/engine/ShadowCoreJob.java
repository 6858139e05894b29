// Engine stand-in for the natives of CoreJob: a JobModel behind its handle.
package engine;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.internal.jni.CoreJob;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreJob.class)
public class ShadowCoreJob {

  private static JobModel job(long handle) {
    return Handles.get(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static int nativeGetJobType(long handle) {
    return job(handle).type();
  }

  /** A text that is not a saved job throws the engine's error as the library's exception, as the native does. */
  @Implementation
  protected static long nativeFromJSON(String json) {
    try {
      return Handles.put(JobModel.fromJson(ShadowCoreLicenseInfo.parseObject(json)));
    } catch (Exception e) {
      ShadowCoreError.Failure failure = ShadowCoreError.of(e);
      throw new ArcGISRuntimeException(failure.code, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
          failure.getMessage(), failure.additionalMessage, null);
    }
  }

  @Implementation
  protected static byte[] nativeToJSON(long handle) {
    return ShadowCoreItem.bytes(job(handle).toJson().toString());
  }

  @Implementation
  protected static long nativeGetError(long handle) {
    synchronized (job(handle)) {
      return Handles.put(job(handle).error);
    }
  }

  @Implementation
  protected static long nativeGetMessages(long handle) {
    synchronized (job(handle)) {
      return Handles.put(new java.util.ArrayList<>(job(handle).messages));
    }
  }

  @Implementation
  protected static int nativeGetProgress(long handle) {
    synchronized (job(handle)) {
      return job(handle).progress;
    }
  }

  @Implementation
  protected static int nativeGetStatus(long handle) {
    synchronized (job(handle)) {
      return job(handle).status;
    }
  }

  @Implementation
  protected static byte[] nativeGetServerJobId(long handle) {
    synchronized (job(handle)) {
      return ShadowCoreItem.bytes(job(handle).serverJobId);
    }
  }

  @Implementation
  protected static boolean nativeStart(long handle) {
    return job(handle).start();
  }

  @Implementation
  protected static boolean nativePause(long handle) {
    return job(handle).pause();
  }

  @Implementation
  protected static boolean nativeCancel(long handle) {
    return job(handle).cancel();
  }

  /**
   * All four callback setters here write the one target field, so each call replaces the object
   * set before it. The runtime keeps the request-required, job-done, job-changed and
   * progress-changed callbacks apart.
   */
  @Implementation
  protected static void nativeSetRequestRequiredCallback(long handle, Object obj) {
    job(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetJobDoneCallback(long handle, Object obj) {
    job(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetJobChangedCallback(long handle, Object obj) {
    job(handle).target = obj;
  }

  @Implementation
  protected static void nativeSetProgressChangedCallback(long handle, Object obj) {
    job(handle).target = obj;
  }
}

// Engine stand-in for the natives of CoreLoadable: the load protocol of the LoadableModel behind the owner's handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLoadable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLoadable.class)
public class ShadowCoreLoadable {

  @Implementation
  protected static void nativeCancelLoad(long handle) {
    LoadableModel.cancelLoad(handle);
  }

  @Implementation
  protected static void nativeDestroyCallback(long handle, long callbackHandle) {
    LoadableModel.removeCallback(handle, callbackHandle);
  }

  @Implementation
  protected static long nativeGetLoadError(long handle) {
    return LoadableModel.getLoadError(handle);
  }

  @Implementation
  protected static int nativeGetLoadStatus(long handle) {
    return LoadableModel.getLoadStatus(handle);
  }

  @Implementation
  protected static void nativeLoad(long handle) {
    LoadableModel.load(handle);
  }

  @Implementation
  protected static void nativeRetryLoad(long handle) {
    LoadableModel.retryLoad(handle);
  }

  @Implementation
  protected static long nativeSetDoneLoadingCallback(long handle, Object obj) {
    return LoadableModel.setDoneLoadingCallback(handle, obj);
  }

  @Implementation
  protected static long nativeSetLoadStatusChangedCallback(long handle, Object obj) {
    return LoadableModel.setLoadStatusChangedCallback(handle, obj);
  }

  @Implementation
  protected static long nativeSetRequestRequiredCallback(long handle, Object obj) {
    return LoadableModel.setRequestRequiredCallback(handle, obj);
  }
}

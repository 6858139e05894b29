// Engine stand-in for the natives of CoreLoadableImage: an Image behind its handle, a loadable whose load reads the
// image's encoded bytes from where it lives (e.g. a mobile map package's thumbnail entry).
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLoadableImage;
import java.util.concurrent.Callable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLoadableImage.class)
public class ShadowCoreLoadableImage {

  /** A loadable image: its URI and the reader of its encoded bytes; the bytes once loaded. */
  public static final class Image extends LoadableModel {
    public final String uri;
    private final Callable<byte[]> reader;
    public volatile byte[] bytes;

    public Image(String uri, Callable<byte[]> reader) {
      this.uri = uri;
      this.reader = reader;
    }

    @Override
    protected void doLoad() throws Exception {
      bytes = reader.call();
    }
  }

  @Implementation
  protected static void nativeCancelLoad(long handle) {
    LoadableModel.cancelLoad(handle);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeDestroyLoadableImageDoneLoadingCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyLoadableImageLoadStatusChangedCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  @Implementation
  protected static void nativeDestroyLoadableImageRequestRequiredCallback(long handle, long callback_handle) {
    LoadableModel.removeCallback(handle, callback_handle);
  }

  /** The loaded image, or 0 while it is not loaded. */
  @Implementation
  protected static long nativeGetImage(long handle) {
    byte[] bytes = Handles.<Image>get(handle).bytes;
    return bytes != null ? Handles.put(new ShadowCoreImage.Image(bytes)) : 0;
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
  protected static byte[] nativeGetURI(long handle) {
    return ShadowCoreItem.bytes(Handles.<Image>get(handle).uri);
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

// Engine stand-in for the natives of CoreImage: an Image (its encoded bytes) behind its handle.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreImage;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreImage.class)
public class ShadowCoreImage {

  /** An image: the encoded (PNG or JPEG) bytes it was read from. */
  public static final class Image {
    public final byte[] encoded;

    public Image(byte[] encoded) {
      this.encoded = encoded;
    }
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  /** A new CoreByteArray (a byte[] behind its handle) of the encoded bytes. */
  @Implementation
  protected static long nativeGetEncodedBuffer(long handle) {
    return Handles.put(Handles.<Image>get(handle).encoded.clone());
  }
}

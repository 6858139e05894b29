// Engine stand-in for the natives of CoreImage: an Image (its encoded bytes) or Pixels (raw pixels) behind its handle.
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

  /** An image of raw pixels, 4 bytes each, row by row. */
  public static final class Pixels {
    public final int width, height;
    public final byte[] pixels;

    Pixels(int width, int height, byte[] pixels) {
      this.width = width;
      this.height = height;
      this.pixels = pixels;
    }
  }

  @Implementation
  protected static long nativeCreate(int width, int height, byte[] pixels) {
    return Handles.put(new Pixels(width, height, pixels.clone()));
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

// Engine stand-in for the natives of CorePictureMarkerSymbol: a picture marker is the image it draws.
package engine;

import com.esri.arcgisruntime.internal.jni.CorePictureMarkerSymbol;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CorePictureMarkerSymbol.class)
public class ShadowCorePictureMarkerSymbol {

  @Implementation
  protected static long nativeCreateWithImage(long image) {
    return Handles.put(Handles.get(image));
  }
}

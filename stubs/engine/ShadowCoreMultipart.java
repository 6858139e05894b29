// Engine stand-in for the natives of CoreMultipart: a built polyline or polygon hands out its parts.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreMultipart;
import engine.GeometryModel.Multipart;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreMultipart.class)
public class ShadowCoreMultipart {

  @Implementation
  protected static long nativeGetParts(long handle) {
    Multipart multipart = Handles.get(handle);
    return Handles.put(multipart.parts);
  }
}

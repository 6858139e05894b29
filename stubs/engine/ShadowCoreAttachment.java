// Engine stand-in for the natives of CoreAttachment: a FeatureModel.Attachment, whose data is fetched once.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreAttachment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreAttachment.class)
public class ShadowCoreAttachment {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Attachment>get(handle).name);
  }

  @Implementation
  protected static byte[] nativeGetContentType(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Attachment>get(handle).contentType);
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return Handles.<FeatureModel.Attachment>get(handle).size;
  }

  @Implementation
  protected static boolean nativeGetHasFetchedData(long handle) {
    return Handles.<FeatureModel.Attachment>get(handle).data != null;
  }

  @Implementation
  protected static long nativeFetchData(long handle) {
    FeatureModel.Attachment attachment = Handles.get(handle);
    return ShadowCoreTask.start(attachment::data);
  }
}

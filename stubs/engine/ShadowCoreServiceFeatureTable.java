// Engine stand-in for the natives of CoreServiceFeatureTable: a FeatureModel.Table made from its layer's URL.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreServiceFeatureTable;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreServiceFeatureTable.class)
public class ShadowCoreServiceFeatureTable {

  @Implementation
  protected static long nativeCreate(String url) {
    return Handles.put(new FeatureModel.Table(url));
  }

  @Implementation
  protected static byte[] nativeGetURI(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Table>get(handle).url);
  }
}

// Engine stand-in for the natives of CoreField: a FeatureModel.Field.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreField;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreField.class)
public class ShadowCoreField {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static byte[] nativeGetName(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Field>get(handle).name);
  }

  @Implementation
  protected static byte[] nativeGetAlias(long handle) {
    return ShadowCoreItem.bytes(Handles.<FeatureModel.Field>get(handle).alias);
  }

  @Implementation
  protected static int nativeGetFieldType(long handle) {
    return Handles.<FeatureModel.Field>get(handle).type;
  }

  @Implementation
  protected static int nativeGetLength(long handle) {
    return Handles.<FeatureModel.Field>get(handle).length;
  }

  @Implementation
  protected static boolean nativeGetIsNullable(long handle) {
    return Handles.<FeatureModel.Field>get(handle).nullable;
  }

  @Implementation
  protected static long nativeGetDomain(long handle) {
    return Handles.put(Handles.<FeatureModel.Field>get(handle).domain);
  }
}

// Engine stand-in for the natives of CoreQueryParameters: query parameters are their where clause, in a one-element array.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreQueryParameters;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreQueryParameters.class)
public class ShadowCoreQueryParameters {

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new String[1]);
  }

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static void nativeSetWhereClause(long handle, String whereClause) {
    Handles.<String[]>get(handle)[0] = whereClause;
  }
}

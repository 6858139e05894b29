// Engine stand-in for the natives of CoreArray: a java.util.List of element values.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreArray;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreArray.class)
public class ShadowCoreArray {

  @Implementation
  protected static void nativeDestroy(long handle) {
    Handles.remove(handle);
  }

  @Implementation
  protected static long nativeCreate() {
    return Handles.put(new java.util.ArrayList<Object>());
  }

  @Implementation
  protected static void nativeAdd(long handle, long value) {
    Handles.<List<Object>>get(handle).add(Handles.get(value));
  }

  @Implementation
  protected static void nativeInsert(long handle, long index, long value) {
    Handles.<List<Object>>get(handle).add((int) index, Handles.get(value));
  }

  @Implementation
  protected static void nativeRemove(long handle, long index) {
    Handles.<List<Object>>get(handle).remove((int) index);
  }

  @Implementation
  protected static long nativeGetSize(long handle) {
    return Handles.<List<?>>get(handle).size();
  }

  @Implementation
  protected static long nativeAt(long handle, long index) {
    return Handles.put(Handles.<List<?>>get(handle).get((int) index));
  }
}

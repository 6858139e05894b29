// Engine stand-in: the handle table of the native engine. Every engine object that the Core*
// wrappers hold is a plain Java object here, known by a long handle. One object keeps one handle
// while any wrapper holds it (as a native object keeps its address), so handing the same object
// out twice gives the same handle; each put is matched by one nativeDestroy (remove), and the
// object leaves the table with the last.
package engine;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class Handles {
  private static long next = 1;
  private static final Map<Long, Object> OBJECTS = new HashMap<>();
  private static final Map<Object, Long> HANDLES = new IdentityHashMap<>();
  private static final Map<Long, Integer> COUNTS = new HashMap<>();

  private Handles() {
  }

  /** Registers an object, or counts one more holder of a registered one, and gives its handle; null gives 0. */
  public static synchronized long put(Object object) {
    if (object == null) {
      return 0;
    }
    Long handle = HANDLES.get(object);
    if (handle == null) {
      handle = next++;
      OBJECTS.put(handle, object);
      HANDLES.put(object, handle);
    }
    COUNTS.merge(handle, 1, Integer::sum);
    return handle;
  }

  /** The object behind a handle; 0 or an unknown handle gives null. */
  @SuppressWarnings("unchecked")
  public static synchronized <T> T get(long handle) {
    return handle == 0 ? null : (T) OBJECTS.get(handle);
  }

  /** One holder lets go of the handle; the last one drops the object. */
  public static synchronized void remove(long handle) {
    Integer count = COUNTS.get(handle);
    if (count == null) {
      return;
    }
    if (count > 1) {
      COUNTS.put(handle, count - 1);
    } else {
      COUNTS.remove(handle);
      HANDLES.remove(OBJECTS.remove(handle));
    }
  }
}

// Engine stand-in: the handle table of the native engine. Every engine object that the Core*
// wrappers hold is a plain Java object here, known by a long handle; nativeDestroy drops it.
package engine;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class Handles {
  private static final AtomicLong NEXT = new AtomicLong(1);
  private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();

  private Handles() {
  }

  /** Registers an object and gives its new handle; null gives 0. */
  public static long put(Object object) {
    if (object == null) {
      return 0;
    }
    long handle = NEXT.getAndIncrement();
    OBJECTS.put(handle, object);
    return handle;
  }

  /** The object behind a handle; 0 or an unknown handle gives null. */
  @SuppressWarnings("unchecked")
  public static <T> T get(long handle) {
    return handle == 0 ? null : (T) OBJECTS.get(handle);
  }

  public static void remove(long handle) {
    OBJECTS.remove(handle);
  }
}

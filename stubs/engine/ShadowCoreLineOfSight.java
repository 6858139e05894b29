// Engine stand-in for the natives of CoreLineOfSight: the line width and the obstructed and visible colours that all
// lines of sight share, and per line of sight (a LineOfSight behind the handle) its target visibility and the Java
// object its visibility changes are reported to.
package engine;

import com.esri.arcgisruntime.internal.jni.CoreLineOfSight;
import com.esri.arcgisruntime.internal.jni.TargetVisibility;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CoreLineOfSight.class)
public class ShadowCoreLineOfSight {

  /** A line of sight: its target's visibility (unknown until an analysis works it out) and its callback target. */
  public static final class LineOfSight {
    public int visibility = TargetVisibility.UNKNOWN.getValue();
    volatile Object callback;
    long callbackHandle;
  }

  private static volatile float sLineWidth = 1;
  private static volatile Integer sObstructedColor = 0xFFFF0000;
  private static volatile Integer sVisibleColor = 0xFF00FF00;

  /**
   * Sets the target visibility of a line of sight, as an analysis that works it out does, and reports a change to
   * the registered callback.
   */
  public static void setTargetVisibility(long handle, int visibility) {
    LineOfSight lineOfSight = Handles.get(handle);
    if (lineOfSight.visibility == visibility) {
      return;
    }
    lineOfSight.visibility = visibility;
    Object callback = lineOfSight.callback;
    if (callback != null) {
      LoadableModel.callBackQuietly(callback, "onTargetVisibilityChanged", visibility);
    }
  }

  @Implementation
  protected static void nativeDestroyLineOfSightTargetVisibilityChangedCallback(long handle, long callback_handle) {
    LineOfSight lineOfSight = Handles.get(handle);
    if (lineOfSight.callbackHandle == callback_handle) {
      lineOfSight.callback = null;
      lineOfSight.callbackHandle = 0;
    }
    Handles.remove(callback_handle);
  }

  @Implementation
  protected static float nativeGetLineWidth() {
    return sLineWidth;
  }

  @Implementation
  protected static long nativeGetObstructedColor() {
    return Handles.put(sObstructedColor);
  }

  @Implementation
  protected static int nativeGetTargetVisibility(long handle) {
    return Handles.<LineOfSight>get(handle).visibility;
  }

  @Implementation
  protected static long nativeGetVisibleColor() {
    return Handles.put(sVisibleColor);
  }

  @Implementation
  protected static void nativeSetLineWidth(float width) {
    sLineWidth = width;
  }

  @Implementation
  protected static void nativeSetObstructedColor(long obstructed_color) {
    sObstructedColor = Handles.get(obstructed_color);
  }

  @Implementation
  protected static long nativeSetTargetVisibilityChangedCallback(long handle, Object obj) {
    LineOfSight lineOfSight = Handles.get(handle);
    lineOfSight.callback = obj;
    lineOfSight.callbackHandle = Handles.put(obj);
    return lineOfSight.callbackHandle;
  }

  @Implementation
  protected static void nativeSetVisibleColor(long visible_color) {
    sVisibleColor = Handles.get(visible_color);
  }
}

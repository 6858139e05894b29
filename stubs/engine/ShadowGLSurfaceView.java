// Device stand-in for GLSurfaceView: under Robolectric no GL thread ever gets a surface, so this stands in for the
// GL thread. Once the view is laid out it calls the renderer's onSurfaceCreated and then onSurfaceChanged with the
// view's size (again whenever the size changes); requestRender runs onDrawFrame and queueEvent runs the event, one
// at a time, on the calling thread. There is no GL context: the renderer gets null for GL10 and EGLConfig.
package engine;

import android.opengl.GLSurfaceView;
import android.view.View;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(GLSurfaceView.class)
public class ShadowGLSurfaceView extends org.robolectric.shadows.ShadowGLSurfaceView {

  @RealObject
  private GLSurfaceView realView;
  private GLSurfaceView.Renderer renderer;
  private boolean surfaceCreated;

  @Implementation
  protected void setRenderer(GLSurfaceView.Renderer newRenderer) {
    renderer = newRenderer;
    realView.addOnLayoutChangeListener((View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
        int oldRight, int oldBottom) -> {
      if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
        surfaceChanged(right - left, bottom - top);
      }
    });
  }

  private synchronized void surfaceChanged(int width, int height) {
    if (!surfaceCreated) {
      surfaceCreated = true;
      renderer.onSurfaceCreated(null, null);
    }
    renderer.onSurfaceChanged(null, width, height);
  }

  @Implementation
  protected void setRenderMode(int renderMode) {
  }

  @Implementation
  protected synchronized void requestRender() {
    if (surfaceCreated) {
      renderer.onDrawFrame(null);
    }
  }

  @Implementation
  protected synchronized void queueEvent(Runnable runnable) {
    runnable.run();
  }
}

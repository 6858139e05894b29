/*
 * Hosts a 3D scene in an Android view group by putting a GLSurfaceView child on screen, whose
 * renderer drives a native scene view through SceneViewImpl. The native side calls back through
 * three listeners: to ask for a redraw (which calls requestRender on the surface), and to ask for
 * the device's total and used memory, which are read from ActivityManager. Every public getter and
 * setter, and the protected interaction methods, forward to mSceneViewImpl. Touches go to a
 * swappable OnTouchListener. Pausing has two sources: the user's pause()/resume(), and the
 * renderer pausing itself while the surface has no area, so the flag mIsPausedByUser tells them
 * apart.
 */
package com.esri.arcgisruntime.mapping.view;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.mapping.view.SceneViewImpl;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreSceneView;
import com.esri.arcgisruntime.internal.jni.DrawRequestedListener;
import com.esri.arcgisruntime.internal.jni.TotalMemoryRequestListener;
import com.esri.arcgisruntime.internal.jni.UsedMemoryRequestListener;
import com.esri.arcgisruntime.internal.jni.ViewUsage;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.mapping.ArcGISScene;
import com.esri.arcgisruntime.util.ListenableList;

import java.util.Calendar;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public final class SceneView extends GeoView {

    /**
     * Native device handle passed to every pause, resume and draw call on mSceneViewImpl.
     */
    private final CoreDevice mCoreDevice;
    private final GLSurfaceView mSurface;
    private final SceneViewImpl mSceneViewImpl;
    private final CoreSceneView mCoreSceneView;
    /**
     * Receives every touch from onTouchEvent; setOnTouchListener replaces it but never with null.
     */
    private View.OnTouchListener mOnTouchListener;
    private final ActivityManager mActivityManager;
    /**
     * Set only by the public pause()/resume(); the renderer reads it to decide whether a surface
     * that regains a size may resume on its own.
     */
    private boolean mIsPausedByUser = false;
    /**
     * Written by the total-memory callback and read by the used-memory callback, so used memory
     * depends on the total having been requested first.
     */
    private long mTotalMemoryAvailable = 0;

    public SceneView(Context context) {
        this(context, null);
    }

    public SceneView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // In the layout editor preview no native objects or surface are built, and every final
        // field is left null.
        if (isInEditMode()) {
            mSurface = null;
            mCoreDevice = null;
            mSceneViewImpl = null;
            mCoreSceneView = null;
            mActivityManager = null;
            return;
        }

        // The anonymous listener fields are initialised after super() and before this body runs,
        // so they are already non-null when handed to mSceneViewImpl below.
        mCoreSceneView = createCoreView(context);
        mCoreDevice = CoreDevice.create();
        mSceneViewImpl = new SceneViewImpl(this, mCoreSceneView);
        mGeoViewImpl = mSceneViewImpl;
        mSceneViewImpl.setDrawRequestedListener(mDrawRequestedListener);
        mSceneViewImpl.setTotalMemoryRequestListener(mTotalMemoryRequestListener);
        mSceneViewImpl.setUsedMemoryRequestListener(mUsedMemoryRequestListener);

        // set up the surface
        mSurface = new GLSurfaceView(context);
        // GLSurfaceView requires the client version and config chooser to be set before
        // setRenderer, which starts the render thread.
        mSurface.setEGLContextClientVersion(2);
        configureEglConfig();
        mSurface.setRenderer(new SceneRenderer());
        // Frames are drawn only on requestRender, which comes from the draw-requested callback and
        // from resume().
        mSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        addView(mSurface);

        mOnTouchListener = new DefaultSceneViewOnTouchListener(this);

        mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Runs last, after mGeoViewImpl and the surface exist.
        initialize(context);
    }

    @Override
    protected CoreSceneView createCoreView(Context context) {

      // get display metrics
      final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
      // The core view starts at 0 x 0 and only the screen density is known here, for example 2.0
      // on an xhdpi screen; the real size comes later from onSurfaceChanged.
      final DisplayMetrics displayMetrics = new DisplayMetrics();
      windowManager.getDefaultDisplay().getMetrics(displayMetrics);
      return new CoreSceneView(0, 0, displayMetrics.density, ViewUsage.USEGEOVIEW);
    }

    public ListenableList<AnalysisOverlay> getAnalysisOverlays() {

        return mSceneViewImpl.getAnalysisOverlays();
    }

    private static final boolean isNexusDevice() {

        final String model = Build.MODEL;
        // Exact, case-sensitive match against a fixed list of model names; a null or empty model
        // never matches.
        return (StringUtils.isNullOrEmpty(model) == false) && (model.equals("Nexus S") || model.equals("Nexus S 4G") || model.equals("SPH-D720"));
    }

    private void configureEglConfig() {

        // Matching models take GLSurfaceView's stock chooser with a depth buffer. All other
        // devices use EglConfigChooser's fallback chain.
        if (isNexusDevice()) {
            // these devices use the default config chooser with a depth buffer
            mSurface.setEGLConfigChooser(true);
        } else {
            mSurface.setEGLConfigChooser(new EglConfigChooser());
        }
    }

    @Override
    public SpatialReference getSpatialReference() {

        return mSceneViewImpl.getSpatialReference();
    }

    @Override
    public void pause() {

        // Sets the flag before pausing the core, so a later surface resize does not undo a user
        // pause.
        mIsPausedByUser = true;
        mSceneViewImpl.pause(mCoreDevice);
    }

    @Override
    public void resume() {

        // Clears the flag, resumes the core and requests one frame, because the surface only draws
        // when asked.
        mIsPausedByUser = false;
        mSceneViewImpl.resume(mCoreDevice);
        mSurface.requestRender();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured but their sizes are never added, so the wanted size is padding
        // only, for example 10 + 10 = 20 px wide.
        int totalWidth = 0;
        int totalHeight = 0;

        // first measure all children
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
        }

        // we always use the layout's paddings as our total dimension and ignore margins for our children
        totalWidth += getPaddingLeft() + getPaddingRight();
        totalHeight += getPaddingTop() + getPaddingBottom();

        // resize if necessary
        totalWidth = resolveSize(totalWidth, widthMeasureSpec);
        totalHeight = resolveSize(totalHeight, heightMeasureSpec);

        setMeasuredDimension(totalWidth, totalHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each visible child is placed at the top-left padding corner at its measured size, so
        // children stack on top of one another.
        final int count = super.getChildCount();
        for (int i = 0; i != count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final int left = getPaddingLeft();
                final int top = getPaddingTop();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

      // Every touch goes to the current listener, whose return value is passed back unchanged.
      return mOnTouchListener.onTouch(this, event);
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {

        // Overrides View's setter so the listener lands in mOnTouchListener, the field
        // onTouchEvent reads; null is rejected.
        ArgumentChecker.checkNotNull(onTouchListener, "onTouchListener");
        mOnTouchListener = onTouchListener;
    }

    public void setZOrderMediaOverlay(boolean zOrderMediaOverlay) {

         mSurface.setZOrderMediaOverlay(zOrderMediaOverlay);
    }

    public ArcGISScene getScene() {

        return mSceneViewImpl.getScene();
    }

    public void setScene(ArcGISScene scene) {

        mSceneViewImpl.setScene(scene);
    }

    public int getAmbientLightColor() {

        return mSceneViewImpl.getAmbientLightColor();
    }

    public void setAmbientLightColor(int ambientLightColor) {

        mSceneViewImpl.setAmbientLightColor(ambientLightColor);
    }

    public AtmosphereEffect getAtmosphereEffect() {

        return mSceneViewImpl.getAtmosphereEffect();
    }

    public void setAtmosphereEffect(AtmosphereEffect atmosphereEffect) {

        mSceneViewImpl.setAtmosphereEffect(atmosphereEffect);
    }

    public Camera getCurrentViewpointCamera() {

        return mSceneViewImpl.getCurrentViewpointCamera();
    }

    public void setViewpointCamera(Camera camera) {

        mSceneViewImpl.setViewpointCamera(camera);
    }

    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera) {

        return mSceneViewImpl.setViewpointCameraAsync(camera);
    }

    public ListenableFuture<Boolean> setViewpointCameraAsync(Camera camera, float duration) {

        return mSceneViewImpl.setViewpointCameraAsync(camera, duration);
    }

    public LightingMode getSunLighting() {

        return mSceneViewImpl.getSunLighting();
    }

    public void setSunLighting(LightingMode lightingMode) {

        mSceneViewImpl.setSunLighting(lightingMode);
    }

    public Calendar getSunTime() {

        return mSceneViewImpl.getSunTime();
    }

    public void setSunTime(Calendar sunTime) {

        mSceneViewImpl.setSunTime(sunTime);
    }

    public LocationToScreenResult locationToScreen(Point location) {

        return mSceneViewImpl.locationToScreen(location);
    }

    public Point screenToBaseSurface(android.graphics.Point screenPoint) {

        ArgumentChecker.checkNotNull(screenPoint, "screenPoint");
        // Integer pixel coordinates are widened to a two-element double array {x, y}, the form the
        // impl takes; the async variant below does the same.
        return mSceneViewImpl.screenToBaseSurface(new double[]{screenPoint.x, screenPoint.y});
    }

    public ListenableFuture<Point> screenToLocationAsync(android.graphics.Point screenPoint) {

        ArgumentChecker.checkNotNull(screenPoint, "screenPoint");
        return mSceneViewImpl.screenToLocationAsync(new double[]{screenPoint.x, screenPoint.y});
    }

    public void setCameraController(CameraController cameraController){

        mSceneViewImpl.setCameraController(cameraController);
    }

    public CameraController getCameraController() {

        return mSceneViewImpl.getCameraController();
    }

    // Not exposed to users publicly
    protected final void interactionSetInteractionOrigin(float x, float y) {

        // The interaction helpers below turn screen-space gesture values into camera operations on
        // the impl.
        mSceneViewImpl.setInteractionOrigin(new double[]{x, y});
    }

    protected final void interactionZoomInAnimated(float x, float y) {

        mSceneViewImpl.zoomInAnimated(new double[]{x, y});
    }

    protected final void interactionZoomOutAnimated(float x, float y) {

        mSceneViewImpl.zoomOutAnimated(new double[]{x, y});
    }

    protected final void interactionPan(float x, float y) {

        mSceneViewImpl.pan(x, y);
    }

    protected final void interactionPitch(double dy) {

        // Pitch only: the rotation delta passed is 0.
        mSceneViewImpl.rotateAndPitch(0, dy);
    }

    protected final void interactionRotate(double dx) {

        // Rotation only: the pitch delta passed is 0.
        mSceneViewImpl.rotateAndPitch(dx, 0);
    }

    protected final void interactionZoomToOrigin(double factor) {

        mSceneViewImpl.zoomToOrigin(factor);
    }

    protected final void interactionActivateFlick() {

        mSceneViewImpl.activateFlick();
    }

    protected final void interactionSetInteracting(boolean isInteracting) {

        mSceneViewImpl.setInteracting(isInteracting);
    }

    private final DrawRequestedListener mDrawRequestedListener = new DrawRequestedListener() {
        @Override
        public void onDrawRequested() {
            // Runs when the native side wants a frame; with RENDERMODE_WHEN_DIRTY this is what
            // makes the surface draw.
            mSurface.requestRender();
        }
    };

    private final TotalMemoryRequestListener mTotalMemoryRequestListener = new TotalMemoryRequestListener() {
        @Override
        public void onTotalMemoryRequested() {
            // get the total memory on the device
            ActivityManager.MemoryInfo memorySnapshot = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(memorySnapshot);
            // Keeps the total in a field so the used-memory callback can subtract free memory from
            // it.
            mTotalMemoryAvailable = memorySnapshot.totalMem;
            mSceneViewImpl.setTotalMemory(mTotalMemoryAvailable);
        }
    };

    private final UsedMemoryRequestListener mUsedMemoryRequestListener = new UsedMemoryRequestListener() {
        @Override
        public void onUsedMemoryRequested() {
            ActivityManager.MemoryInfo memorySnapshot = new ActivityManager.MemoryInfo();
            mActivityManager.getMemoryInfo(memorySnapshot);
            long freeMemory = memorySnapshot.availMem;
            // Used memory is derived, for example a total of 4,000,000,000 bytes minus
            // 1,500,000,000 available gives 2,500,000,000.
            long usedMemory = mTotalMemoryAvailable - freeMemory;
            mSceneViewImpl.setUsedMemory(usedMemory);
        }
    };

    private final class SceneRenderer implements GLSurfaceView.Renderer {

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {

            // Only a surface with positive width and height is sized into the core; a zero-area
            // surface pauses it instead.
            if ((width > 0) && (height > 0)) {
                mSceneViewImpl.resize(width, height);
                if (mIsPausedByUser == false) {
                    // Resumes on the render thread only when the user has not paused and the core
                    // is paused, for example after a 0 x 0 surface paused it.
                    if (mSceneViewImpl.isPaused()) {
                        resume();
                    }
                }
            } else {
                // Not the public pause(), which sets mIsPausedByUser and so would keep the view
                // paused once the size is valid again.
                mSceneViewImpl.pause(mCoreDevice);
            }
        }

        @Override
        public void onDrawFrame(GL10 gl10) {
            // Draws one frame using the shared device handle; it runs only when a render was
            // requested.
            mSceneViewImpl.draw(mCoreDevice);
        }
    }

    private static final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {

        /**
         * Each step relaxes the request: if no config with 24-bit depth exists, findConfig returns
         * null and 16-bit depth is tried, then plain RGBA 8888. Null is returned if all three
         * fail.
         */
        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay eglDisplay) {

            // try RGBA 8888 with a 24 bit depth and 8 bit stencil buffer first,
            // then with a 16 bit depth buffer, and finally without depth and stencil buffers

            EGLConfig eglConfig = findConfig(egl,
                eglDisplay,
                new int[] {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 24, EGL10.EGL_STENCIL_SIZE, 8, EGL10.EGL_NONE});

            if (eglConfig == null) {
                eglConfig = findConfig(egl,
                    eglDisplay,
                    new int[] {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 8, EGL10.EGL_NONE});
            }

            if (eglConfig == null) {
                eglConfig = findConfig(egl,
                    eglDisplay,
                    new int[] {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_ALPHA_SIZE, 8,
                        EGL10.EGL_NONE});
            }

            return eglConfig;
        }

        private EGLConfig findConfig(EGL10 egl, EGLDisplay display, int[] attributes) {
            EGLConfig result = null;
            EGLConfig[] configs = new EGLConfig[1];
            int[] configCount = new int[1];
            // The first call passes a null array and only counts the matching configs. The second
            // fetches one config, which is the best match EGL ranks first.
            egl.eglChooseConfig(display, attributes, null, 0, configCount);

            if (configCount[0] > 0) {
                egl.eglChooseConfig(display, attributes, configs, 1, configCount);
                result = configs[0];
            }
            return result;
        }
    }
}

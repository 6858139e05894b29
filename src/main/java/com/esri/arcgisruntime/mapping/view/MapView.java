package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.mapping.view.DisplayUtils;
import com.esri.arcgisruntime.internal.mapping.view.MapViewImpl;
import com.esri.arcgisruntime.internal.jni.CoreDevice;
import com.esri.arcgisruntime.internal.jni.CoreImage;
import com.esri.arcgisruntime.internal.jni.CoreMapView;
import com.esri.arcgisruntime.internal.jni.DrawRequestedListener;
import com.esri.arcgisruntime.internal.jni.ViewUsage;
import com.esri.arcgisruntime.internal.util.StringUtils;
import com.esri.arcgisruntime.internal.util.ArgumentChecker;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.Viewpoint;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Android view that shows an ArcGISMap by drawing the native map view into a child GLSurfaceView.
 * Rendering and native teardown run on the GL thread, while touch, layout and listener calls run
 * on the UI thread.
 */
public final class MapView extends GeoView {

  /**
   * Flipped once by dispose(), so native teardown is queued at most once, even when dispose() is
   * called repeatedly or from several threads.
   */
  private final AtomicBoolean mDisposed = new AtomicBoolean(false);
  /**
   * True after an explicit pause() until resume(). onSurfaceChanged resumes on its own only while
   * this is false.
   */
  private boolean mIsPausedByUser = false;
  
  private Callout mCallout;
  private LocationDisplay mLocationDisplay;
  private SketchEditor mSketchEditor;
  
  final MapViewImpl viewImpl;
  final CoreDevice device;
  
  private CoreMapView mCoreMapView;
  private final GLSurfaceView mSurface;

  private View.OnTouchListener mOnTouchListener;
  
  private int mMagnifierWidth;
  /**
   * Written on the UI thread by logFrameRate and read on the GL thread by updateFrameRate, hence
   * volatile. While null, no frames are counted.
   */
  private volatile TextView mFrameRateLogView;
  private long mFrameRateStartTime = 0L;
  private long mFrameRateStopTime = 0L;
  private long mFrameRateFrameCounter = 0L;
  /**
   * Computed on the GL thread and read on the UI thread by mFrameRateRunnable.
   */
  private volatile long mFramesPerSecond = 0L;
  private static final int FRAME_RATE_NUMBER_OF_FRAMES = 50;
  /**
   * Frames counted times milliseconds per second, so dividing by the elapsed milliseconds gives
   * frames per second: 50 frames in 2000 ms gives 50000 / 2000 = 25.
   */
  private static final int FRAMES_PER_SECOND_CONVERSION_FACTOR = 1000 * FRAME_RATE_NUMBER_OF_FRAMES;

  private boolean mCanMagnifierPanMap = false;

  /** Interface that MapView uses to pass information to the registered OnTouchListener */
  public interface OnTouchListener extends View.OnTouchListener,
                                           GestureDetector.OnGestureListener,
                                           GestureDetector.OnDoubleTapListener,
                                           ScaleGestureDetector.OnScaleGestureListener {

    boolean onUp(MotionEvent e);
    
    boolean onMultiPointerTap(MotionEvent e);
    
    boolean onDoubleTouchDrag(MotionEvent e);
    
    boolean onRotate(MotionEvent event, double rotationAngle);
  }

  /**
   * In edit mode no native device, core view or surface is created and those final fields stay
   * null, so methods that use them can't run. Otherwise the surface is fully configured before
   * setRenderer, since GLSurfaceView rejects client version and config chooser changes after it.
   */
  public MapView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (isInEditMode()) {
      mSurface = null;
      device = null;
      viewImpl = null;
    } else {
      device = CoreDevice.create();
      // createCoreView also stores the core view in mCoreMapView.
      viewImpl = new MapViewImpl(this, createCoreView(context));
      mGeoViewImpl = viewImpl;

      // mDrawRequestedListener is already set here: field initializers run before the constructor
      // body, even though it is declared further down.
      viewImpl.setDrawRequestedListener(mDrawRequestedListener);
      mSurface = new GLSurfaceView(context);
      // Requests an OpenGL ES 2.0 context; this and setupEglConfig must come before setRenderer.
      mSurface.setEGLContextClientVersion(2);
      setupEglConfig();
      mSurface.setRenderer(new MapRenderer());
      // Frames are drawn only on requestRender, issued by the core through mDrawRequestedListener
      // and by resume().
      mSurface.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

      addView(mSurface);

      // Default gesture handling; setOnTouchListener replaces it.
      mOnTouchListener = new DefaultMapViewOnTouchListener(context, this);
      
      initMagnifier(context);

      initialize(context);
    }
  }

  /**
   * Posted from the GL thread so the TextView is only touched on the UI thread.
   */
  private final Runnable mFrameRateRunnable = new Runnable() {
    @Override
    public void run() {
      if (mFrameRateLogView != null) {
        mFrameRateLogView.setText(Long.toString(mFramesPerSecond));
      }
    }
  };
  
  public MapView(Context context) {
    this(context, null);
  }

  private final DrawRequestedListener mDrawRequestedListener = new DrawRequestedListener() {
    @Override
    public void onDrawRequested() {
      // With RENDERMODE_WHEN_DIRTY this request is what schedules the next onDrawFrame;
      // requestRender may be called from any thread.
      mSurface.requestRender();
    }
  };

  @Override
  protected CoreMapView createCoreView(Context context) {
    final WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    final DisplayMetrics metrics = new DisplayMetrics();
    manager.getDefaultDisplay().getMetrics(metrics);

    // The size starts at 0 x 0; the real size arrives through viewImpl.resize in onSurfaceChanged.
    // Only the default display's density is passed.
    mCoreMapView = new CoreMapView(0, 0, metrics.density, ViewUsage.USEGEOVIEW);

    return mCoreMapView;
  }

  @Override
  public void dispose() {
    if (mDisposed.compareAndSet(false,true)) {
      // first remove the ArcGISMap
      setMap(null);

      // The native view and device are torn down on the GL thread, the view first because its
      // dispose takes the device. setMap(null) has already run on the calling thread.
      mSurface.queueEvent(new Runnable() {
        @Override
        public void run() {
          // clean up the MapView
          viewImpl.dispose(device);
          MapView.super.dispose();
          // clean up the device
          device.dispose();
        }
      });
    }
  }

  /** Gets the spatial reference associated with view that the Map displayed in this view.
   * @return the view's spatial reference
   *
   */
  @Override
  public SpatialReference getSpatialReference() {
    return viewImpl.getSpatialReference();
  }

  /**
   * Only these exact model names use the platform's built-in config chooser; every other model,
   * including an empty name, uses EglConfigChooser.
   */
  private static final boolean isLegacyDevice() {
    String model = Build.MODEL;
    return !StringUtils.isNullOrEmpty(model) && (
        model.equals("Nexus S") ||
        model.equals("Nexus S 4G") ||
        model.equals("SPH-D720"));
  }

  /**
   * Gets the WrapAroundMode for associated with the Map displayed in this view.
   * @return WrapAroundMode for the Map in this view
   *
   */
  public WrapAroundMode getWrapAroundMode() {
    return viewImpl.getWrapAroundMode();
  }

  private void setupEglConfig() {
    if (isLegacyDevice()) {
      // The boolean overload asks GLSurfaceView to pick a config with a depth buffer.
      mSurface.setEGLConfigChooser(true);
    } else {
      mSurface.setEGLConfigChooser(new EglConfigChooser());
    }
  }

  /**
   * Picks an RGBA 8888 config, trying a 24-bit depth buffer first, then a 16-bit one, then no
   * depth requirement. The first two tries also ask for an 8-bit stencil.
   */
  private static final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    /**
     * The first call only counts matches, with a null array; the second fetches the first match.
     * Returns null when nothing matches the spec.
     */
    private EGLConfig findConfig(EGL10 egl, EGLDisplay display, int[] configSpec) {
      EGLConfig[] configs = new EGLConfig[1];
      int[] numConfig = new int[1];
      egl.eglChooseConfig(display, configSpec, null, 0, numConfig);
      EGLConfig result;
      if (numConfig[0] > 0) {
        egl.eglChooseConfig(display, configSpec, configs, 1, numConfig);
        result = configs[0];
      } else {
        result = null;
      }
      return result;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
      EGLConfig config = findConfig(egl, display,
          new int[] {
              EGL10.EGL_RED_SIZE, 8,
              EGL10.EGL_GREEN_SIZE, 8,
              EGL10.EGL_BLUE_SIZE, 8,
              EGL10.EGL_ALPHA_SIZE, 8,
              EGL10.EGL_DEPTH_SIZE, 24,
              EGL10.EGL_STENCIL_SIZE, 8,
              EGL10.EGL_NONE
          });

      // Fallback to a 16-bit depth buffer with the same color and stencil sizes.
      if (config == null) {
        config = findConfig(egl, display,
            new int[] {
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_DEPTH_SIZE, 16,
                EGL10.EGL_STENCIL_SIZE, 8,
                EGL10.EGL_NONE
            });

        // The last attempt drops the depth and stencil requirements. The result stays null if even
        // plain RGBA 8888 is unavailable.
        if (config == null) {
          config = findConfig(egl, display,
              new int[] {
                  EGL10.EGL_RED_SIZE, 8,
                  EGL10.EGL_GREEN_SIZE, 8,
                  EGL10.EGL_BLUE_SIZE, 8,
                  EGL10.EGL_ALPHA_SIZE, 8,
                  EGL10.EGL_NONE
              });
        }
      }

      return config;
    }
  }

  /**
   * Callbacks run on the GL thread.
   */
  private final class MapRenderer implements GLSurfaceView.Renderer {
    @Override
    public void onDrawFrame(GL10 gl10) {
      updateFrameRate();
      viewImpl.draw(device);
    }

    @Override
    public void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl10, int width, int height) {
      // if width or height dimensions are invalid, pause
      if (width <= 0 || height <= 0) {
        // Not the public pause(): that is the user's and would keep the view paused once the size
        // is valid again.
        viewImpl.pause(device);
      } else {
        // The new size is applied before resuming, so the first resumed frame uses it.
        viewImpl.resize(width, height);
        if (!mIsPausedByUser && viewImpl.isPaused()) {
          resume();
        }
      }
    }
  }

  public void setCanMagnifierPanMap(boolean canMagnifierPanMap) {
    mCanMagnifierPanMap = canMagnifierPanMap;
  }

  public boolean canMagnifierPanMap() {
    return mCanMagnifierPanMap;
  }

  public double getMapScale() {
    return viewImpl.getMapScale();
  }

  public double getMapRotation() {
    return viewImpl.getMapRotation();
  }

  /**
   * Gets the current background grid for this view. The {@link BackgroundGrid Background Grid} controls the appearance
   * of the grid drawn in the map view's background, if one is present.
   * @return the background grid
   */
  public BackgroundGrid getBackgroundGrid() {
    return viewImpl.getBackgroundGrid();
  }

  /**
   * Sets the grid to use for this view. The {@link BackgroundGrid Background Grid} controls the appearance of the grid
   * drawn in the map view's background, if one is present.
   * @param backgroundGrid  the view's background grid
   */
  public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
    viewImpl.setBackgroundGrid(backgroundGrid);
  }

  /**
   * Gets the number of map units corresponding to one device independent pixel on the map. Map units are defined
   * as the linear units of the Map's spatial reference.
   * @return the length in map units that corresponds to one device independent pixel on the map
   */
  public double getUnitsPerDensityIndependentPixel() {
    return viewImpl.getUnitsPerDensityIndependentPixel();
  }

  /**
   * Gets the visible area of this view.
   * @return the Polygon representing the visible area of this view
   */
  public Polygon getVisibleArea() {
    return viewImpl.getVisibleArea();
  }

  /**
   * Sets whether the magnifier is enabled or not.
   */
  public void setMagnifierEnabled(boolean magnifierEnabled) {
    viewImpl.setMagnifierEnabled(magnifierEnabled);
  }

  /**
   * Identifies if the magnifier is enabled or not.
   */
  public boolean isMagnifierEnabled() {
    return viewImpl.isMagnifierEnabled();
  }

  public void setWrapAroundMode(WrapAroundMode wrapAroundMode) {
    viewImpl.setWrapAroundMode(wrapAroundMode);
  }

  public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds,
      AnimationCurve animationCurve) {
    return viewImpl.setViewpointAsync(viewpoint, durationSeconds, animationCurve);
  }

  /**
   *
   * @param point the center point to set
   * @return SettableFuture that can be used to check status of setting viewpoint to the MapView
   */
  public ListenableFuture<Boolean> setViewpointCenterAsync(Point point) {
    return viewImpl.setViewpointCenterAsync(point);
  }

  /**
   * Set the Map view's Viewpoint to a scale without changing Viewpoint's center point (panning).
   *
   * @param scale (1:scale) to set
   * @return SettableFuture that can be used to check status of setting viewpoint scale in the View
   */
  public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
    return viewImpl.setViewpointScaleAsync(scale);
  }

  /**
   *
   * @param center the center point to set to the MapView
   * @param scale the scale to set
   * @return SettableFuture that can be used to check status of setting Viewpoint for the MapView
   */
  public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
    return viewImpl.setViewpointCenterAsync(center, scale);
  }

  public ListenableFuture<Boolean> setViewpointRotationAsync(double angleDegrees) {
    return viewImpl.setViewpointRotationAsync(angleDegrees);
  }

  /**
   * Sets the Map view's Viewpoint to the extent of a {@link Geometry geometry}. The padding
   * is used to control how much of the Map should be visible in the MapView surrounding the given bounding
   * extent.
   * <p><strong>Example</strong>
   * <pre>
   * // How much white space should surround the given bounding extent
   * double bufferDistance = 1000;
   * final ListenableFuture&lt;Boolean&gt; future = mapView.setViewpointGeometryAsync(mParksLayer.getFullExtent(),
   *     bufferDistance);
   * </pre>
   * @param boundingGeometry a geometry representing the full extent to set for the Map view
   * @param padding number of display independent pixels to inset from the MapView geometry area
   * @return a SettableFuture that can be used to check status of setting the bounding geometry for the Map view
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
    return viewImpl.setViewpointGeometryAsync(boundingGeometry, padding);
  }

  /**
   * Sets the Map view's Viewpoint to the extent of a {@link Geometry geometry}.
   * <p><strong>Example</strong>
   * <pre>
   * final ListenableFuture&lt;Boolean&gt; future = mapView.setViewpointGeometryAsync(mParksLayer.getFullExtent() );
   * </pre>
   * @param boundingGeometry a geometry representing the full extent to set for the Map view
   * @return a SettableFuture that can be used to check status of setting the bounding geometry for the Map view
   */
  public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
    return viewImpl.setViewpointGeometryAsync(boundingGeometry);
  }

  public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    mSurface.setZOrderMediaOverlay(isMediaOverlay);
  }

  /**
   * Set the view to the specified Map
   *
   * @param map to display in the view
   *
   */
  public void setMap(ArcGISMap map) {
    viewImpl.setMap(map);
  }

  /**
   * Gets the {@link ArcGISMap} displayed by this view.
   */
  public ArcGISMap getMap() {
    return viewImpl.getMap();
  }

  /**
   * Get the MapView's Callout window for showing popups and hyperlink content.
   *
   * @return the Callout assigned to this MapView
   */
  public Callout getCallout() {
    // Created on first use and reused afterwards.
    if (mCallout == null) {
      mCallout = new Callout(this);
    }
    return mCallout;
  }

  /**
   * Converts a screen point to a point in the {@link com.esri.arcgisruntime.geometry.SpatialReference MapView's spatial reference}.
   *
   * @param screenPoint the point in screen space
   * @return the point in the spatial reference of the MapView
   */
  public Point screenToLocation(final android.graphics.Point screenPoint) {
    // Null is rejected; the coordinates go to the core as a two-element x, y array.
    ArgumentChecker.checkNotNull(screenPoint, "screenPoint");
    return viewImpl.screenToLocation(new double[]{screenPoint.x, screenPoint.y});
  }

  /**
   * Converts a point in the {@link com.esri.arcgisruntime.geometry.SpatialReference MapView's SpatialReference}
   * to a point in screen coordinates.
   *
   * @param mapPoint a point in the MapView's SpatialReference
   * @return a point in screen coordinates
   */
  public android.graphics.Point locationToScreen(final Point mapPoint) {
    ArgumentChecker.checkNotNull(mapPoint, "mapPoint");

    final double[] points = viewImpl.locationToScreen(mapPoint);

    // Any result other than exactly two values yields null. Coordinates are truncated toward zero,
    // so 10.9 becomes 10 and -0.5 becomes 0.
    if (points != null && points.length == 2)
      return new android.graphics.Point((int) points[0], (int) points[1]);

    // error in transforming point
    return null;
  }

  /**
   * Sets the inset distances from each edge of the MapView. An inset can be used to shrink to the size of
   * the valid display area of MapView.
   *
   * For example, to use when banners or other interface tools are placed over the view and consequently
   * should not be included in the default MapView visible area.
   *
   * @param left  displacement to be applied to the left side.
   * @param top   displacement to be applied to the top.
   * @param right displacement to be applied to the right side.
   * @param bottom displacement to be applied to the bottom.
   */
  public void setViewInsets(final double left, final double top, final double right, final double bottom) {
    // Insets go to the core first, because applyBannerPadding checks isViewInsetsValid on the
    // values just set.
    viewImpl.setViewInsets(left, top, right, bottom);
    applyBannerPadding(left, top, right, bottom);
  }

  /**
   * Get left displacement of the mapView's visible area.
   *
   * @return displacement from the left side.
   *
   * @see #setViewInsets
   */
  public double getViewInsetLeft() {
    return viewImpl.getViewInsets().getLeft();
  }

  /**
   * Returns right displacement of the mapView's visible area.
   *
   * @return displacement from the right side.
   *
   * @see #setViewInsets
   */
  public double getViewInsetRight() {
    return viewImpl.getViewInsets().getRight();
  }

  /**
   * Returns top displacement of the mapView's visible area.
   *
   * @return displacement from the top.
   *
   * @see #setViewInsets
   */
  public double getViewInsetTop() {
    return viewImpl.getViewInsets().getTop();
  }

  /**
   * Returns bottom displacement of the mapView's visible area.
   *
   * @return displacement from the bottom.
   *
   * @see #setViewInsets
   */
  public double getViewInsetBottom() {
    return viewImpl.getViewInsets().getBottom();
  }

  /**
   * Indicates whether the insets of the MapView are valid.
   *
   * @return true if the insets are valid.
   *
   * @see #setViewInsets
   */
  public boolean isViewInsetsValid() {
    return viewImpl.isViewInsetsValid();
  }

  @Override
  public void pause() {
    // Marks this as an explicit pause so onSurfaceChanged won't resume on its own.
    mIsPausedByUser = true;
    viewImpl.pause(device);
  }

  @Override
  public void resume() {
    mIsPausedByUser = false;
    viewImpl.resume(device);
    // In RENDERMODE_WHEN_DIRTY nothing redraws without a request, so one is issued on resume.
    mSurface.requestRender();
  }

  public LocationDisplay getLocationDisplay() {
    if (mLocationDisplay == null) {
      // Created on first use, bound to the core's location display, then reused.
      mLocationDisplay = new LocationDisplay(getContext(), viewImpl.getCoreLocationDisplay());
    }
    return mLocationDisplay;
  }

  /**
   * Children are measured, but the size comes only from padding and the specs. With an EXACTLY
   * spec of 600 the result is 600; with AT_MOST 600 and padding 8 + 8 it is 16.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int childCount = getChildCount();
    for (int index = 0; index < childCount; index++) {
      View child = getChildAt(index);
      if (child.getVisibility() != GONE) {
        this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
      }
    }

    int width = 0;
    int height = 0;

    width += (this.getPaddingLeft() + this.getPaddingRight());
    height += (this.getPaddingTop() + this.getPaddingBottom());

    setMeasuredDimension(resolveSize(width, widthMeasureSpec),
        resolveSize(height, heightMeasureSpec));
  }

  /**
   * Every visible child is placed at the top-left padding corner with its measured size, so
   * children overlap. The bounds passed in are not used.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int childCount = super.getChildCount();

    for (int index = 0; index != childCount; index++) {
      View child = getChildAt(index);
      if (child.getVisibility() != GONE) {
        left = getPaddingLeft();
        top = getPaddingTop();
        child.layout(left, top, left + child.getMeasuredWidth(),
            top + child.getMeasuredHeight());
      }
    }
  }

  @Override
  public void setOnTouchListener(View.OnTouchListener onTouchListener) {
    // Null is rejected, so a listener set here always replaces the current one.
    ArgumentChecker.checkNotNull(onTouchListener, "onTouchListener");
    mOnTouchListener = onTouchListener;
  }

  public void addMapRotationChangedListener(MapRotationChangedListener listener) {
    viewImpl.addMapRotationChangedListener(listener);
  }

  public View.OnTouchListener getOnTouchListener() {
    return mOnTouchListener;
  }

  public boolean removeMapRotationChangedListener(MapRotationChangedListener listener) {
    return viewImpl.removeMapRotationChangedListener(listener);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // All touch handling is delegated, and the listener's result is returned as the consumed flag.
    return mOnTouchListener.onTouch(this, event);
  }

  public void addMapScaleChangedListener(MapScaleChangedListener listener) {
    viewImpl.addMapScaleChangedListener(listener);
  }

  /**
   * Sets the SketchEditor on the MapView.
   *
   * @param sketchEditor the SketchEditor to use to edit sketch objects on the MapView.
   */
  public void setSketchEditor(SketchEditor sketchEditor) {
    // clean up previous sketch editor
    if (mSketchEditor != null) {
      // The previous editor is stopped and detached before the new one attaches. Passing the
      // current editor again stops and reattaches it, and null only detaches.
      mSketchEditor.stop();
      mSketchEditor.attach(null, null);
    }

    mSketchEditor = sketchEditor;

    // set new sketch editor
    if (mSketchEditor != null) {
      mSketchEditor.attach(this, viewImpl);
    }
  }

  public boolean removeMapScaleChangedListener(MapScaleChangedListener listener) {
    return viewImpl.removeMapScaleChangedListener(listener);
  }

  /**
   * Gets the SketchEditor.
   *
   * @return the instance of SketchEditor associated with the MapView.
   */
  public SketchEditor getSketchEditor() {
    return mSketchEditor;
  }

  /**
   * Sets the grid to use for this view, or null if one should not be drawn. Once set, properties of the Grid object
   * can be get/set to alter how the grid is drawn in the view. The properties of the provided grid object can be
   * initially obtained through the {@link #getGrid()} method, and then can be set back again for new properties to be
   * applied.
   * @param grid The Grid object to assign to the view
   */
  public void setGrid(Grid grid) {
    viewImpl.setGrid(grid);
  }

  /**
   * Returns the Grid object that is used on the GeoView.
   * @return The assigned grid, or null if no Grid is used.
   */
  public Grid getGrid() {
    return viewImpl.getGrid();
  }

  /**
   * Pans the view. Called as the user drags their finger around on the view.
   *
   * @param distanceX change in the X direction since last drag update, in density independent pixels
   * @param distanceY change in the Y direction since last drag update, in density independent pixels
   */
  protected void drag(final double distanceX, final double distanceY) {
    // Both distances are negated before reaching the core; fling passes its values unchanged.
    viewImpl.drag(-distanceX, -distanceY);
  }

  /**
   * @hide
   */
  protected void fling(final double distanceX, final double distanceY) {
    viewImpl.fling(distanceX, distanceY);
  }

  /**
   * Two finger tap or double-tap + drag.
   *
   * @param pointX the x-coordinate of the screen point
   * @param pointY the y-coordinate of the screen point
   */
  protected void zoomInAnimated(final double pointX, final double pointY) {
    viewImpl.zoomInAnimated(new double[]{pointX, pointY});

  }

  /**
   * One finger tap with two fingers down or double-tap and hold + drag down.
   *
   * @param pointX the x-coordinate of the screen point
   * @param pointY the y-coordinate of the screen point
   */
  protected void zoomOutAnimated(final double pointX, final double pointY) {
    viewImpl.zoomOutAnimated(new double[]{pointX, pointY});
  }

  /**
   * Zooms to a specified scale factor with an anchor point
   *
   * @param scale The factor against which the current level is to be scaled.
   * @param pointX the x-coordinate of the anchor point
   * @param pointY the y-coordinate of the anchor point
   */
  protected void zoomToScale(final double scale, final double pointX, final double pointY) {
    viewImpl.zoomToScale(scale, new double[]{pointX, pointY});
  }

  protected boolean isUseLocationDisplayAnchor() {
    return viewImpl.isUseLocationDisplayAnchor();
  }

  void setAnchorPoint(double[] anchorPoint, boolean forced) {
    if (forced) {
      viewImpl.setAnchorPointForced(anchorPoint);
    } else {
      viewImpl.setAnchorPoint(anchorPoint);
    }
  }

  /**
   * Rotates the view.
   *
   * @param angle  the rotation angle.
   * @param pointX The x-coordinate of the screen coordinate pair.
   * @param pointY The y-coordinate of the screen coordinate pair.
   */
  protected void rotate(double angle, double pointX, double pointY) {
    viewImpl.rotate(angle, new double[]{pointX, pointY});
  }

  protected void setIsInteracting(boolean isInteracting) {
    viewImpl.setInteracting(isInteracting);
  }

  /**
   * Called once from the constructor. It loads the mask and frame images into the core and leaves
   * the magnifier hidden.
   */
  void initMagnifier(Context context) {

    // get bitmap for mask
    BitmapDrawable maskDrawable = DisplayUtils.getBitmapDrawable(context,
        R.drawable.arcgisruntime_mapview_magnifier_mask);
    BitmapDrawable magnifierDrawable = DisplayUtils.getBitmapDrawable(context,
        R.drawable.arcgisruntime_mapview_magnifier);

    // only pass the images on if both bitmaps could be loaded
    if (maskDrawable != null && magnifierDrawable != null) {
      // set magnifier width
      mMagnifierWidth = maskDrawable.getBitmap().getWidth();

      // create CoreImage for mask
      CoreImage maskImage = new CoreImage(maskDrawable.getBitmap().getWidth(),
          maskDrawable.getBitmap().getHeight(),
          getPixelBytes(maskDrawable.getBitmap()));

      // create CoreImage for magnifier
      CoreImage magnifierImage = new CoreImage(magnifierDrawable.getBitmap().getWidth(),
          magnifierDrawable.getBitmap().getHeight(),
          getPixelBytes(magnifierDrawable.getBitmap()));

      // pass CoreImages to CoreMapView
      viewImpl.setMagnifierImages(maskImage, magnifierImage);
    }

    // default Magnifier is disabled
    viewImpl.setMagnifierVisible(false);
  }

  int getMagnifierWidth() {
    return mMagnifierWidth;
  }

  /**
   * Raw pixels in the bitmap's own config and row layout; a 100 x 100 ARGB_8888 bitmap gives 40000
   * bytes. allocate makes a heap buffer, so array() returns its backing array.
   */
  private byte[] getPixelBytes(Bitmap bm) {
    ByteBuffer pixels = ByteBuffer.allocate(bm.getByteCount());
    bm.copyPixelsToBuffer(pixels);
    return pixels.array();
  }

  public CoreMapView getInternal() {return viewImpl.getCoreMapView();}

  /**
   * Does nothing without the banner child, or while the core reports invalid insets. Insets are in
   * density-independent units and are converted with the display density. The banner's top padding
   * is always set to 0.
   */
  private void applyBannerPadding(double left, double top, double right, double bottom) {
    View banner = findViewById(R.id.mapview_esribanner_layout);
    if (banner != null && viewImpl.isViewInsetsValid()) {
      DisplayMetrics metrics = DisplayUtils.getDisplayMetrics(getContext());
      float scale = metrics.density;

      banner.setPadding(DisplayUtils.toPixels(scale, left), 0, DisplayUtils.toPixels(scale, right),
          DisplayUtils.toPixels(scale, bottom));
    }
  }

  void stopAnimations() {
    viewImpl.stopAnimations();
  }

  /**
   * Shows the current frame rate in the given text view.
   * 
   * @param textView the view to show the frame rate in
   */
  public void logFrameRate(TextView textView) {
    // Restarts counting, so the next frame opens a fresh 50-frame window. Passing null stops
    // updates.
    mFrameRateFrameCounter = 0L;
    mFrameRateLogView = textView;
  }

  private void updateFrameRate() {
    if (mFrameRateLogView != null) {
      // The start time is taken on the frame where the counter is 0, and the stop time 50 frames
      // later closes the window.
      if (mFrameRateFrameCounter == 0L) {
        mFrameRateStartTime = SystemClock.elapsedRealtime();
      }

      if (mFrameRateFrameCounter == FRAME_RATE_NUMBER_OF_FRAMES) {
        mFrameRateStopTime = SystemClock.elapsedRealtime();
        // Integer division truncates: 50 frames in 1900 ms gives 50000 / 1900 = 26.
        mFramesPerSecond = FRAMES_PER_SECOND_CONVERSION_FACTOR / (mFrameRateStopTime - mFrameRateStartTime);
        post(mFrameRateRunnable);
        mFrameRateFrameCounter = 0L;
      } else {
        mFrameRateFrameCounter++;
      }
    }
  }
}

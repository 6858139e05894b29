/*
 * Builds and edits a geometry through one core sketch editor that this object creates and owns,
 * forwarding start, stop, editing, visibility, opacity and undo and redo to it. The core reports
 * each geometry change by running a Runnable registered in the constructor, which passes the
 * change on to every listener added here. The editor works on a map only after setTouchDelegate
 * has given it a core map view; the map view's touch handling then feeds its down, move, up, long
 * press and single tap events to the on methods. The sketch style is kept only in this object and
 * is not handed to the core.
 */
package com.esri.arcgisruntime.internal.mapping.view;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.internal.concurrent.ExecutableFuture;
import com.esri.arcgisruntime.internal.jni.CoreSketchEditor;
import com.esri.arcgisruntime.internal.util.ConversionUtils;
import com.esri.arcgisruntime.mapping.view.SketchCreationMode;
import com.esri.arcgisruntime.mapping.view.SketchEditor;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedEvent;
import com.esri.arcgisruntime.mapping.view.SketchGeometryChangedListener;
import com.esri.arcgisruntime.mapping.view.SketchStyle;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A SketchEditor's behaviour over its core sketch editor, which builds the geometry from the input on the map view
 * of the touch delegate. Screen values are in pixels.
 */
public final class SketchEditorImpl {

  private final SketchEditor mSketchEditor;
  /**
   * Each editor has its own core editor, made when the object is built and never replaced.
   */
  private final CoreSketchEditor mCoreSketchEditor = new CoreSketchEditor();
  /**
   * Copy-on-write, so listeners can change while a geometry change is being reported.
   */
  private final List<SketchGeometryChangedListener> mGeometryChangedListeners = new CopyOnWriteArrayList<>();
  private SketchStyle mSketchStyle = new SketchStyle();

  private final Runnable mCoreGeometryChangedListener = new Runnable() {
    @Override
    public void run() {
      // Each change reaches every listener with a new event whose source is the public
      // SketchEditor.
      for (SketchGeometryChangedListener listener : mGeometryChangedListeners) {
        listener.geometryChanged(new SketchGeometryChangedEvent(mSketchEditor));
      }
    }
  };

  public SketchEditorImpl(SketchEditor sketchEditor) {
    mSketchEditor = sketchEditor;
    // The Runnable field is already set here, because field initializers run before the
    // constructor body.
    mCoreSketchEditor.setGeometryChangedListener(mCoreGeometryChangedListener);
  }

  public void start(SketchCreationMode creationMode) {
    // No starting geometry is passed, so the sketch begins empty in the given creation mode.
    mCoreSketchEditor.start(null, ConversionUtils.toCoreSketchCreationMode(creationMode));
  }

  public void start(Geometry geometry) {
    // The creation mode is passed as null, so only the geometry, which may itself be null, is
    // given to the core.
    mCoreSketchEditor.start(geometry != null ? geometry.getInternal() : null, null);
  }

  public void start(Geometry geometry, SketchCreationMode creationMode) {
    mCoreSketchEditor.start(geometry != null ? geometry.getInternal() : null,
        ConversionUtils.toCoreSketchCreationMode(creationMode));
  }

  public void stop() {
    mCoreSketchEditor.stop();
  }

  public boolean isStarted() {
    return mCoreSketchEditor.isStarted();
  }

  public SketchCreationMode getSketchCreationMode() {
    return ConversionUtils.toSketchCreationMode(mCoreSketchEditor.getCreationMode());
  }

  public Geometry getGeometry() {
    return ConversionUtils.toGeometry(mCoreSketchEditor.getGeometry());
  }

  public void replaceGeometry(Geometry geometry) {
    // A null geometry is passed on as null.
    mCoreSketchEditor.replaceGeometry(geometry != null ? geometry.getInternal() : null);
  }

  public void clearGeometry() {
    mCoreSketchEditor.clearGeometry();
  }

  public boolean isSketchValid() {
    return mCoreSketchEditor.isSketchValid();
  }

  public boolean isVisible() {
    return mCoreSketchEditor.isVisible();
  }

  public void setVisible(boolean visible) {
    mCoreSketchEditor.setVisible(visible);
  }

  public float getOpacity() {
    return mCoreSketchEditor.getOpacity();
  }

  public void setOpacity(float opacity) {
    mCoreSketchEditor.setOpacity(opacity);
  }

  public SketchStyle getSketchStyle() {
    // The held style object is returned as is, not copied, so changes made to it show up in later
    // calls.
    return mSketchStyle;
  }

  public void setSketchStyle(SketchStyle sketchStyle) {
    mSketchStyle = sketchStyle;
  }

  public void addGeometryChangedListener(SketchGeometryChangedListener listener) {
    mGeometryChangedListeners.add(listener);
  }

  public boolean removeGeometryChangedListener(SketchGeometryChangedListener listener) {
    return mGeometryChangedListeners.remove(listener);
  }

  public void undo() {
    mCoreSketchEditor.undo();
  }

  public boolean canUndo() {
    return mCoreSketchEditor.canUndo();
  }

  public void redo() {
    mCoreSketchEditor.redo();
  }

  public boolean canRedo() {
    return mCoreSketchEditor.canRedo();
  }

  /**
   * The map view the input is on; null detaches the editor.
   */
  public void setTouchDelegate(SketchEditorTouchDelegate touchDelegate) {
    mCoreSketchEditor.setMapView(touchDelegate != null ? touchDelegate.getCoreMapView() : null);
  }

  public boolean isVertexSelected() {
    return mCoreSketchEditor.isVertexSelected();
  }

  public void removeSelectedVertex() {
    mCoreSketchEditor.removeSelectedVertex();
  }

  public boolean onDown(float x, float y, SketchInteraction.InputType inputType) {
    // x and y are screen pixels; the boolean comes straight from the core editor.
    return mCoreSketchEditor.onDown(x, y);
  }

  public boolean onMove(float x, float y, SketchInteraction.InputType inputType) {
    return mCoreSketchEditor.onMove(x, y);
  }

  public boolean onUp(float x, float y, SketchInteraction.InputType inputType) {
    return mCoreSketchEditor.onUp(x, y);
  }

  public boolean onLongPress(float x, float y, SketchInteraction.InputType inputType) {
    return mCoreSketchEditor.onLongPress(x, y);
  }

  /**
   * Hands the tap to the sketch on the calling thread; the future gives the callout it calls for.
   */
  public ListenableFuture<SketchInteraction.CalloutInfo> onSingleTap(final float x, final float y,
      SketchInteraction.InputType inputType) {
    ExecutableFuture<SketchInteraction.CalloutInfo> future = new ExecutableFuture<>(
        new Callable<SketchInteraction.CalloutInfo>() {
          @Override
          public SketchInteraction.CalloutInfo call() {
            // The core returns an ordinal into Action: 0 is NONE, 1 is REMOVE_VERTEX and 2 is
            // CLEAR_PART; any other value throws ArrayIndexOutOfBoundsException inside call.
            SketchInteraction.Action action = SketchInteraction.Action.values()[mCoreSketchEditor.onSingleTap(x, y)];
            // The callout location is read only after the tap has been handed to the core, so it
            // reflects that tap.
            return new SketchInteraction.CalloutInfo(action,
                Point.createFromInternal(mCoreSketchEditor.getCalloutLocation()));
          }
        });
    // run carries out the Callable before the future is returned, so the core sees the tap in the
    // order the calls were made.
    future.run();
    return future;
  }
}

/*
 * Drives geometry sketching on a MapView by wrapping SketchEditorImpl, which holds the sketch
 * state, undo/redo and gesture logic. attach() must run before any start overload, because
 * starting reads mMapView to swap its touch listener for a SketchTouchListener, and stop() swaps
 * the saved one back. The sketch listener passes taps, long presses, drags and lifts to the impl
 * while the sketch is active. A single tap can return callout info asynchronously, which
 * showCallout turns into a one-line callout whose click removes the selected vertex or clears the
 * geometry.
 */
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.esri.arcgisruntime.R;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.mapping.view.SketchEditorTouchDelegate;
import com.esri.arcgisruntime.internal.mapping.view.SketchEditorImpl;
import com.esri.arcgisruntime.internal.mapping.view.SketchInteraction;

import java.util.concurrent.ExecutionException;

public final class SketchEditor {

    private MapView mMapView;
    /**
     * Created on the first callout that has content and reused afterwards; null until then.
     */
    private Callout mSketchEditorCallout;
    /**
     * The map's listener from before sketching started; stop() puts it back.
     */
    private View.OnTouchListener mTouchListenerToRestore;
    private final SketchEditorImpl mSketchEditorImpl;

    public SketchEditor() {

        mSketchEditorImpl = new SketchEditorImpl(this);
    }

    public void start(SketchCreationMode sketchCreationMode) {

        // The impl starts first, then the touch listener is swapped, so the new listener sees a
        // started sketch. Each overload follows this order.
        mSketchEditorImpl.start(sketchCreationMode);
        // use the sketch touch listener while the sketch editor is active
        updateTouchListener(true);
    }

    public void start(Geometry initialGeometry) {

        mSketchEditorImpl.start(initialGeometry);
        // use the sketch touch listener while the sketch editor is active
        updateTouchListener(true);
    }

    public void start(Geometry initialGeometry, SketchCreationMode sketchCreationMode) {

        mSketchEditorImpl.start(initialGeometry, sketchCreationMode);
        // use the sketch touch listener while the sketch editor is active
        updateTouchListener(true);
    }

    public void clearGeometry() {

        mSketchEditorImpl.clearGeometry();
    }

    public void replaceGeometry(Geometry geometry) {

        mSketchEditorImpl.replaceGeometry(geometry);
    }

    public boolean isSketchValid() {

        return mSketchEditorImpl.isSketchValid();
    }

    public void stop() {

        // Does nothing unless started, so calling it twice, or before any start, leaves the touch
        // listener alone.
        if (mSketchEditorImpl.isStarted()) {
            mSketchEditorImpl.stop();
            dismissCallout();
            updateTouchListener(false);
        }
    }

    public boolean isVisible() {

        return mSketchEditorImpl.isVisible();
    }

    public void setVisible(boolean visible) {

        mSketchEditorImpl.setVisible(visible);
    }

    public void setOpacity(float opacity) {

        mSketchEditorImpl.setOpacity(opacity);
    }

    public float getOpacity() {

        return mSketchEditorImpl.getOpacity();
    }

    public SketchCreationMode getSketchCreationMode() {

        return mSketchEditorImpl.getSketchCreationMode();
    }

    public void setSketchStyle(SketchStyle sketchStyle) {

        mSketchEditorImpl.setSketchStyle(sketchStyle);
    }

    public SketchStyle getSketchStyle() {

        return mSketchEditorImpl.getSketchStyle();
    }

    public void addGeometryChangedListener(SketchGeometryChangedListener sketchGeometryChangedListener) {

        mSketchEditorImpl.addGeometryChangedListener(sketchGeometryChangedListener);
    }

    public boolean removeGeometryChangedListener(SketchGeometryChangedListener sketchChangedListener) {

        return mSketchEditorImpl.removeGeometryChangedListener(sketchChangedListener);
    }

    public Geometry getGeometry() {

        return mSketchEditorImpl.getGeometry();
    }

    public void undo() {

        mSketchEditorImpl.undo();
    }

    public boolean canUndo() {

        return mSketchEditorImpl.canUndo();
    }

    public void redo() {

        mSketchEditorImpl.redo();
    }

    public boolean canRedo() {

        return mSketchEditorImpl.canRedo();
    }

    void attach(MapView mapView, SketchEditorTouchDelegate sketchEditorTouchDelegate) {

        // Stores the map used later by the touch-listener swap and the callout, and hands the
        // touch delegate to the impl.
        mMapView = mapView;
        mSketchEditorImpl.setTouchDelegate(sketchEditorTouchDelegate);
    }

    private void showCallout(SketchInteraction.CalloutInfo calloutContent) {

        // Null content, which also comes from a failed or interrupted future, shows nothing.
        if (calloutContent != null) {
            if (mSketchEditorCallout == null) {
                mSketchEditorCallout = new Callout(mMapView);

                LayoutInflater inflater = LayoutInflater.from(mMapView.getContext());
                View calloutView = inflater.inflate(R.layout.arcgisruntime_sketcheditor_callout_layout, mMapView, false);
                mSketchEditorCallout.setContent(calloutView);
                mSketchEditorCallout.getStyle().setLeaderPosition(Callout.Style.LeaderPosition.AUTOMATIC);
            } else {
                // A callout that already exists is dismissed before its text, click action and
                // location are replaced.
                mSketchEditorCallout.dismiss();
            }

            // The inflated layout's root view is used directly as the title TextView.
            TextView titleTextView = (TextView) mSketchEditorCallout.getContent();
            switch (calloutContent.getAction()) {
                case REMOVE_VERTEX:
                    titleTextView.setText(R.string.arcgisruntime_sketcheditor_callout_remove_vertex);
                    titleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSketchEditorImpl.removeSelectedVertex();
                            mSketchEditorCallout.dismiss();
                        }
                    });
                    break;
                case CLEAR_PART:
                    titleTextView.setText(R.string.arcgisruntime_sketcheditor_callout_clear);
                    titleTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mSketchEditorImpl.clearGeometry();
                            mSketchEditorCallout.dismiss();
                        }
                    });
                    break;
                case NONE:
                    // NONE returns before show(), so an existing callout stays dismissed.
                    return;
                default:
                    break;
            }

            // The callout is placed at the location in the interaction result and then shown.
            mSketchEditorCallout.setLocation(calloutContent.getLocation());
            mSketchEditorCallout.show();
        }
    }

    private void dismissCallout() {

        if (mSketchEditorCallout != null && mSketchEditorCallout.isShowing()) {
            mSketchEditorCallout.dismiss();
        }
    }

    private void updateTouchListener(boolean becomeSketchListener) {

        if (becomeSketchListener) {
            // Saved so that stop() can put it back; a second start keeps the app's listener saved.
            if (!(mMapView.getOnTouchListener() instanceof SketchTouchListener)) {
                mTouchListenerToRestore = mMapView.getOnTouchListener();
            }
            // A new SketchTouchListener is set on every start, which replaces any earlier sketch
            // listener.
            mMapView.setOnTouchListener(new SketchTouchListener(mMapView.getContext(), mMapView));
        } else {
            // Nothing is restored if no listener was saved.
            if (mTouchListenerToRestore != null) {
                mMapView.setOnTouchListener(mTouchListenerToRestore);
            }
        }
    }

    private final class SketchTouchListener extends DefaultMapViewOnTouchListener {

        private SketchTouchListener(Context context, MapView mapView) {

            super(context, mapView);
        }

        @Override
        public void onLongPress(MotionEvent event) {

            // The impl gets the long press only while the sketch is active; the map's default
            // handling runs either way.
            if (isSketchActive()) {
                mSketchEditorImpl.onLongPress(event.getX(), event.getY(), SketchInteraction.InputType.TOUCH);
            }
            super.onLongPress(event);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (isSketchActive()) {
                // While the callout is showing, a tap only dismisses it and is not passed to the
                // sketch.
                if (mSketchEditorCallout != null && mSketchEditorCallout.isShowing()) {
                    dismissCallout();
                } else {
                    // Get callout content to display
                    final ListenableFuture<SketchInteraction.CalloutInfo> future = mSketchEditorImpl.onSingleTap(e
                        .getX(), e.getY(), SketchInteraction.InputType.TOUCH);
                    // The impl may return no future, in which case no callout follows the tap.
                    if (future != null) {
                        future.addDoneListener(new Runnable() {
                            @Override
                            public void run() {
                                SketchInteraction.CalloutInfo calloutInfo;
                                try {
                                    // An interrupted or failed lookup becomes null, so showCallout
                                    // shows nothing.
                                    calloutInfo = future.get();
                                } catch (InterruptedException | ExecutionException e1) {
                                    calloutInfo = null;
                                }
                                showCallout(calloutInfo);
                            }
                        });
                    }
                }
            }
            // Taps are always reported as consumed, whether or not the sketch is active.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {

            // Lets the impl decide whether the gesture starts while sketching; otherwise the press
            // is accepted.
            return isSketchActive() ? mSketchEditorImpl.onDown(e.getX(), e.getY(), SketchInteraction.InputType.TOUCH) : true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            if (isSketchActive()) {
                // The move is always passed to the impl first; whether the map also pans depends
                // on the check below.
                boolean handled = mSketchEditorImpl.onMove(e2.getX(), e2.getY(), SketchInteraction.InputType.TOUCH);
                // if the sketch had a vertex selected, don't call super
                // unless the magnifier is on
                if (mSketchEditorImpl.isVertexSelected() && !mMapView.isMagnifierEnabled()) {
                    return handled;
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // only allow fling if we're not using freehand modes
            SketchCreationMode creationMode = mSketchEditorImpl.getSketchCreationMode();
            // Freehand modes consume the fling, whether or not the sketch is active, so the map
            // does not keep moving after a drawn stroke.
            if (creationMode == SketchCreationMode.FREEHAND_LINE || creationMode == SketchCreationMode.FREEHAND_POLYGON) {
                return true;
            } else {
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        }

        @Override
        public boolean onUp(MotionEvent e) {

            // Lets the impl handle the lift while sketching; otherwise reports it as unhandled.
            return isSketchActive() ? mSketchEditorImpl.onUp(e.getX(), e.getY(), SketchInteraction.InputType.TOUCH) : false;
        }

        private boolean isSketchActive() {

            SketchEditor sketchEditor = mMapView.getSketchEditor();
            // Active means the map's current sketch editor exists and is visible, and this
            // editor's impl is started.
            return sketchEditor != null && sketchEditor.isVisible() && mSketchEditorImpl.isStarted();
        }
    }

}

package com.esri.arcgisruntime.mapping.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * The gestures of a SceneView: a one-finger drag pans, a fling keeps the pan going, a double tap zooms in; with two
 * fingers, spreading or pinching zooms, twisting turns the scene with them and moving both up tilts the camera towards the horizon.
 */
public class DefaultSceneViewOnTouchListener implements View.OnTouchListener {

  /** Degrees of pitch for each pixel the two fingers move up together. */
  private static final double PITCH_DEGREES_PER_PIXEL = 0.25;

  protected final SceneView mSceneView;
  private final GestureDetector mGestureDetector;
  private double mLastDistance;
  private double mLastAngle;
  private double mLastMiddleY;

  public DefaultSceneViewOnTouchListener(SceneView sceneView) {
    mSceneView = sceneView;
    mGestureDetector = new GestureDetector(sceneView.getContext(), new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onDown(MotionEvent e) {
        mSceneView.interactionSetInteracting(true);
        mSceneView.interactionSetInteractionOrigin(e.getX(), e.getY());
        return true;
      }

      @Override
      public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (e2.getPointerCount() == 1) {
          mSceneView.interactionPan(e2.getX(), e2.getY());
        }
        return true;
      }

      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        mSceneView.interactionActivateFlick();
        return true;
      }

      @Override
      public boolean onDoubleTap(MotionEvent e) {
        mSceneView.interactionZoomInAnimated(e.getX(), e.getY());
        return true;
      }
    });
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    int action = event.getActionMasked();
    if (event.getPointerCount() == 2 && action != MotionEvent.ACTION_POINTER_UP) {
      double dx = event.getX(1) - event.getX(0);
      double dy = event.getY(1) - event.getY(0);
      double distance = Math.hypot(dx, dy);
      double angle = Math.toDegrees(Math.atan2(dy, dx));
      double middleY = (event.getY(0) + event.getY(1)) / 2;
      if (action == MotionEvent.ACTION_MOVE) {
        mSceneView.interactionSetInteractionOrigin((event.getX(0) + event.getX(1)) / 2, (float) middleY);
        mSceneView.interactionZoomToOrigin(distance / mLastDistance);
        mSceneView.interactionRotate(mLastAngle - angle);
        mSceneView.interactionPitch((mLastMiddleY - middleY) * PITCH_DEGREES_PER_PIXEL);
      }
      mLastDistance = distance;
      mLastAngle = angle;
      mLastMiddleY = middleY;
    } else {
      mGestureDetector.onTouchEvent(event);
    }
    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
      mSceneView.interactionSetInteracting(false);
    }
    return true;
  }
}

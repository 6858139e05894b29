package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.esri.arcgisruntime.internal.util.MathUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p> The default {@link com.esri.arcgisruntime.mapping.view.MapView.OnTouchListener} event listener that handles 
 * events such as 'tap', 'double tap' and 'pan' on a MapView. </p>
 * 
 * <p> It exposes a number of callback methods, which are called based on the gesture series received by the 
 * MapView. </p>
 * 
 */
public class DefaultMapViewOnTouchListener implements MapView.OnTouchListener {

	protected final MapView mMapView;
	protected static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	protected static final int LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();

	// ensure (TAP_TIMEOUT - LONG_PRESS_TIMEOUT) is always negative
	protected static final int TAP_TIMEOUT = LONG_PRESS_TIMEOUT - 1;

	private final ScaleGestureDetector mScaleGestureDetector;

	// thresholds for discarding detection events. Depends on resolution of device
	private float mScreenWidthScrollThreshold;
	private float mScreenHeightScrollThreshold;

	// movable pinch threshold to quickly identify a pinch pan
	private float mScreenPinchThreshold;
	private float mScreenWidth;
	private float mScreenHeight;

	// separation distance between two touch points, used to identify pinch-zoom motion
	private double mInitialPinchDistance = Double.NaN;
	private double mMapRotation;
	private double mLastRotationAngle = Double.NaN;

	private boolean mIsGestureInProgress = false;
	private boolean mIsDoubleTapEvent;
	private boolean mIsInRotation;
	private boolean mIsPinchOnly;
	private boolean mIsScrolling;

	private VelocityTracker mVelocityTracker;
	private float mLastVelocityX;
	private float mLastVelocityY;

	// flags to indicate the type of map event that are active
	private boolean mDoubleTouchDragStarted = false;

	private long mLastSinglePointerUpTime;
	private long mLastPinchTime;
	private long mLastMultiPointerTapTime;
	private long mLastScrollTime;
	private long mLastDoubleTouchDragTime;

	// Must assign two separate MotionEvents to be compared because MotionEvent gets updated internally
	private MotionEvent mLastEvent;
	private MotionEvent mLastDownEvent;

	// Handler for posting delayed gesture callbacks
	private final Handler mGestureHandler = new Handler();

	// Scale factor applied on each step of a double touch drag zoom
	private double mMapScaleFactor;
	private boolean mIsShowMagnifer = false;
	private float mMagnifierPanDeltaX;
	private float mMagnifierPanDeltaY;
	private Timer mTimer;

	/**
	 * Constructor for default map view on touch listener
	 * 
	 * @param context
	 *            android context
	 * @param mapView
	 *            ArcGIS map view
	 * 
	 */
	public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
		mMapView = mapView;
		mScaleGestureDetector = new ScaleGestureDetector(context, this);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		mScreenWidth = metrics.widthPixels;
		mScreenHeight = metrics.heightPixels;

		// The scroll dead zone is 1% of the screen on each axis. On a 1080x1920 display that is
		// 10.8 px horizontally and 19.2 px vertically, which makes the pinch threshold 2 * (10.8 +
		// 19.2) = 60 px.
		mScreenWidthScrollThreshold = mScreenWidth * 0.01F;
		mScreenHeightScrollThreshold = mScreenHeight * 0.01F;
		mScreenPinchThreshold = 2 * (mScreenWidthScrollThreshold + mScreenHeightScrollThreshold);
	}

	/**
	 * {@inheritDoc}
	 * 
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Trigger logic based on number of pointers received by MotionEvent
		final int pointerCount = event.getPointerCount();
		boolean result;
		int actionMasked = event.getActionMasked();

		if (actionMasked == MotionEvent.ACTION_DOWN) {
			// Interaction starts on the first finger down and ends only on the final finger up,
			// not when other pointers lift.
			mMapView.setIsInteracting(true);
		}

		// Event is a multi-pointer
		if (pointerCount != 1) {

			// Pointer up events still count both pointers, so they take the multi-pointer path.
			result = dispatchMultiPointerEvent(event, actionMasked);
		} else {

			result = dispatchSinglePointerEvent(event, actionMasked);
		}

		if (actionMasked == MotionEvent.ACTION_UP || actionMasked == MotionEvent.ACTION_CANCEL) {
			mMapView.setIsInteracting(false);
		}

		return result;
	}

	/**
	 * Event dispatch method for internal custom event logic
	 * 
	 * @param motionEvent
	 *            MotionEvent android event
	 * @param actionMasked
	 *            Action from MotionEvent.getActionMasked()
	 * 
	 * @return boolean based on event result
	 */
	private boolean dispatchSinglePointerEvent(MotionEvent motionEvent, int actionMasked) {

		boolean result = false;

		// MotionEvents with multiple pointers present will behave unpredictably in
		// this switch statement
		switch (actionMasked) {

		case MotionEvent.ACTION_DOWN:

			// Setup initial state of touch gesture to default state
			result = handleSinglePointerDown(motionEvent);

			break;

		case MotionEvent.ACTION_UP:

			result = handleSinglePointerUp(motionEvent);

			break;

		case MotionEvent.ACTION_MOVE:
			result = handleSinglePointerMove(motionEvent);
			break;

		case MotionEvent.ACTION_CANCEL:
			// The gesture was taken away: no tap, fling or long press follows, and a running zoom
			// or magnifier pan stops.
			mGestureHandler.removeCallbacks(mLongPressedRunnable);
			if (mIsShowMagnifer) {
				mMapView.stopAnimations();
				mIsShowMagnifer = false;
			}
			stopDoubleTouchDrag();
			mIsGestureInProgress = false;
			mIsDoubleTapEvent = false;
			mIsScrolling = false;
			break;
		}

		// Cache event for use in pan, fling, pinch, rotate state tracking
		mLastEvent = MotionEvent.obtain(motionEvent);

		return result;
	}

	/**
	 * Handle a DOWN event containing a single pointer
	 * 
	 * @param event
	 *            touch event containing a single pointer
	 * @return flag indicating if handler was triggered
	 */
	private boolean handleSinglePointerDown(MotionEvent event) {

		mIsGestureInProgress = true;

		// First pointer down on screen, begin velocity tracking
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		} else {
			mVelocityTracker.clear();
		}
		mVelocityTracker.addMovement(event);

		// Cache event to calculate the distance moved since the DOWN event
		mLastDownEvent = MotionEvent.obtain(event);
		long eventTime = mLastDownEvent.getEventTime();

		// Handle onDown callback
		onDown(event);

		// Reduced the likelihood of detecting a single-tap as part of a double-tap sequence by
		// checking the time since last tap and time since last multi-pointer moved. Trigger a
		// double-tap event only if an appropriate time has elapsed
		if ((eventTime - mLastSinglePointerUpTime < DOUBLE_TAP_TIMEOUT)
				&& (eventTime - mLastPinchTime) > DOUBLE_TAP_TIMEOUT
				&& (eventTime - mLastScrollTime) > DOUBLE_TAP_TIMEOUT
				&& (eventTime - mLastDoubleTouchDragTime) > DOUBLE_TAP_TIMEOUT) {

			// Cancel all pending gestures, double tap supersedes single tap.
			mGestureHandler.removeCallbacks(mSingleTapRunnable);

			// While this is set, moves more than 50 ms after the down drive double touch drag
			// zoom, and the lift cannot fling.
			mIsDoubleTapEvent = true;

		} else {
			// run the long press after LONG_PRESS_TIMEOUT
			mGestureHandler.postDelayed(mLongPressedRunnable, LONG_PRESS_TIMEOUT);
		}

		return true;
	}

	/**
	 * Handles a MOVE event containing a single pointer
	 * 
	 * @param event
	 *            touch event containing a single pointer
	 * @return flag indicating if handler was triggered
	 */
	private boolean handleSinglePointerMove(MotionEvent event) {

		boolean result = false;
		// Add in gesture threshold for touch devices
		if (mIsGestureInProgress) {

			// The 50 ms grace period keeps jitter during the second tap's press from starting a
			// zoom.
			if (mIsDoubleTapEvent && (event.getEventTime() - event.getDownTime()) > 50) {

				// Trigger double touch drag zoom
				result = onDoubleTouchDrag(event);
			} else if (mIsShowMagnifer) {
				updateMagnifier(event);
			} else if (hasExceededScrollThreshold(event)) {

				// only trigger scroll event if the motion has started, this enables
				// small gestures to be ignored in cases when the user had the intention to tap, but
				// actually
				// moved the touch point slightly.

				// Update velocity tracker
				mVelocityTracker.addMovement(event);
				// Units of 1000 give pixels per second, the same units as the 400 px/s fling
				// threshold.
				mVelocityTracker.computeCurrentVelocity(1000);
				mLastVelocityX = mVelocityTracker.getXVelocity();
				mLastVelocityY = mVelocityTracker.getYVelocity();

				// Update pan position
				final float lastX = mLastEvent.getX();
				final float lastY = mLastEvent.getY();
				// Deltas are taken against mLastEvent, the previous event, not the down event.
				// Each onScroll therefore drags only by the movement since the last event, and a
				// finger moving left gives a positive scrollX.
				final float scrollX = lastX - event.getX();
				final float scrollY = lastY - event.getY();

				// cancel long press here
				mGestureHandler.removeCallbacks(mLongPressedRunnable);

				result = onScroll(mLastEvent, event, scrollX, scrollY);
				mIsScrolling = true;
				mLastScrollTime = event.getEventTime();

			}
		}

		return result;
	}

	/**
	 * Handles an UP event containing a single pointer
	 * 
	 * @param event
	 *            touch event containing a single pointer
	 * @return flag indicating if handler was triggered
	 */
	private boolean handleSinglePointerUp(MotionEvent event) {

		boolean result;

		result = onUp(event);

		// Cancel magnifier if it is currently visible
		if (mIsShowMagnifer) {
			// The magnifier ends on every single-pointer lift, and the pan timer is stopped with
			// it.
			mMapView.stopAnimations();
			mIsShowMagnifer = false;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}

		// Cancel any pending long press action is fingers are lifted. This will prevent long press events
		// from being called when they are not intended.
		mGestureHandler.removeCallbacks(mLongPressedRunnable);

		// Trigger a tap event in the case of a single pointer event, which has no
		// multi-pointer events immediately preceding, and has no dragging occurring in
		// the map
		if ((event.getEventTime() - mLastSinglePointerUpTime) < DOUBLE_TAP_TIMEOUT
				&& (event.getEventTime() - mLastScrollTime) > DOUBLE_TAP_TIMEOUT
				&& (event.getEventTime() - mLastMultiPointerTapTime) > DOUBLE_TAP_TIMEOUT) {
			// time since last tap is less than the double tap threshold
			// trigger double tap
			result |= onDoubleTap(event);

		} else if (((event.getEventTime() - event.getDownTime()) < TAP_TIMEOUT) && !mIsScrolling
				&& (event.getEventTime() - mLastMultiPointerTapTime) > 50 && mIsGestureInProgress
				&& !this.mDoubleTouchDragStarted) {

			// the press was shorter than the tap timeout, we are not scrolling, last multi-pointer tap
			// occurred more than 50ms ago: trigger a single tap up and start the timer to run the
			// onSingleTapConfirmed callback method

			onSingleTapUp(event);
			result = true;
			// start the timer to run the onSingleTapConfirmed callback method
			mGestureHandler.postDelayed(mSingleTapRunnable, DOUBLE_TAP_TIMEOUT);

		} else if (!mIsDoubleTapEvent && (event.getEventTime() - mLastPinchTime) > DOUBLE_TAP_TIMEOUT) {

			// Trigger a fling gesture based the finger's velocity at time of lifted finger
			result |= onFling(mLastEvent, event, mLastVelocityX, mLastVelocityY);

		}

		stopDoubleTouchDrag();

		// This is set only after the tap checks above, so those checks compare against the
		// previous lift, and this lift becomes the reference for the next down.
		mLastSinglePointerUpTime = event.getEventTime();
		mIsGestureInProgress = false;
		mIsDoubleTapEvent = false;
		mIsScrolling = false;

		return result;
	}

	/**
	 * Event dispatch method for internal custom event logic
	 * 
	 * @param motionEvent
	 *            MotionEvent android event
	 * @param actionMasked
	 *            Action from MotionEvent.getActionMasked()
	 * 
	 * @return boolean based on event result
	 */
	private boolean dispatchMultiPointerEvent(MotionEvent motionEvent, int actionMasked) {
		boolean result = false;

		// cancel any long press action
		mGestureHandler.removeCallbacks(mLongPressedRunnable);

		// cancel any pending single tap
		mGestureHandler.removeCallbacks(mSingleTapRunnable);

		if (actionMasked == MotionEvent.ACTION_POINTER_UP) {

			result = handleMultiPointerUp(motionEvent);

			// Handles pinch-rotate
		} else if (actionMasked == MotionEvent.ACTION_POINTER_DOWN) {

			handleSecondPointerDown(motionEvent);

			// Pan and pinch events
		} else if (actionMasked == MotionEvent.ACTION_MOVE) {

			result = hasExceededScrollThreshold(motionEvent);
			if (result) {

				result = handlePinchRotate(motionEvent);
			}

		}

		// The detector sees only multi-pointer events, including pointer down and up, so it never
		// receives single-finger sequences.
		result |= mScaleGestureDetector.onTouchEvent(motionEvent);

		// Every multi-pointer event refreshes this, which blocks a double tap or a fling for
		// DOUBLE_TAP_TIMEOUT after two fingers were down.
		mLastPinchTime = motionEvent.getEventTime();
		mLastEvent = MotionEvent.obtain(motionEvent);

		return result;
	}

	/**
	 * Handle the relevant event variables when a second pointer has been identified
	 * 
	 * @param event
	 *            touch event containing multiple pointers
	 */
	private void handleSecondPointerDown(MotionEvent event) {

		mIsGestureInProgress = true;
		// The current map rotation and finger angle are the baselines that later rotation deltas
		// are applied to.
		mMapRotation = mMapView.getMapRotation();
		mLastRotationAngle = getRotationAngle(event);
		mLastDownEvent = MotionEvent.obtain(event);

	}

	/*
	 * Handles multi-pointer pan and rotation
	 * 
	 * @param event touch event containing multiple pointers
	 * 
	 * @return flag indicating if handler was triggered
	 */
	private boolean handlePinchRotate(MotionEvent event) {
		boolean result = false;

		if (mIsGestureInProgress) {

			// Perform pan
			double[] currentMidpoint = getMidpoint(event);
			double[] lastMidpoint = getMidpoint(mLastEvent);
			result = onScroll(mLastEvent, event, (float) (lastMidpoint[0] - currentMidpoint[0]),
					(float) (lastMidpoint[1] - currentMidpoint[1]));

			// scrolling's been done
			mIsScrolling = true;

			// Perform pinch and/or rotation
			if (mIsInRotation) {
				result |= onRotate(event, getRotationDelta(event));

			} else {
				// calculate pinch distance
				if (Double.isNaN(mInitialPinchDistance)) {
					// the pinch distance for initial two pointers
					mInitialPinchDistance = getPinchDistance(mLastDownEvent);
				}

				// current pinch distance
				double currentPinchDistance = getPinchDistance(event);
				// mIsPinchOnly is sticky until a pointer lifts. Once the spread changes by more
				// than mScreenPinchThreshold, onRotate can no longer enter rotation mode for this
				// gesture, although a rotation already started continues.
				double difference = Math.abs(currentPinchDistance - mInitialPinchDistance);

				// If only the pinch motion is detected, the screen distance must be
				// greater than the initial pinch detecting threshold. (Large enough to signify
				// intentional movement between greater than two pointers)

				if (difference > mScreenPinchThreshold) {
					// mark as pinch motion
					mIsPinchOnly = true;
				}

				// Perform rotation when the map is currently in rotation mode, or when the map is not
				// in pinch mode and the rotation delta is greater than 10 degrees
				// (Large enough to signify purposeful map rotation).
				result |= onRotate(event, getRotationDelta(event));

			} // if
		} // if

		return result;
	}

	/*
	 * Handle a multiple-point UP event
	 * 
	 * @param event touch event containing multiple pointers
	 * 
	 * @return flag indicating if handler was triggered
	 */
	private boolean handleMultiPointerUp(MotionEvent event) {

		boolean result = false;
		// Only a short multi-pointer press without scrolling is treated as a multi-pointer tap

		if (((event.getEventTime() - event.getDownTime()) < TAP_TIMEOUT) && !mIsScrolling) {
			mLastMultiPointerTapTime = event.getEventTime();
			// A multi-pointer tap occurred

			result = onMultiPointerTap(event);

		} else if (event.getActionIndex() == 0) {
			// When the first pointer is lifted, move the event location to the
			// remaining pointer so subsequent logic works with it.
			event.setLocation(event.getX(1), event.getY(1));
		}

		// Update last rotation angle and initial multi-pointer distance for subsequent
		// multi-pointer move events
		mLastRotationAngle = Double.NaN;
		mMapRotation = mMapView.getMapRotation();

		// Clearing this stops the remaining finger from scrolling, because single-pointer moves
		// require it. It also rules out a single tap when that finger lifts, so that lift can only
		// fling or do nothing.
		mIsGestureInProgress = false;
		mIsInRotation = false;
		mIsPinchOnly = false;
		mInitialPinchDistance = Double.NaN;
		mIsScrolling = false;

		return result;
	}

	/*
	 * These methods are analogous to the Android {@link GestureDetector.SimpleOnGestureListener} class, with an
	 * additional public boolean onDoubleTouchDrag(MotionEvent event) method.
	 */

	/**
	 * Call when the user is pressed onDown event
	 * 
	 * @param event
	 *            android MotionEvent
	 * @return boolean based on event result
	 */
	@Override
	public boolean onDown(MotionEvent event) {

		return false;
	}

	/**
	 * Call when the user lifts up on the MapView
	 * 
	 * @param event
	 *            android MotionEvent
	 * @return boolean based on event result
	 */
	@Override
	public boolean onUp(MotionEvent event) {
		return false;
	}

	/**
	 * Call when the user presses the MapView for a short period of time. Not called if the motion has moved
	 * 
	 * @param event
	 *            android MotionEvent
	 */
	@Override
	public void onShowPress(MotionEvent event) {
		// do nothing
	}

	/**
	 * Called when the user lifts the touch. Not called if the movement occurs on any axis.
	 * 
	 * @param event
	 *            android MotionEvent
	 * @return boolean based on event result
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent event) {
		return false;
	}

	/**
	 * Triggered when the user performs a drag motion on the MapView
	 * 
	 * @param e1
	 *            The first down motion event that started the scrolling.
	 * @param e2
	 *            The move motion event that triggered the current onScroll.
	 * @param distanceX
	 *            The distance along the X axis that has been scrolled since the last call to onScroll. This is NOT the
	 *            distance between {@code e1} and {@code e2}.
	 * @param distanceY
	 *            The distance along the Y axis that has been scrolled since the last call to onScroll. This is NOT the
	 *            distance between {@code e1} and {@code e2}.
	 * @return boolean based on event result
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean ret = false;
		// Don't allow panning if there are two or more pointers on the map and
		// the location display anchor is being used.
		if (!mMapView.isUseLocationDisplayAnchor() || e1.getPointerCount() < 2) {
			mMapView.drag(distanceX, distanceY);
			ret = true;
		}

		return ret;
	}

	/**
	 * Triggered when the user performs a long press on the MapView The default implementation triggers a magnifier tap
	 * if the map view's magnifier is enabled, which may be viewed using MapView.isMagnifierEnabled()
	 * 
	 * @param event
	 *            android MotionEvent
	 */
	@Override
	public void onLongPress(MotionEvent event) {

		if (mMapView.isMagnifierEnabled()) {
			mIsShowMagnifer = true;
			updateMagnifier(event);
		}
	}

	/**
	 * Sets the position and state of magnifier based on a MotionEvent.
	 *
	 * @param event android MotionEvent
	 */
	private void updateMagnifier(MotionEvent event) {

		// When the magnifier cannot pan the map, touches in a top band as tall as the magnifier
		// width leave the anchor where it is.
		if (event.getY() < mMapView.getMagnifierWidth() && mMapView.canMagnifierPanMap() == false) {
			// Do nothing if dragging within top region of the screen
		} else {
			mMapView.setAnchorPoint(new double[] {event.getX(), event.getY()}, true);
			if (mMapView.canMagnifierPanMap()) {
				updateMagnifierPan(event);
			}
		}
	}

	/**
	 * Triggered when the user has flung the map. A fling is performed when the sum of the absolute velocities along
	 * the X and Y axes is greater than 400px/s.
	 *
	 * @param e1 The first down motion event that started the fling.
	 * @param e2 The move motion event that triggered the current onFling.
	 * @param velocityX The velocity of this fling measured in pixels per second along the X axis.
	 * @param velocityY The velocity of this fling measured in pixels per second along the Y axis.
	 * @return boolean based on event result
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean result = false;

		// For example, velocities (900, -300) sum to 1200, which exceeds 400, and produce
		// fling(300, -100).
		if (Math.abs(velocityX) + Math.abs(velocityY) > 400) {
			// Trigger a fling in the map. Slow down the fling a bit by dividing by a factor of 3
			mMapView.fling(velocityX / 3, velocityY / 3);
			result = true;
		}

		return result;
	}

	/**
	 * Called when a scale factor has been identified. Zooms the map around the gesture's focus point.
	 * 
	 * @param s
	 *            ScaleGestureDetector: screen independent scale gesture detector
	 * @return boolean based on event result
	 */
	@Override
	public boolean onScale(ScaleGestureDetector s) {

		// called when scale factor occurs at a set zoom rate
		float scale = s.getScaleFactor();

		// obtain the new map scale by dividing current map scale by scale factor
		mMapView.zoomToScale(mMapView.getMapScale() / scale, s.getFocusX(), s.getFocusY());
		return true;
	}

	/**
	 * Stub for when a scale gesture is identified, returns true as default for consuming events
	 * 
	 * @param s
	 *            ScaleGestureDetector: screen independent scale gesture detector
	 * @return boolean based on event result
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector s) {
		return true;
	}

	/**
	 * Stub for when a scale gesture is complete
	 * 
	 * @param s
	 *            ScaleGestureDetector: screen independent scale gesture detector
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector s) {
		// default do nothing, may be overridden in subclass
	}

	/**
	 * Default triggered when rotation is completed in the MapView
	 * 
	 * @param motionEvent
	 *            android MotionEvent
	 * @param deltaDegrees
	 *            rotation degrees
	 * @return boolean based on event result
	 */
	@Override
	public boolean onRotate(MotionEvent motionEvent, double deltaDegrees) {

		boolean result = false;

		double[] mid = getMidpoint(motionEvent);

		// Map rotates when the pinch motion is not registered, or if the difference
		// between original rotation factor and current rotation factor is greater than 10
		if (mIsInRotation || !mIsPinchOnly && Math.abs(deltaDegrees) > 10) {

			// The first event past the 10 degree trigger only re-bases mLastRotationAngle to the
			// current finger angle and enters rotation mode. Nothing is rotated on that event, so
			// the map does not jump by the 10 degrees that were needed to trigger it.
			if (!mIsInRotation) {
				mLastRotationAngle = getRotationAngle(motionEvent);
				mIsInRotation = true;
			} else {

				// deltaDegrees is measured from the angle re-based when rotation started, so the
				// map gets an absolute rotation of start rotation plus delta rather than an
				// accumulated one. For example, a start rotation of 20 and a delta of -15 gives
				// rotate(5).
				this.mMapView.rotate(this.mMapRotation + deltaDegrees, mid[0], mid[1]);
				result = true;
			}
		}

		return result;
	}

	/**
	 * Called when a multi-pointer tap is detected.
	 * 
	 * @param event
	 *            android MotionEvent
	 * @return boolean based on event result
	 */
	@Override
	public boolean onMultiPointerTap(MotionEvent event) {

		// Zoom out around the midpoint of the two pointers
		double[] mid = getMidpoint(event);
		mMapView.zoomOutAnimated(mid[0], mid[1]);

		return true;
	}

	/**
	 * Called when a single tap has been confirmed, that is when no second tap followed within the double tap timeout.
	 * This compares with onSingleTapUp(MotionEvent e) which is called immediately after the user lifts a finger after
	 * a tap event. The onSingleTapConfirmed() is for the user selecting a single item on the map view e.g. a graphic,
	 * so only called if the user did not touch multiple pointers or dragged on the map
	 * 
	 * @param event The last motion event of the tap.
	 * @return A boolean indicating whether the callback has consumed the event
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return true;
	}

	/**
	 * Triggered when two taps are detected within the double tap timeout on the MapView.
	 * 
	 * @param event
	 *            android MotionEvent
	 */
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		mMapView.zoomInAnimated(event.getX(), event.getY());
		return true;
	}

	/**
	 * Notified when an event within a double-tap gesture occurs, including the down, move, and up events.
	 * 
	 * @param e
	 *            The motion event that occurred during the double-tap gesture.
	 * @return Whether the event has been consumed for this callback
	 */
	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	/**
	 * Called when a double touch drag event occurs. A double touch drag occurs when two taps occur within a short
	 * period, and the second has touch down and the move can be recognised without the touch up. This results in the
	 * MapView zooming in or out smoothly
	 * 
	 * @param event
	 *            The move motion event of the drag.
	 * @return Whether the event has been consumed for this callback
	 */
	@Override
	public boolean onDoubleTouchDrag(MotionEvent event) {

		float dragDistanceY = mLastDownEvent.getY() - event.getY();

		// Weight the displacement as a factor of screen pixels, negative for zoom out and positive
		// for zoom in.
		float factor = dragDistanceY / mScreenHeight;

		double absFactor = Math.abs(factor);
		if (absFactor > 0.02) {
			// factor is clamped to -0.25..0.25, so the scale factor ranges from 0.975 to 1.025
			mMapScaleFactor = (1 + (MathUtil.clamp(factor, -0.25F, 0.25F) / 10));

			// Apply the scale factor repeatedly every 16ms while the drag continues
			if (!mDoubleTouchDragStarted) {
				mDoubleTouchDragStarted = true;

				// mTimer is shared with the magnifier pan. Cancelling it in stopDoubleTouchDrag or
				// on lift stops whichever of the two is running.
				if (mTimer == null) {
					mTimer = new Timer();
				}
				// The task fires immediately and then every 16 ms. Later moves only replace
				// mMapScaleFactor, so the zoom speed follows the finger without rescheduling.
				mTimer.schedule(new DoubleTouchZoomTask(), 0, 16);
			}

		} else {

			stopDoubleTouchDrag();
		}

		// Recording this time blocks the next down from starting a double tap for
		// DOUBLE_TAP_TIMEOUT.
		mLastDoubleTouchDragTime = event.getEventTime();

		return true;

	}

	/**
	 * Method to stop the double touch drag. This occurs on the up event or if the distance between down and move
	 * event is less than a fraction of the screen height
	 * 
	 */
	private void stopDoubleTouchDrag() {
		// Cancel the timer if it exists
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		mDoubleTouchDragStarted = false;
	}

	/**
	 * Task to update map scale when double-touch drag gesture is recognized
	 */
	private class DoubleTouchZoomTask extends TimerTask {

		@Override
		public void run() {
			// update the scale using the current scale factor
			double scale = mMapView.getMapScale() * mMapScaleFactor;
			// This runs on the Timer's own thread, not the UI thread, and always zooms around the
			// second tap's down point.
			mMapView.zoomToScale(scale, mLastDownEvent.getX(), mLastDownEvent.getY());
		}

	}

	/**
	 * Identifies if the map has exceeded a scroll threshold
	 * 
	 * @param event
	 *            touch event containing multiple pointers
	 * @return boolean based on threshold result
	 */
	private boolean hasExceededScrollThreshold(MotionEvent event) {
		boolean result = false;
		// Detect if there is significant movement for one or both multi-pointers
		for (int i = 0; i < event.getPointerCount(); i++) {

			// Check for multi-pointer gesture events that exceed threshold of motion
			if (Math.abs(mLastDownEvent.getX(i) - event.getX(i)) > mScreenWidthScrollThreshold
					|| Math.abs(mLastDownEvent.getY(i) - event.getY(i)) > mScreenHeightScrollThreshold) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Identify pinch distance. The pinch distance is needed to identify changes in the distance between touch points.
	 * Changes in distance signify likelihood of pinch-pan.
	 * 
	 * @param event
	 *            touch event containing multiple pointers
	 * @return pinch distance
	 */
	private double getPinchDistance(MotionEvent event) {
		// Pointers 0 and 1 are required, and any pointers beyond those are ignored.
		double difX = event.getX(1) - event.getX(0);
		double difY = event.getY(1) - event.getY(0);
		return Math.sqrt(difX * difX + difY * difY);
	}

	/**
	 * Identify rotation angle made by two pointers
	 * 
	 * @param event
	 *            touch event containing multiple pointers
	 * @return rotation angle as a double
	 */
	private double getRotationAngle(MotionEvent event) {
		double delta_x = (event.getX(1) - event.getX(0));
		double delta_y = (event.getY(1) - event.getY(0));
		// The result lies in (-180, 180] degrees, with screen y pointing down.
		double radians = Math.atan2(delta_y, delta_x);
		return Math.toDegrees(radians);
	}

	/**
	 * Identifies the difference in angle between previous and current angle. The rotation delta is needed identify the
	 * rotation motion in map view layer
	 * 
	 * @param event
	 *            touch event containing multiple pointers
	 * @return rotation angle as a double
	 */
	private double getRotationDelta(MotionEvent event) {
		double currentAngle = getRotationAngle(event);
		if (!Double.isNaN(mLastRotationAngle)) {
			return (mLastRotationAngle - currentAngle);
		} else {
			// With no baseline angle set (NaN) there is no rotation yet, so the delta is 0.
			return 0;
		}
	}

	/**
	 * Methods for calculating the midpoint between two points
	 * 
	 * @param event
	 *            touch event containing multiple pointers
	 * @return double array containing x and y coordinates
	 */
	private double[] getMidpoint(MotionEvent event) {
		double[] mid = new double[2];
		// Only pointers 0 and 1 are used, so at least two pointers are required.
		mid[0] = (event.getX(0) + event.getX(1)) / 2;
		mid[1] = (event.getY(0) + event.getY(1)) / 2;
		return mid;
	}

	/**
	 * Callback triggered by the single tap runnable. To ensure handler only contains the last reported down event,
	 * update the single tap handler object with any down events
	 */
	private Runnable mSingleTapRunnable = new Runnable() {
		@Override
		public void run() {

			// Call onSingleTapConfirmed directly
			onSingleTapConfirmed(mLastEvent);
		}
	};

	/**
	 * Runs the long press callback once the long press timeout has elapsed
	 */
	private Runnable mLongPressedRunnable = new Runnable() {

		@Override
		public void run() {

			// clear the velocity tracker so that movement before the long press
			// does not produce a fling
			mVelocityTracker.clear();
			// Zero velocities keep the lift that ends a long press under the 400 px/s fling
			// threshold.
			mLastVelocityX = 0;
			mLastVelocityY = 0;

			onLongPress(mLastEvent);
		}
	};

	/**
	 * Pans the map while the magnifier is near the edges of the map view
	 * 
	 * @param event
	 *            touch event
	 */
	private void updateMagnifierPan(MotionEvent event) {

		int offset = mMapView.getMagnifierWidth() / 2;

		if (event.getX() < offset) {

			// West pan
			if (mMagnifierPanDeltaX == 0) {
				// The delta is captured only on entering an edge band and is kept until the finger
				// leaves it, so the pan speed does not change while inside the band.
				mMagnifierPanDeltaX = -event.getX();
			}
		} else if (event.getX() > (mMapView.getWidth() - offset)) {

			// East pan
			if (mMagnifierPanDeltaX == 0) {
				mMagnifierPanDeltaX = mMapView.getWidth() - event.getX();
			}
		} else {

			// Reset mMagnifierPanDeltaX if no horizontal panning occurs
			mMagnifierPanDeltaX = 0;
		}

		if (event.getY() < offset * 2) {

			// North pan
			if (mMagnifierPanDeltaY == 0) {
				// The north band is twice as tall as the side bands, and the speed there is
				// measured from offset rather than from the edge. For example, with offset 50 and
				// y 30 the delta is 20.
				mMagnifierPanDeltaY = offset + -event.getY();
			}
		} else if (event.getY() > (mMapView.getHeight() - offset)) {

			// South pan
			if (mMagnifierPanDeltaY == 0) {
				mMagnifierPanDeltaY = mMapView.getHeight() - event.getY();
			}
		} else {
			// Reset mMagnifierPanDeltaY if no vertical panning occurs
			mMagnifierPanDeltaY = 0;
		}

		if ((Math.abs(mMagnifierPanDeltaX) > 0) || (Math.abs(mMagnifierPanDeltaY) > 0)) {
			// Start timer at a readable frame rate for motion on the map view
			if (mTimer == null) {
				// Pan timer
				mTimer = new Timer();
				mTimer.schedule(new MagnifierPanTask(), 0, 16);

			}

		} else {
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}

	}

	private class MagnifierPanTask extends TimerTask {
		private static final int MAGNIFIER_PAN_FACTOR = 6;

		@Override
		public void run() {

			// Each 16 ms tick drags a sixth of the captured delta. For example, a delta of -20
			// gives about -3.33 px per tick.
			mMapView.drag((mMagnifierPanDeltaX / MAGNIFIER_PAN_FACTOR), (mMagnifierPanDeltaY / MAGNIFIER_PAN_FACTOR));
		}
	}

}

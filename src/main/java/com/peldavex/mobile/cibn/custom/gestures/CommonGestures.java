/*
 * Feeds every touch event to a tap and scroll detector and, while more than one finger is down, to
 * a pinch detector, then maps their callbacks onto one TouchListener. A slide's axis is fixed by
 * its first scroll and held until the finger lifts. onGestureStart and onGestureEnd bracket only
 * slides, not taps or pinches, and the shared scaling flag makes scrolls be ignored mid-pinch.
 */
package com.peldavex.mobile.cibn.custom.gestures;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Turns a player's touch stream into taps, long presses, pinches and horizontal or vertical
 * slides (vertical ones tell which half of the screen they are on).
 */
public class CommonGestures {
    public enum SlidePosition {
        OVER_LEFT_HALF_SCREEN, OVER_RIGHT_HALF_SCREEN
    }

    public interface TouchListener {
        void onGestureStart();

        void onGestureEnd();

        void onHorizontalSlide(float distanceScrollX, float distanceScrollY, float totalDx, float totalDy);

        void onVerticalSlide(float distanceScrollX, float distanceScrollY, float totalDx, float totalDy,
                SlidePosition position);

        void onSingleTap();

        void onDoubleTap();

        void onScale(float originalScale, int scaleDiff, ScaleGestureDetector detector);

        void onLongPress();
    }

    private final Activity activity;
    private final GestureDetector tapDetector;
    private final ScaleGestureDetector scaleDetector;
    private TouchListener listener;
    private boolean enabled = true;
    /**
     * Set by the first scroll of a touch and cleared on up or cancel, so onGestureEnd fires only
     * after an onGestureStart.
     */
    private boolean gestureStarted;
    private boolean scaling;
    /** 0: not decided yet, 1: horizontal, 2: vertical. */
    private int direction;

    public CommonGestures(Activity activity) {
        this.activity = activity;
        tapDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Resetting here as well as on up lets each new touch choose its axis afresh.
                direction = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) listener.onSingleTap();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.onDoubleTap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) listener.onLongPress();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scrolls are dropped while a pinch runs, so two moving fingers do not also count
                // as a slide.
                if (listener == null || scaling || e1 == null || e2 == null) return false;
                float totalDx = e2.getX() - e1.getX();
                float totalDy = e2.getY() - e1.getY();
                if (!gestureStarted) {
                    gestureStarted = true;
                    listener.onGestureStart();
                }
                if (direction == 0) {
                    // Chosen once per touch from the total movement, with ties going horizontal:
                    // dx 30 and dy -20 give 1, dx 10 and dy 40 give 2, and that axis holds even if
                    // the finger later turns.
                    direction = Math.abs(totalDx) >= Math.abs(totalDy) ? 1 : 2;
                }
                if (direction == 1) {
                    listener.onHorizontalSlide(distanceX, distanceY, totalDx, totalDy);
                } else {
                    DisplayMetrics dm = CommonGestures.this.activity.getResources().getDisplayMetrics();
                    // The half comes from where the touch began, not where it is now: on a display
                    // 1080 pixels wide, a start at x 600 is the right half and a start at x 400
                    // the left.
                    SlidePosition position = e1.getX() < dm.widthPixels / 2f ? SlidePosition.OVER_LEFT_HALF_SCREEN
                            : SlidePosition.OVER_RIGHT_HALF_SCREEN;
                    listener.onVerticalSlide(distanceX, distanceY, totalDx, totalDy, position);
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            private float startSpan;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scaling = true;
                startSpan = detector.getCurrentSpan();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null) {
                    // scaleDiff is the span change since the pinch began, truncated to int: a
                    // start of 200 and a current span of 350.7 give 150.
                    listener.onScale(detector.getScaleFactor(), (int) (detector.getCurrentSpan() - startSpan), detector);
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                scaling = false;
            }
        });
    }

    public void setTouchListener(TouchListener listener, boolean enabled) {
        this.listener = listener;
        this.enabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // With no listener, or while disabled, the event is left unconsumed; otherwise it is
        // always claimed, whatever the detectors return.
        if (listener == null || !enabled) return false;
        if (event.getPointerCount() > 1) {
            scaleDetector.onTouchEvent(event);
        }
        boolean handled = tapDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (gestureStarted) {
                gestureStarted = false;
                listener.onGestureEnd();
            }
            direction = 0;
        }
        return true;
    }
}

/*
 * Wraps an activity's content and turns a rightward drag that starts near the left edge into a
 * slide-to-close. attachToActivity must run first, since until it sets content every touch gets
 * plain FrameLayout handling. onInterceptTouchEvent takes a qualifying drag from the children, and
 * onTouchEvent moves the content and, on release, finishes or springs back. drawChild shades the
 * strip that the moving content uncovers. Once the finishing flag is set, the gesture stays off.
 */
package com.peldavex.mobile.cibn.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content; a drag that starts at the left edge moves the content to the right,
 * and letting go past a third of the width (or with a fast fling) finishes the activity.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * With a width of 1080 px the release point must be past 356.4 px, so 357 finishes and 356
     * springs back.
     */
    private static final float FINISH_FRACTION = 0.33f;

    private Activity activity;
    private View content;
    private boolean enableSwipe = true;
    private final int touchSlop;
    private final int edgeSize;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private boolean dragging;
    private boolean fromEdge;
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        super(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        // Eight times the system minimum, in pixels per second to match
        // computeCurrentVelocity(1000); a minimum of 50 gives 400.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 8;
        // 24 dp in pixels: at density 3 the edge zone is the first 72 px.
        edgeSize = (int) (24 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content into this layout, placed as the decor view's only child. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Only the decor's first child is moved; if there is none, content stays null and the
        // gesture stays off.
        View decorChild = decor.getChildAt(0);
        if (decorChild == null) {
            return;
        }
        // A view can have only one parent, so it must leave the decor before it is added here.
        decor.removeView(decorChild);
        addView(decorChild, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        content = decorChild;
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setEnableGesture(boolean enable) {
        enableSwipe = enable;
    }

    public boolean isEnableGesture() {
        return enableSwipe;
    }

    /** Slides the content out and finishes the activity. */
    public void scrollToFinishActivity() {
        if (content == null) {
            finishActivity();
            return;
        }
        // Blocks further touch handling while the slide runs; nothing here clears it.
        finishing = true;
        // At least 1, so a layout of zero width still animates and reaches the end action.
        content.animate().translationX(Math.max(getWidth(), 1)).setDuration(250)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        finishActivity();
                    }
                }).start();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Zero animations, so no window transition plays after the content has already slid
            // out.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe || content == null || finishing) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                fromEdge = downX <= edgeSize;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // With a slop of 24, a down at x 10 followed by a move to x 40 and 5 px vertically
                // gives dx 30, which beats both the slop and dy, so the drag is taken.
                if (fromEdge && dx > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Resetting downX makes the offset start at zero instead of jumping by the
                    // slop.
                    downX = ev.getX();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableSwipe || content == null || finishing) {
            return super.onTouchEvent(event);
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch: keep the gesture if it starts at the
                // left edge.
                downX = event.getX();
                downY = event.getY();
                fromEdge = downX <= edgeSize;
                dragging = false;
                // Claiming the down lets the later moves of an edge drag arrive here.
                return fromEdge || super.onTouchEvent(event);
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    float dx = event.getX() - downX;
                    float dy = event.getY() - downY;
                    if (fromEdge && dx > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                        downX = event.getX();
                    }
                }
                if (dragging) {
                    // Clamped at zero, so dragging back past the start never moves the content
                    // left.
                    float offset = Math.max(0, event.getX() - downX);
                    content.setTranslationX(offset);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float vx = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (!dragging) {
                    break;
                }
                dragging = false;
                int left = (int) content.getTranslationX();
                // Only a real lift may finish; a cancel always springs back. With width 1080, a
                // left of 200 and vx below the fling limit, the content returns over 200 ms.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        && (left > getWidth() * FINISH_FRACTION || vx > minFlingVelocity)) {
                    scrollToFinishActivity();
                } else {
                    content.animate().translationX(0).setDuration(200).start();
                }
                break;
            default:
                break;
        }
        // Consumes every event while the gesture is on, so nothing reaches the base handling.
        return true;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == content && content.getTranslationX() > 0) {
            // Shade over what the moved content uncovers.
            float fraction = 1f - content.getTranslationX() / Math.max(1, getWidth());
            // At 540 px of a 1080 px width, fraction is 0.5 and alpha is 76 of 153, fading to
            // nothing as the content leaves.
            int alpha = (int) (0x99 * fraction);
            canvas.save();
            canvas.clipRect(0, 0, content.getTranslationX(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return ret;
    }
}

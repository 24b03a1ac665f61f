/*
 * Draws a checkbox as a sliding switch made from five bitmaps, and handles touch and animation
 * itself instead of using CheckBox's behaviour. A short tap posts performClick, which animates the
 * thumb toward the opposite state. A drag moves the thumb directly and, on release, animates it to
 * the side whose half it was in. Each animation frame moves thumbPosition through
 * FrameAnimationController until it reaches an end. The checked state is then set 10 ms later,
 * which snaps the thumb, redraws and notifies both listeners. The checked state lives in its own
 * field, which isChecked, toggle and drawing use instead of the superclass state.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.peldavex.mobile.cibn.R;

public class CheckSwitchButton extends CheckBox {

    private final int maxAlpha = 255;
    private boolean animating;
    private float swipeRange;
    private float topOffset;
    private float dragStartPosition;
    private float thumbPosition;
    private float maxPosition;
    private float minPosition;
    private float thumbWidth;
    private float trackWidth;
    private float trackHeight;
    private float lastTouchX;
    private float lastTouchY;
    private float thumbX;

    private int alpha = maxAlpha;
    private int touchSlop;
    private int clickTimeout;

    private Paint paint;
    private PorterDuffXfermode xfermode;
    private CheckSwitchButton.PerformClick clickRunnable;
    private ViewParent parentView;
    private RectF bounds;

    private Bitmap thumbMask;
    private Bitmap trackBitmap;
    private Bitmap trackOverlay;
    private Bitmap thumbNormal;
    private Bitmap thumbPressed;
    private Bitmap thumbBitmap;
    private OnCheckedChangeListener checkedListener;
    private OnCheckedChangeListener internalCheckedListener;
    private boolean notifying;
    /**
     * Separate from CheckBox's own state. isChecked, toggle, touch handling and the thumb's
     * resting place all read this field.
     */
    private boolean checked = false;
    private boolean draggedRight;
    private float animPosition;
    private float animVelocity;

    // animation velocity and vertical offset, in dp
    private final float swipeRangeDp = 350f;
    private final float topOffsetDp = 15f;

    public CheckSwitchButton(Context context) {
        this(context, null);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setColor(Color.WHITE);

        Resources resources = context.getResources();

        // A touch counts as a tap only if it is released within the pressed-state duration plus
        // the tap timeout, in milliseconds, and inside the scaled touch slop.
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        thumbMask = BitmapFactory.decodeResource(resources, R.drawable.eh);
        thumbPressed = BitmapFactory.decodeResource(resources, R.drawable.ei);
        thumbNormal = BitmapFactory.decodeResource(resources, R.drawable.ej);
        trackOverlay = BitmapFactory.decodeResource(resources, R.drawable.ek);
        trackBitmap = BitmapFactory.decodeResource(resources, R.drawable.el);
        thumbBitmap = thumbNormal;

        thumbWidth = thumbPressed.getWidth();
        trackWidth = trackBitmap.getWidth();
        trackHeight = trackBitmap.getHeight();

        // maxPosition is the smaller value: the thumb centre at the left end. minPosition is the
        // centre at the right end, used when checked. A 100 px track with a 40 px thumb gives 20
        // and 80.
        maxPosition = thumbWidth / 2;
        minPosition = trackWidth - thumbWidth / 2;
        // checked is still false here, so the thumb starts at the left end.
        thumbPosition = checked ? minPosition : maxPosition;
        thumbX = toThumbX(thumbPosition);

        float density = getResources().getDisplayMetrics().density;
        // Used as the animation speed in px per second: 350 dp, rounded to the nearest pixel,
        // which is 700 px at density 2.0.
        swipeRange = (int) (swipeRangeDp * density + 0.5f);
        // Vertical margin above the track: 15 dp, or 30 px at density 2.0.
        topOffset = (int) (topOffsetDp * density + 0.5f);
        // The drawing layer covers only the track, shifted down by topOffset, and onDraw clips to
        // it.
        bounds = new RectF(0, topOffset, trackBitmap.getWidth(), trackBitmap.getHeight() + topOffset);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled switch is drawn at layer alpha 127 (255 / 2 in integer division).
        alpha = enabled ? maxAlpha : (maxAlpha / 2);
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Runs setChecked on the view's message queue about 10 ms later, after the current animation
     * step has returned.
     */
    private void postSetChecked(final boolean checked) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean checked) {
        // Unchanged values are ignored, so listeners fire only on a real change and the thumb
        // snaps to the matching end.
        if (this.checked != checked) {
            this.checked = checked;
            thumbPosition = checked ? minPosition : maxPosition;
            thumbX = toThumbX(thumbPosition);
            invalidate();

            // A listener that calls setChecked during a callback still changes the state, but no
            // nested round of callbacks is started.
            if (!notifying) {
                notifying = true;
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(this, this.checked);
                }
                if (internalCheckedListener != null) {
                    internalCheckedListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedListener = listener;
    }

    void setInternalCheckedListener(OnCheckedChangeListener listener) {
        internalCheckedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Both distances are measured from the ACTION_DOWN point, because lastTouchX and
        // lastTouchY are stored only there.
        float dx = Math.abs(x - lastTouchX);
        float dy = Math.abs(y - lastTouchY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the gesture over once the finger starts to
                // move.
                disallowParentIntercept();
                lastTouchX = x;
                lastTouchY = y;
                thumbBitmap = thumbPressed;
                // A drag always starts from the resting spot of the current state, not from where
                // a running animation has placed the thumb.
                dragStartPosition = checked ? minPosition : maxPosition;
                break;

            case MotionEvent.ACTION_UP:
                thumbBitmap = thumbNormal;
                float timeSinceDown = event.getEventTime() - event.getDownTime();
                // With a slop of 8 px and a limit of 164 ms, for example, a 3 px move lifted after
                // 100 ms counts as a tap.
                if (dy < touchSlop && dx < touchSlop && timeSinceDown < clickTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new CheckSwitchButton.PerformClick();
                    }
                    // If posting fails, the click runs at once instead of being lost.
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    // Settles on the side chosen by the last ACTION_MOVE. If the gesture had no
                    // move, draggedRight keeps its value from an earlier gesture.
                    animateTo(draggedRight);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                timeSinceDown = event.getEventTime() - event.getDownTime();
                // The thumb follows the finger's horizontal offset from the down point and is then
                // clamped to the two ends.
                thumbPosition = dragStartPosition + event.getX() - lastTouchX;
                if (thumbPosition <= maxPosition)
                    thumbPosition = maxPosition;
                if (thumbPosition >= minPosition)
                    thumbPosition = minPosition;
                // True past the midpoint toward minPosition. With ends of 20 and 80, the midpoint
                // is 80 + (20 - 80) / 2 = 50, so a position of 60 releases to checked.
                draggedRight = thumbPosition > minPosition + (maxPosition - minPosition) / 2;
                thumbX = toThumbX(thumbPosition);
                break;
        }
        invalidate();
        // When disabled, returning false means the rest of the gesture is not delivered here,
        // though ACTION_DOWN has already swapped in the pressed thumb.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Does not flip checked directly. The state changes only when the animation reaches an
        // end.
        animateTo(!checked);
        return true;
    }

    private void disallowParentIntercept() {
        parentView = getParent();
        if (parentView != null) {
            parentView.requestDisallowInterceptTouchEvent(true);
        }
    }

    private float toThumbX(float xPos) {
        // Turns a thumb centre into its left edge, so a centre of 20 with a 40 px thumb gives 0.
        return xPos - thumbWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws into an offscreen layer at the current alpha so that the SRC_IN step below blends
        // only with the track, not with what lies behind the view.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        canvas.drawBitmap(trackBitmap, 0, topOffset, paint);
        // With SRC_IN, only pixels inside the mask's rectangle where both the mask and the track
        // already drawn are opaque survive.
        paint.setXfermode(xfermode);
        canvas.drawBitmap(thumbMask, thumbX, topOffset, paint);
        // Cleared before the overlay and thumb so that they draw normally on top.
        paint.setXfermode(null);
        canvas.drawBitmap(trackOverlay, 0, topOffset, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, topOffset, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs: the width is the track width, and the height is the track
        // height plus topOffset above and below.
        setMeasuredDimension((int) trackWidth, (int) (trackHeight + (topOffset * 2)));
    }

    private final class PerformClick implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }

    private void animateTo(boolean checked) {
        animating = true;
        // The sign sets the direction, with a positive value moving toward minPosition, the
        // checked end.
        animVelocity = checked ? swipeRange : -swipeRange;
        animPosition = thumbPosition;
        // The first step runs at once, and later steps are posted through FrameAnimationController
        // while animating stays true.
        new SwitchAnimation().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    private final class SwitchAnimation implements Runnable {
        @Override
        public void run() {
            // After stopAnimation clears the flag, one more frame is still posted, but that frame
            // does nothing and ends the loop.
            if (animating) {
                stepAnimation();
                FrameAnimationController.post(this);
            }
        }
    }

    // advances the thumb by one 16 ms frame and settles the checked state at either end
    private void stepAnimation() {
        // At 700 px/s each frame moves 700 × 16 / 1000 = 11.2 px, so a 60 px travel takes about
        // six frames.
        animPosition += (animVelocity * 16) / 1000;
        if (animPosition >= minPosition) {
            stopAnimation();
            animPosition = minPosition;
            postSetChecked(true);
        } else if (animPosition <= maxPosition) {
            stopAnimation();
            animPosition = maxPosition;
            postSetChecked(false);
        }
        setThumbPosition(animPosition);
    }

    private void setThumbPosition(float position) {
        thumbPosition = position;
        thumbX = toThumbX(thumbPosition);
        invalidate();
    }
}

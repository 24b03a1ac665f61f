/*
 * Turns a SeekBar on its side. Width and height are swapped when measuring and resizing, and the
 * canvas is rotated, so the parent lays out and draws a horizontal bar whose length is this view's
 * height. Touches are mapped from Y back to progress, with the top as the maximum.
 */
package com.bramerix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Swapped so the inner bar's length runs along this view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measured with the specs swapped, then swapped back so the view reports its upright size.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);

		// 高度已经改变，改变控件的宽高
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	// 实现android 垂直进度条
	protected void onDraw(Canvas c) {
		// 逆时针旋转90度
		c.rotate(-90);
		// After the -90 degree turn the bar would sit above the view; shifting by -height brings
		// it back inside.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				// Example: max 100, height 200, touch at y = 50 gives 100 - 25 = 75; setProgress
				// clamps touches outside 0..height.
				setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
				// Re-applies the swapped size after the progress change.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;
			default:
				break;
		}

		// Consumes every event while enabled.
		return true;
	}
}

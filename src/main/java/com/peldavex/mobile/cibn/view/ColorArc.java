/*
 * Draws an arc gauge: a thin track over the full sweep, and a thicker stroke whose sweep follows a
 * value between 0 and a maximum. readAttributes takes the sweep, stroke widths and initial value
 * from XML. setDiameter then builds the bounding rectangle and both paints, and onMeasure sizes
 * the view from the same diameter. setProgress clamps the value, turns it into degrees through
 * ratio and animates progressSweep toward it, and onDraw paints that angle each frame. setDiameter
 * must run before the first draw, since arcBounds and the paints exist only after it.
 */
package com.peldavex.mobile.cibn.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.peldavex.mobile.cibn.R;

public class ColorArc extends View {

	private Paint basePaint;
	private Paint progressPaint;
	private Paint textPaint;
	private Paint pointerPaint;
	private Paint innerPaint;
	private Paint outerPaint;
	private RectF arcBounds;
	private ValueAnimator animator;
	private int animationDuration = 1000;
	/**
	 * Angles run clockwise from three o'clock, so 120 plus the default 300 degree sweep ends at
	 * 60, leaving a 60 degree gap centred at the bottom.
	 */
	private float startAngle = 120;
	private float totalSweep;
	private float speedFactor;
	float progressSweep = 0;
	private float progressRatio;
	private int defaultColor;
	private int gapColor;
	private float centerX;
	private float centerY;
	private String progressColor = "#e42b18";
	private int[] gradientColors = { Color.GREEN, Color.YELLOW, Color.RED,
			Color.RED };
	private float maxProgress = 60;
	float progress = 0;
	private float lastProgress;
	private boolean shadowEnabled;
	private float trackStrokeWidth = dpToPx(2); // stroke width of the arc track
	private float progressStrokeWidth = dpToPx(10);
	private float pointerWidth = dpToPx(60);
	private float textMargin = dpToPx(15); // margin for meter text
	private float titleSize = dpToPx(13); // font size for meter text
	private int arcDiameter; // meter diameter
	private boolean drawingEnabled;
	private LayoutInflater inflater;
	private View contentView;
	private boolean hasBackground;
	private String textColor = "#111111", valueColor = "#111111",
			trackColor = "#e6d0c4";
	private boolean showText = true;
	private String unitText = "Km/h";
	private String label;
	private String bgColorHex = "#676767";
	float ratio;

	/**
	 * readAttributes is skipped here, so totalSweep stays 0, and so does the ratio that
	 * setMaxProgress derives from it.
	 */
	public ColorArc(Context context) {
		super(context, null);
	}

	public ColorArc(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		readAttributes(context, attrs);
	}

	public ColorArc(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ep);
		totalSweep = a.getInteger(12, 300); // 圆弧角度
		trackStrokeWidth = a.getDimension(4, dpToPx(4));
		progressStrokeWidth = a.getDimension(5, dpToPx(4));
		label = a.getString(10);
		progress = a.getFloat(13, 0);
		maxProgress = a.getFloat(14, 60);

		// setMaxProgress must come first because setProgress needs ratio: with 300 and 60 the
		// ratio is 5, so an initial value of 12 animates to 60 degrees.
		setMaxProgress(maxProgress);
		setProgress(progress);
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored; both sides are the diameter plus one progress stroke, e.g.
		// 200 px plus 8 px gives 208.
		this.setMeasuredDimension(
				(int) (progressStrokeWidth + arcDiameter),
				(int) (progressStrokeWidth + arcDiameter));
	}

	public void setDiameter(int diameter) {
		arcDiameter = dpToPx(diameter);
		// initialize the rect for the elipse that will hold the arc for the
		// meter.
		arcBounds = new RectF();
		// Insetting by half the progress stroke keeps the stroke, which is centred on the path,
		// inside the view: an 8 px stroke and a 200 px diameter give a rect from 4 to 204 and a
		// centre of 104.
		arcBounds.top = progressStrokeWidth / 2.0f;
		arcBounds.left = progressStrokeWidth / 2.0f;
		arcBounds.right = arcDiameter + progressStrokeWidth / 2.0f;
		arcBounds.bottom = arcDiameter + progressStrokeWidth / 2.0f;
		centerX = (progressStrokeWidth + arcDiameter) / 2.0f;
		centerY = (progressStrokeWidth + arcDiameter) / 2.0f;

		// initialize the paint for the dial background color.
		basePaint = new Paint();
		basePaint.setAntiAlias(true);
		basePaint.setStyle(Paint.Style.STROKE);
		basePaint.setStrokeWidth(trackStrokeWidth);
		basePaint.setColor(Color.parseColor(trackColor));
		basePaint.setStrokeCap(Paint.Cap.ROUND);

		progressPaint = new Paint();
		progressPaint.setAntiAlias(true);
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setStrokeCap(Paint.Cap.ROUND);
		progressPaint.setStrokeWidth(progressStrokeWidth);
		progressPaint.setColor(Color.parseColor(progressColor));

	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.drawArc(arcBounds, startAngle, totalSweep, false, basePaint);
		canvas.drawArc(arcBounds, startAngle, progressSweep, false,
				progressPaint);
		// Invalidating from inside onDraw keeps the view redrawing every frame; the animator
		// listener never invalidates, so this is how each new progressSweep reaches the screen.
		invalidate();
	}

	public void setMaxProgress(float max) {
		maxProgress = max;
		// A maximum of 0 yields an infinite float ratio, not an exception.
		ratio = totalSweep / max; // 每格刻度所占角度
	}

	public void setProgress(float progress) {
		if (progress > maxProgress) {
			progress = maxProgress;
		}
		if (progress < 0) {
			progress = 0;
		}
		this.progress = progress;
		// The animation starts from the angle currently drawn, so a call made mid-animation
		// continues from there rather than jumping.
		lastProgress = progressSweep;
		float target = progress * ratio;
		int duration = (int) (animationDuration);
		animateProgress(lastProgress, target, duration);

	}

	/**
	 * Widths are raw pixels, not dp, and the paints read them only inside setDiameter, so they
	 * must be set before it to change the drawing.
	 */
	public void setTrackStrokeWidth(int trackStrokeWidth) {
		this.trackStrokeWidth = trackStrokeWidth;
	}

	public void setProgressStrokeWidth(int progressStrokeWidth) {
		this.progressStrokeWidth = progressStrokeWidth;
	}

	public void setPointerWidth(int pointerWidth) {

		this.pointerWidth = pointerWidth;
	}

	public void setTextMargin(int textMargin) {
		this.textMargin = textMargin;
	}

	public void setUnitText(String unitText) {
		this.unitText = unitText;
		invalidate();
	}

	public void setArcSize(int diameter) {
		// Only arcDiameter changes; arcBounds and the centre keep the values from the last
		// setDiameter call.
		this.arcDiameter = dpToPx(diameter);
	}

	private void animateProgress(float from, float to, int duration) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(duration);
		animator.setTarget(progressSweep);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				progressSweep = (Float) animation.getAnimatedValue();
				progress = progressSweep / ratio;
			}
		});
		animator.start();
	}

	private int dpToPx(float dpValue) {
		float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding half with the value's sign rounds away from zero before the cast truncates: 3 dp
		// at density 1.5 is 4.5 + 0.5 = 5 px, and -3 dp gives -5.
		return (int) (dpValue * scale + 0.5f * (dpValue >= 0 ? 1 : -1));
	}

	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

}

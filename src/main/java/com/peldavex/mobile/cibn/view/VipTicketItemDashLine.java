/*
 * Draws a vertical dashed line down the middle of the view, with a filled circle centred above the
 * top edge and another below the bottom edge. Sizes come from dimension resources read in field
 * initialisers, and every constructor builds the paints once. onMeasure records the size, and
 * onDraw rebuilds the path from it on every draw. Only the line colour can be changed after
 * creation.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.peldavex.mobile.cibn.R;

public class VipTicketItemDashLine extends View
{
	Paint strokePaint, circlePaint;
	Path dashPath;
	final String lineColorHex = "#FF5426";
	final String circleColorHex = "#F3F4F5";
	int viewWidth, viewHeight;
	/**
	 * Field initialisers run after the super constructor, so getResources works here and these
	 * values exist before initPaints reads them.
	 */
	final int circleRadius = getResources().getDimensionPixelSize(R.dimen.vip_ticket_circle_radius);
	final int verticalInset = getResources().getDimensionPixelSize(R.dimen.vip_ticket_line_inset);
	final int dashLength = getResources().getDimensionPixelSize(R.dimen.vip_ticket_dash_length);
	final int dashPhase = getResources().getDimensionPixelSize(R.dimen.vip_ticket_dash_phase);
	final int strokeWidth = 3;

	public VipTicketItemDashLine(Context context)
	{
		super(context);
		initPaints();
	}

	public VipTicketItemDashLine(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPaints();
	}

	public VipTicketItemDashLine(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initPaints();
	}

	private void initPaints()
	{
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.parseColor(lineColorHex));
		strokePaint.setStrokeWidth(strokeWidth);
		// Dashes and gaps are both dashLength long; dashPhase shifts where the pattern starts
		// along the line.
		DashPathEffect pathEffect = new DashPathEffect(new float[] { dashLength, dashLength }, dashPhase);
		strokePaint.setPathEffect(pathEffect);
		circlePaint = new Paint();
		circlePaint.setAntiAlias(true);
		circlePaint.setColor(Color.parseColor(circleColorHex));
		dashPath = new Path();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Size is taken whenever the measured size changes, so the drawing follows later size
		// changes.
		if(viewWidth != getMeasuredWidth() || viewHeight != getMeasuredHeight()){
			viewWidth = getMeasuredWidth();
			viewHeight = getMeasuredHeight();
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		dashPath.reset();
		dashPath.moveTo(viewWidth / 2, verticalInset);
		dashPath.lineTo(viewWidth / 2, viewHeight - verticalInset);
		canvas.drawPath(dashPath, strokePaint);
		// The top circle's centre sits circleRadius - verticalInset above the view, so its lower
		// edge lands exactly at verticalInset, where the dash begins; the bottom circle mirrors
		// this at the other end.
		canvas.drawCircle(viewWidth / 2, -(circleRadius - verticalInset), circleRadius, circlePaint);
		canvas.drawCircle(viewWidth / 2, viewHeight + circleRadius - verticalInset, circleRadius, circlePaint);
	}

	public void setLineColor(int color)
	{
		strokePaint.setColor(color);
		// postInvalidate lets this be called from a non-UI thread.
		postInvalidate();
	}

	public void setLineColor(String colorString)
	{
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		setLineColor(Color.parseColor(colorString));
	}
}

package com.chad.library.adapter.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  按宽度和比例强制设置控件高度
 */
public class DynamicHeightTextView extends TextView {

	private double heightRatio;

	public DynamicHeightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightTextView(Context context) {
		super(context);
	}

	public void setHeightRatio(double ratio) {
		// Skips the relayout when the ratio is unchanged.
		if (ratio != this.heightRatio) {
			this.heightRatio = ratio;
			// 控件布局的请求
			requestLayout();
		}
	}

	public double getHeightRatio() {
		return heightRatio;
	}

	//强制设置控件的宽度和高度
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Set the view's size to match the supplied ratio
		if (heightRatio > 0.0) {
			// Get the measured width of the view
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// Set the height based on the ratio
			int height = (int) (width * heightRatio);
			// Width is the spec size whatever its mode; width 300 and ratio 1.5 give height 450,
			// truncated.
			setMeasuredDimension(width, height);
		} else {
			// A ratio of 0, the default, or below uses TextView's own measuring.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}

package com.chad.library.adapter.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height is its width times a ratio set with setHeightRatio(double); 0 or a negative ratio
 * keeps normal measuring.
 */
public class DynamicHeightImageView extends ImageView {

	private double heightRatio;

	public DynamicHeightImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicHeightImageView(Context context) {
		super(context);
	}

	public void setHeightRatio(double ratio) {
		// Skips the relayout when the ratio is unchanged.
		if (ratio != this.heightRatio) {
			this.heightRatio = ratio;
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
			// Example: width 400 and ratio 0.75 give height 300; fractions are truncated.
			setMeasuredDimension(width, height);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

}

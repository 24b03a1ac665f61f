/*
 * Places child views left to right and moves a child to a new row when it would pass the available
 * width, like a flow of tags. onMeasure does all the placement work: it measures each visible
 * child, computes its rectangle and stores it as a Location in the child's tag. onLayout only
 * reads those tags back, so it depends on a measure pass having run first. Horizontal and vertical
 * spacing come from styled attributes and are added after every child and every row.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.peldavex.mobile.cibn.R;

public class TagsLayout extends ViewGroup
{
	private int horizontalSpacing;
	private int verticalSpacing;

	public TagsLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Indexes 1 and 0 are positions within the TagsLayout styleable array; both spacings
		// default to 0 px when the attribute is unset.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagsLayout);
		if(a != null){
			horizontalSpacing = a.getDimensionPixelSize(1, 0);
			verticalSpacing = a.getDimensionPixelSize(0, 0);
			a.recycle();
		}
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		// Children added without their own params get plain LayoutParams, so the margin step below
		// does not apply to them.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
		int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
		int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
		int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

		int temp_width = 0;
		int temp_height = 0;
		int tempLine_width = 0;
		int tempLine_height = 0;

		int childCount = getChildCount();

		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();

		for(int i = 0; i < childCount; i++){
			View child = getChildAt(i);
			if(child.getVisibility() == View.GONE){
				continue;
			}
			// 测量子元素
			measureChild(child, widthMeasureSpec, heightMeasureSpec);

			LayoutParams params = child.getLayoutParams();
			// A child's footprint includes its trailing spacing: a 100 px child with 10 px
			// horizontal spacing takes 110 px of the row.
			int childWidth = child.getMeasuredWidth() + horizontalSpacing;
			int childHeight = child.getMeasuredHeight() + verticalSpacing;
			// 取出Margin值
			if(params != null && params instanceof MarginLayoutParams){
				MarginLayoutParams margin = (MarginLayoutParams) params;
				childWidth += margin.leftMargin + margin.rightMargin;
				childHeight += margin.topMargin + margin.bottomMargin;
			}

			// With 300 px left after padding and 110 px footprints, the third child (220 + 110 =
			// 330) starts a new row. An oversized first child also takes this branch, but the
			// empty row adds no height, so it stays at the top.
			if((tempLine_width + childWidth) > sizeWidth - getPaddingLeft() - getPaddingRight()){
				// 换行：子元素放到新一行的开头
				int left = paddingLeft;

				temp_width = Math.max(temp_width, Math.max(tempLine_width, childWidth));
				temp_height += tempLine_height;

				int top = temp_height + paddingTop;

				// The right edge drops the trailing spacing and the bottom uses the bare measured
				// height, so spacing shows only as the gap before the next child or row.
				child.setTag(new Location(left, top, left + childWidth - horizontalSpacing, top + child.getMeasuredHeight()));

				tempLine_width = childWidth;
				tempLine_height = childHeight;
			}else{
				int left = tempLine_width + paddingLeft;
				int top = paddingTop + temp_height;
				// l,t,r,b
				child.setTag(new Location(left, top, left + childWidth - horizontalSpacing, top + child.getMeasuredHeight()));

				tempLine_width += childWidth;
				tempLine_height = Math.max(tempLine_height, childHeight);
			}
		}
		// Width is the widest row; height is the finished rows plus the current one, each
		// including vertical spacing.
		int width = Math.max(temp_width, tempLine_width) + getPaddingLeft() + getPaddingRight();
		int rawHeight = sizeHeight;
		int wrapedHeight = temp_height + tempLine_height + (getPaddingTop() + getPaddingBottom());
		// Only EXACTLY specs keep the parent's size; any other mode reports the wrapped content
		// size.
		setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth : width,
				modeHeight == MeasureSpec.EXACTLY ? rawHeight : wrapedHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int childNum = getChildCount();
		for(int i = 0; i < childNum; i++){
			View child = getChildAt(i);
			if(child.getVisibility() == View.GONE){
				continue;
			}
			// Each measure pass replaces every visible child's tag with its Location, so child
			// tags are used up by this layout.
			Location location = (Location) child.getTag();
			// 取出之前测量并保存到tag中的 子元素位置 元素
			child.layout(location.left, location.top, location.right, location.bottom);
		}
	}

	public class Location
	{
		public int left;
		public int top;
		public int right;
		public int bottom;

		public Location(int l, int t, int r, int b)
		{
			this.left = l;
			this.top = t;
			this.right = r;
			this.bottom = b;
		}
	}
}

/*
 * Wraps a vertically scrolling CustomScrollView in the pull-to-refresh base class and tells the
 * base when the content sits at its top or bottom edge, so a pull may start there. On API 9 and
 * above, the wrapped view is a subclass that also passes each over-scroll to OverscrollHelper,
 * together with the current scroll range.
 */
package com.handmark.pulltorefresh.library;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.extras.CustomScrollView;

public class PullToRefreshCustomScrollView extends PullToRefreshBase<CustomScrollView> {

	
	public PullToRefreshCustomScrollView(Context context) {
		super(context);
	}

	public PullToRefreshCustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshCustomScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshCustomScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected CustomScrollView createRefreshableView(Context context, AttributeSet attrs) {
		CustomScrollView scrollView;
		// View.overScrollBy exists only from API 9, so only that level can use the hooking
		// subclass; older devices get the plain view.
		if (Build.VERSION.SDK_INT >= 9) {
			scrollView = new InternalScrollViewSDK9(context, attrs);
		} else {
			scrollView = new CustomScrollView(context, attrs);
		}

		scrollView.setId(R.id.scrollview);
		// Stretches a child shorter than the viewport to fill it, so the bottom-edge test below
		// works against a child at least that tall.
		scrollView.setFillViewport(true);
		
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return  mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			// getHeight() here is the wrapper's height. The view is ready once the scroll covers
			// the child's overflow: a 1500 px child in a 500 px wrapper is ready at scrollY 1000
			// or more.
			return  mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - getHeight());
		}
		// With no child there is nothing to scroll, so a pull from the end never starts.
		return false;
	}
	
	@TargetApi(9)
	final class InternalScrollViewSDK9 extends CustomScrollView {

		public InternalScrollViewSDK9(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
				int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			
			// The framework scroll runs first and its result is returned unchanged; the helper
			// call only adds pull handling on top.
			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			OverscrollHelper.overScrollBy(PullToRefreshCustomScrollView.this, deltaX, scrollX, deltaY, scrollY,
					getScrollRange(), isTouchEvent);
			
			return returnValue;
		}

		private int getScrollRange() {
			int scrollRange = 0;
			if (getChildCount() > 0) {
				View child = getChildAt(0);
				// This is the content height beyond the padded viewport, clamped at zero: a 1200
				// px child in a 500 px view with 20 px top and bottom padding gives 1200 - 460 =
				// 740.
				scrollRange = Math.max(0, child.getHeight()
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			return scrollRange;
		}
	}
}

// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by any registry.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh ScrollView. Children given in XML become the ScrollView's content. The
 * IScrollChangedListener hears when the content has been scrolled to its bottom.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	/**
	 * The library's PullToRefreshScrollView has no such listener. Here the inner ScrollView calls
	 * it on every vertical scroll change that leaves the content's bottom at or above the view's
	 * bottom, so it can fire again and again.
	 */
	public interface IScrollChangedListener {
		void onScrolledToBottom();
	}

	private IScrollChangedListener mScrollChangedListener;

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshScrollView(Context context, Mode mode) {
		super(context, mode);
	}

	public PullToRefreshScrollView(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	public void setScrollChangedListener(IScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new InternalScrollView(context, attrs);
		scrollView.setId(R.id.scrollview);
		return scrollView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return mRefreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		View scrollViewChild = mRefreshableView.getChildAt(0);
		if (null != scrollViewChild) {
			return mRefreshableView.getScrollY() >= (scrollViewChild.getHeight() - mRefreshableView.getHeight());
		}
		return false;
	}

	final class InternalScrollView extends ScrollView {

		InternalScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			View child = getChildAt(0);
			if (mScrollChangedListener != null && child != null && t != oldt
					&& child.getBottom() - (getHeight() + t) <= 0) {
				mScrollChangedListener.onScrolledToBottom();
			}
		}
	}
}

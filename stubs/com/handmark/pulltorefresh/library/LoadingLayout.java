// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by any registry.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The header (pull from start) or footer (pull from end) shown while pulling: icon, label, sub label. */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	private final TextView mLabel;
	private final TextView mSubLabel;
	private final ImageView mIcon;
	private final ProgressBar mProgress;
	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	public LoadingLayout(Context context, boolean start) {
		super(context);
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(LinearLayout.HORIZONTAL);
		inner.setGravity(Gravity.CENTER);
		mIcon = new ImageView(context);
		mIcon.setVisibility(GONE);
		mProgress = new ProgressBar(context);
		mProgress.setIndeterminate(true);
		mProgress.setVisibility(GONE);
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		inner.addView(mIcon, new LinearLayout.LayoutParams(size, size));
		inner.addView(mProgress, new LinearLayout.LayoutParams(size, size));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER);
		mLabel = new TextView(context);
		mLabel.setTextColor(Color.DKGRAY);
		mSubLabel = new TextView(context);
		mSubLabel.setTextColor(Color.GRAY);
		mSubLabel.setVisibility(GONE);
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		inner.addView(texts);
		addView(inner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
		// These are fixed texts, whereas the library reads its default labels from its own string
		// resources.
		if (start) {
			mPullLabel = "下拉刷新";
			mReleaseLabel = "松开刷新";
			mRefreshingLabel = "正在刷新...";
		} else {
			mPullLabel = "上拉加载更多";
			mReleaseLabel = "松开加载";
			mRefreshingLabel = "正在加载...";
		}
		reset();
	}

	public final void reset() {
		mLabel.setText(mPullLabel);
		mProgress.setVisibility(GONE);
	}

	public final void pullToRefresh() {
		mLabel.setText(mPullLabel);
	}

	public final void releaseToRefresh() {
		mLabel.setText(mReleaseLabel);
	}

	public final void refreshing() {
		mLabel.setText(mRefreshingLabel);
		mProgress.setVisibility(VISIBLE);
	}

	public CharSequence getLabelText() {
		return mLabel.getText();
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		mIcon.setImageDrawable(drawable);
		mIcon.setVisibility(drawable == null ? GONE : VISIBLE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// The library's setter only stores the label for the next state change. This stub also
		// swaps the shown text at once when the old label, compared by reference, is on screen.
		boolean showing = mLabel.getText() == mPullLabel;
		mPullLabel = pullLabel;
		if (showing) mLabel.setText(pullLabel);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		boolean showing = mLabel.getText() == mRefreshingLabel;
		mRefreshingLabel = refreshingLabel;
		if (showing) mLabel.setText(refreshingLabel);
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		boolean showing = mLabel.getText() == mReleaseLabel;
		mReleaseLabel = releaseLabel;
		if (showing) mLabel.setText(releaseLabel);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mLabel.setTypeface(tf);
	}
}

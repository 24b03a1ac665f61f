// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by any registry.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * A LinearLayout holding a header loading layout, the refreshable view T (in a FrameLayout) and a
 * footer loading layout. Pulling at the start (or end) of T opens the header (footer); releasing
 * it past its full size starts refreshing and calls the refresh listener; onRefreshComplete()
 * closes it again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	static final float FRICTION = 2.0f;
	static final int LOADING_LAYOUT_DP = 60;

	public enum Mode {
		DISABLED(0x0), PULL_FROM_START(0x1), PULL_FROM_END(0x2), BOTH(0x3), MANUAL_REFRESH_ONLY(0x4);

		/** Old name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = Mode.PULL_FROM_START;
		/** Old name of PULL_FROM_END. */
		public static final Mode PULL_UP_TO_REFRESH = Mode.PULL_FROM_END;

		private final int mIntValue;

		Mode(int value) {
			mIntValue = value;
		}

		static Mode mapIntToValue(final int modeInt) {
			for (Mode value : Mode.values()) {
				if (modeInt == value.getIntValue()) return value;
			}
			return getDefault();
		}

		static Mode getDefault() {
			return PULL_FROM_START;
		}

		boolean permitsPullToRefresh() {
			return !(this == DISABLED || this == MANUAL_REFRESH_ONLY);
		}

		public boolean showHeaderLoadingLayout() {
			return this == PULL_FROM_START || this == BOTH;
		}

		public boolean showFooterLoadingLayout() {
			return this == PULL_FROM_END || this == BOTH || this == MANUAL_REFRESH_ONLY;
		}

		int getIntValue() {
			return mIntValue;
		}
	}

	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, MANUAL_REFRESHING, OVERSCROLLING
	}

	public enum Orientation {
		VERTICAL, HORIZONTAL
	}

	public enum AnimationStyle {
		ROTATE, FLIP;

		static AnimationStyle getDefault() {
			return ROTATE;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(final PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	protected T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;

	private Mode mMode = Mode.getDefault();
	private Mode mCurrentMode;
	private State mState = State.RESET;
	private AnimationStyle mLoadingAnimationStyle = AnimationStyle.getDefault();
	private boolean mScrollingWhileRefreshingEnabled = false;

	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionX, mInitialMotionY;
	private boolean mIsBeingDragged = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
		super(context);
		mMode = mode;
		mLoadingAnimationStyle = animStyle;
		init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(getPullToRefreshScrollDirection() == Orientation.HORIZONTAL ? HORIZONTAL : VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		if (attrs != null) {
			// Only ptrMode is read here; the library also reads its other PullToRefresh
			// attributes, such as the animation style and the scrolling-while-refreshing flag, so
			// those attributes are ignored in XML.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
				mMode = Mode.mapIntToValue(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0));
			}
			a.recycle();
		}
		mCurrentMode = mMode;
		mRefreshableView = createRefreshableView(context, attrs);

		// The loading layouts are built without mLoadingAnimationStyle, which the library uses to
		// choose a rotating or flipping indicator, so the style given to a constructor changes
		// nothing.
		mHeaderLayout = new LoadingLayout(context, true);
		mFooterLayout = new LoadingLayout(context, false);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		boolean vertical = getPullToRefreshScrollDirection() == Orientation.VERTICAL;
		super.addView(mHeaderLayout, -1, vertical ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0)
				: new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		LinearLayout.LayoutParams lp = vertical ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f)
				: new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		super.addView(mRefreshableViewWrapper, -1, lp);
		super.addView(mFooterLayout, -1, vertical ? new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0)
				: new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	/** Children given in XML go into the refreshable view when it is a ViewGroup (e.g. a ScrollView's content). */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
	}

	public abstract Orientation getPullToRefreshScrollDirection();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final Mode getMode() {
		return mMode;
	}

	public final Mode getCurrentMode() {
		return mCurrentMode;
	}

	public final State getState() {
		return mState;
	}

	public final void setMode(Mode mode) {
		if (mode != mMode) {
			// Unlike the library, a new mode does not rebuild the loading layouts; it only
			// replaces the current mode, and only when no refresh is running.
			mMode = mode;
			if (!isRefreshing()) mCurrentMode = mode;
		}
	}

	public final boolean isPullToRefreshEnabled() {
		return mMode.permitsPullToRefresh();
	}

	public final boolean isRefreshing() {
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	public final boolean isScrollingWhileRefreshingEnabled() {
		return mScrollingWhileRefreshingEnabled;
	}

	public void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final ILoadingLayout getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) proxy.addLayout(mHeaderLayout);
		if (includeEnd) proxy.addLayout(mFooterLayout);
		return proxy;
	}

	protected final LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	protected final LoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/** Opens the header (or the footer if the mode has no header) and calls the listener, as a pull would. */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			if (mMode.showHeaderLoadingLayout()) {
				mCurrentMode = Mode.PULL_FROM_START;
			} else if (mMode.showFooterLoadingLayout()) {
				mCurrentMode = Mode.PULL_FROM_END;
			}
			setState(State.MANUAL_REFRESHING, doScroll);
		}
	}

	public final void onRefreshComplete() {
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	/** The app's name for ending a refresh once its load has finished. */
	public final void setOnLoadFinish() {
		onRefreshComplete();
	}

	/** Ends the refresh a moment later, after the list has drawn the new items. */
	public final void setOnLoadFinishDelayed() {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				onRefreshComplete();
			}
		}, 500);
	}

	final void setState(State state, final boolean... params) {
		mState = state;
		switch (mState) {
			case RESET:
				mIsBeingDragged = false;
				// Both layouts snap to size zero at once, where the library smooth-scrolls the
				// view back rather than resizing anything.
				setLoadingSize(mHeaderLayout, 0);
				setLoadingSize(mFooterLayout, 0);
				mHeaderLayout.reset();
				mFooterLayout.reset();
				mCurrentMode = mMode;
				break;
			case PULL_TO_REFRESH:
				currentLayout().pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				currentLayout().releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				onRefreshing(params.length == 0 || params[0]);
				break;
			default:
				break;
		}
	}

	private LoadingLayout currentLayout() {
		return mCurrentMode == Mode.PULL_FROM_END ? mFooterLayout : mHeaderLayout;
	}

	protected void onRefreshing(final boolean doScroll) {
		LoadingLayout layout = currentLayout();
		setLoadingSize(layout == mHeaderLayout ? mFooterLayout : mHeaderLayout, 0);
		setLoadingSize(layout, getLoadingLayoutSize());
		layout.refreshing();
		// With doScroll false no listener is called here, whereas the library calls it straight
		// away when it does not scroll.
		if (doScroll) {
			// The listener runs once the indicator is shown, after this call returns (as the
			// library's end-of-scroll callback did).
			post(new Runnable() {
				@Override
				public void run() {
					callRefreshListener();
				}
			});
		}
	}

	private void callRefreshListener() {
		// This check is the stub's own: if the refresh has ended before the posted call runs, no
		// listener hears of it.
		if (!isRefreshing()) return;
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh(this);
		} else if (null != mOnRefreshListener2) {
			if (mCurrentMode == Mode.PULL_FROM_START) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else if (mCurrentMode == Mode.PULL_FROM_END) {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	private int getLoadingLayoutSize() {
		// A fixed 60 dp stands in for the loading layout's measured size, which the library uses
		// as the release threshold; at density 2.0 this gives 120 px, so a finger travel of 240 px
		// or less stays in PULL_TO_REFRESH.
		return Math.round(LOADING_LAYOUT_DP * getResources().getDisplayMetrics().density);
	}

	private void setLoadingSize(LoadingLayout layout, int size) {
		ViewGroup.LayoutParams lp = layout.getLayoutParams();
		if (getPullToRefreshScrollDirection() == Orientation.VERTICAL) {
			if (lp.height == size) return;
			lp.height = size;
		} else {
			if (lp.width == size) return;
			lp.width = size;
		}
		layout.setLayoutParams(lp);
	}

	private boolean isReadyForPull() {
		switch (mMode) {
			case PULL_FROM_START:
				return isReadyForPullStart();
			case PULL_FROM_END:
				return isReadyForPullEnd();
			case BOTH:
				return isReadyForPullEnd() || isReadyForPullStart();
			default:
				return false;
		}
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}
		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
					return true;
				}
				if (isReadyForPull()) {
					final float y = event.getY(), x = event.getX();
					final float diff, oppositeDiff, absDiff;
					if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
						diff = x - mLastMotionX;
						oppositeDiff = y - mLastMotionY;
					} else {
						diff = y - mLastMotionY;
						oppositeDiff = x - mLastMotionX;
					}
					absDiff = Math.abs(diff);
					if (absDiff > mTouchSlop && absDiff > Math.abs(oppositeDiff)) {
						if (mMode.showHeaderLoadingLayout() && diff >= 1f && isReadyForPullStart()) {
							mLastMotionY = y;
							mLastMotionX = x;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) mCurrentMode = Mode.PULL_FROM_START;
							else mCurrentMode = mMode;
						} else if (mMode.showFooterLoadingLayout() && diff <= -1f && isReadyForPullEnd()) {
							mLastMotionY = y;
							mLastMotionX = x;
							mIsBeingDragged = true;
							if (mMode == Mode.BOTH) mCurrentMode = Mode.PULL_FROM_END;
							else mCurrentMode = mMode;
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = mInitialMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			}
			default:
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (!isPullToRefreshEnabled()) {
			return false;
		}
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = mInitialMotionX = event.getX();
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == State.RELEASE_TO_REFRESH
							&& (null != mOnRefreshListener || null != mOnRefreshListener2)) {
						setState(State.REFRESHING, true);
						return true;
					}
					if (isRefreshing()) {
						return true;
					}
					setState(State.RESET);
					return true;
				}
				break;
			}
			default:
				break;
		}
		return false;
	}

	private void pullEvent() {
		final float initialMotionValue, lastMotionValue;
		if (getPullToRefreshScrollDirection() == Orientation.HORIZONTAL) {
			initialMotionValue = mInitialMotionX;
			lastMotionValue = mLastMotionX;
		} else {
			initialMotionValue = mInitialMotionY;
			lastMotionValue = mLastMotionY;
		}
		final int pulled;
		if (mCurrentMode == Mode.PULL_FROM_END) {
			pulled = Math.round(Math.max(initialMotionValue - lastMotionValue, 0) / FRICTION);
		} else {
			pulled = Math.round(Math.max(lastMotionValue - initialMotionValue, 0) / FRICTION);
		}
		LoadingLayout layout = currentLayout();
		// The pull resizes the layout instead of scrolling the whole view, and the loading layout
		// gets no pull-progress call as it does in the library.
		setLoadingSize(layout, pulled);
		if (pulled != 0 && !isRefreshing()) {
			if (mState != State.PULL_TO_REFRESH && getLoadingLayoutSize() >= pulled) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && getLoadingLayoutSize() < pulled) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}
}

/*
 * A pull-to-refresh scroll view that chooses, once per gesture, whether its parent may intercept
 * touches, so a horizontal swipe can go to one view and a vertical one to another. ALL_BY_MYSELF
 * passes events straight through. Otherwise, ACTION_DOWN records the start point, and the first
 * ACTION_MOVE compares distances from it and sets the parent's permission. That choice holds until
 * ACTION_UP or ACTION_CANCEL resets the state. The nested DispatchTouchMode is its own type,
 * distinct from the one in DispatchTouchListView, so values are not interchangeable between the
 * two classes.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * Title: DispatchTouchPullToRefreshScrollView<br>
 * Description: 处理拦截问题<br>
 */
public class DispatchTouchPullToRefreshScrollView extends PullToRefreshScrollView {

	/** Class name */
	private final String className = this.getClass().getSimpleName();

	/** 静止状态 */
	private static final int STATE_IDLE = 1;

	/** 左右滑动 */
	private static final int DIRECTION_HORIZONTAL = 2;

	/** 上下滑动 */
	private static final int DIRECTION_VERTICAL = 3;

	/** 触摸的坐标 */
	private float downX, downY;

	/** 滑动方向 */
	private int scrollDirection = STATE_IDLE;

	/** 滑动事件处理方式 */
	private DispatchTouchMode touchMode = DispatchTouchMode.ALL_BY_MYSELF;

	/** 标识是否已经处理了事件分发 */
	private boolean touchHandled = false;

	public DispatchTouchPullToRefreshScrollView(Context context) {
		super(context);
	}

	public DispatchTouchPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DispatchTouchPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public DispatchTouchPullToRefreshScrollView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	/**
	 * 获取DispatchTouchPullToRefreshScrollView的触摸事件处理方式 <br>
	 */
	public DispatchTouchMode getTouchMode() {
		return touchMode;
	}

	/**
	 * 设置DispatchTouchPullToRefreshScrollView的触摸事件处理方式 <br>
	 */
	public void setTouchMode(DispatchTouchMode touchMode) {
		this.touchMode = touchMode;
	}

	/**
	 * 处理手势把左右滑动事件交给子视图<br>
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isDispatched = false;

		if (touchMode == DispatchTouchMode.ALL_BY_MYSELF) {
			isDispatched = super.dispatchTouchEvent(ev);
		} else {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// In vertical mode the parent may still intercept from the start, so a horizontal
				// swipe can reach it before this view sees any move; in horizontal mode the parent
				// is blocked until the first move decides.
				if (touchMode != DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}

				downX = ev.getX();
				downY = ev.getY();

				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				touchHandled = false;
				scrollDirection = STATE_IDLE;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				float moveX = ev.getX();
				float moveY = ev.getY();

				// 根据左右滑动的距离和上下滑动的距离判断出用户是左右还是上下滑动
				float deltaX = moveX - downX;
				float deltaY = moveY - downY;
				float xDistance = Math.abs(deltaX);
				float yDistance = Math.abs(deltaY);

				// Only the sizes of the signed deltas matter, and ties count as horizontal. A
				// first move of 12 px across and 5 px down in horizontal mode blocks the parent
				// for the whole gesture, while the same move in vertical mode hands the gesture to
				// the parent.
				if (xDistance >= yDistance) {
					scrollDirection = DIRECTION_HORIZONTAL;
				} else {
					scrollDirection = DIRECTION_VERTICAL;
				}

				// 根据不同的触摸模式分发事件
				switch (scrollDirection) {
				case DIRECTION_HORIZONTAL: {

					// The decision is made on the first move, and touchHandled latches whichever
					// way it went. The parent's permission then stays fixed until ACTION_UP or
					// ACTION_CANCEL, even if the finger changes direction.
					if (!touchHandled) {
						if (touchMode == DispatchTouchMode.HANDLE_HORIZONTAL_TOUCH_MYSELF
								|| touchMode == DispatchTouchMode.ALL_BY_MYSELF) {
							getParent()
									.requestDisallowInterceptTouchEvent(true);
						} else {
							getParent().requestDisallowInterceptTouchEvent(
									false);
						}

						touchHandled = true;
					}
					break;
				}
				case DIRECTION_VERTICAL: {

					if (!touchHandled) {
						if (touchMode == DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF
								|| touchMode == DispatchTouchMode.ALL_BY_MYSELF) {
							getParent()
									.requestDisallowInterceptTouchEvent(true);
						} else {
							getParent().requestDisallowInterceptTouchEvent(
									false);
						}

						touchHandled = true;
					}
					break;
				}
				default:
					break;
				}
				break;
			}
			default:
				break;
			}

			// The scroll view always processes the event itself after the parent permission is
			// set.
			isDispatched = super.dispatchTouchEvent(ev);
		}

		return isDispatched;
	}

	/**
	 * Title: DispatchTouchMode<br>
	 * Description: 触摸事件分发方式<br>
	 */
	public enum DispatchTouchMode {
		/** 事件完全按照现有的方式处理 */
		ALL_BY_MYSELF,

		/** 只处理上下滑动事件 */
		HANDLE_VERTICAL_TOUCH_MYSELF,

		/** 只处理左右滑动事件 */
		HANDLE_HORIZONTAL_TOUCH_MYSELF
	}
}

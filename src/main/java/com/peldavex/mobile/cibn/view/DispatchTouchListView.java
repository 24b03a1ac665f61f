/*
 * A list view that decides, for each gesture, whether its parent may intercept touches, based on
 * the gesture's main direction and the selected DispatchTouchMode. In ALL_BY_MYSELF mode, events
 * pass straight to the list. In the other modes, ACTION_DOWN blocks parent interception and
 * records the start point. Each ACTION_MOVE then compares distances from that point to pick a
 * direction, and either claims the gesture or releases it to the parent. ACTION_UP or
 * ACTION_CANCEL resets the state. The list itself still receives every event.
 */
package com.peldavex.mobile.cibn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.peldavex.mobile.cibn.custom.CustomExpandSpecListView;

/**
 * Title: DispatchTouchListView<br>
 * Description: 重写了手势事件的分发<br>
 */
public class DispatchTouchListView extends CustomExpandSpecListView {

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

	public DispatchTouchListView(Context context) {
		super(context);
	}

	public DispatchTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DispatchTouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取DispatchTouchListView的触摸事件处理方式 <br>
	 */
	public DispatchTouchMode getTouchMode() {
		return touchMode;
	}

	/**
	 * 设置DispatchTouchListView的触摸事件处理方式 <br>
	 */
	public void setTouchMode(DispatchTouchMode touchMode) {
		this.touchMode = touchMode;
	}

	/**
	 * 根据触摸模式决定是否允许父视图拦截事件<br>
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isDispatched = false;

		if (touchMode == DispatchTouchMode.ALL_BY_MYSELF) {
			isDispatched = super.dispatchTouchEvent(ev);
		} else {
			// getAction() is not masked, so multi-touch pointer actions fall to default and change
			// no state.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Blocking the parent from the first event keeps it from taking the gesture before
				// a direction is known.
				getParent().requestDisallowInterceptTouchEvent(true);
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
				float xDistance = Math.abs(moveX - downX);
				float yDistance = Math.abs(moveY - downY);

				// Distances are measured from the down point, and ties count as horizontal: moving
				// 10 px both ways is horizontal, while 3 px across and 8 px down is vertical.
				if (xDistance >= yDistance) {
					scrollDirection = DIRECTION_HORIZONTAL;
				} else {
					scrollDirection = DIRECTION_VERTICAL;
				}

				// 根据不同的触摸模式分发事件
				switch (scrollDirection) {
				case DIRECTION_HORIZONTAL: {
					// Once this view claims a direction, touchHandled latches until ACTION_UP or ACTION_CANCEL and
					// the parent stays out for the rest of the gesture. When the direction belongs
					// to the parent, touchHandled stays false and every later move re-checks the
					// direction.
					if (!touchHandled) {
						if (touchMode == DispatchTouchMode.HANDLE_HORIZONTAL_TOUCH_MYSELF
								|| touchMode == DispatchTouchMode.ALL_BY_MYSELF) {
							getParent().requestDisallowInterceptTouchEvent(true);
							touchHandled = true;
						} else {
							getParent().requestDisallowInterceptTouchEvent(false);
						}
					}
					break;
				}
				case DIRECTION_VERTICAL: {
					if (!touchHandled) {
						if (touchMode == DispatchTouchMode.HANDLE_VERTICAL_TOUCH_MYSELF
								|| touchMode == DispatchTouchMode.ALL_BY_MYSELF) {
							getParent().requestDisallowInterceptTouchEvent(true);
							touchHandled = true;
						} else {
							getParent().requestDisallowInterceptTouchEvent(false);
						}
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

			// The list always handles the event after the parent permission is set, and its result
			// is returned unchanged.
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

/*
 * Polls a pull-to-refresh scroll view every 300 ms on a Handler and smooth-scrolls it back to the
 * top whenever it is neither touched nor refreshing. attach installs a touch listener that tracks
 * the touching flag and queues the first check. Each check reschedules itself, so the loop runs
 * until detach clears the queue.
 */
package com.jalredor.appstore;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 定时检测下拉控件，未被触摸且不在刷新中时将其滚回原位
 */
public class CheckScrollViewStateHandler {

    private static final int MSG_CHECK_SCROLL = 1;

    /**
     * Delay between checks, in milliseconds.
     */
    private static final long DELAY_MILLIS = 300;

    private PullToRefreshScrollView scrollView;

    /**
     * 是否处于被触摸状态
     */
    boolean touching = false;

    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so
     * construct it on a thread that has one, usually the main thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (canScroll()) {
                scrollToTop();
            }
            // Rescheduled unconditionally, so polling continues while the view is touched; only
            // detach stops it.
            scheduleCheck();
        }

    };

    /**
     * 开始监听滚动
     *
     * @param scrollView ScrollView滚动
     */
    public void attach(PullToRefreshScrollView scrollView) {
        // A null argument keeps any previously bound view, but a check is still scheduled;
        // canScroll returns false when no view is bound.
        bindScrollView(scrollView);
        // Calling attach twice starts two independent message chains, doubling the check rate
        // until detach.
        scheduleCheck();
    }

    /**
     * 停止
     */
    public void detach() {
        // A null token removes every pending message and callback on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    private void bindScrollView(PullToRefreshScrollView scrollView) {
        if (scrollView != null) {
            this.scrollView = scrollView;
            // Replaces any touch listener already set on the view.
            this.scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            touching = true;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            touching = true;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            touching = false;
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event unconsumed, so scrolling and pulling still
                    // work normally.
                    return false;
                }
            });
        }
    }

    final void scheduleCheck() {
        handler.sendEmptyMessageDelayed(MSG_CHECK_SCROLL, DELAY_MILLIS);
    }

    /**
     * For example, a bound view with touching false and no refresh in progress returns true; a
     * finger down or an active refresh returns false.
     */
    final boolean canScroll() {
    	//如果没有被触摸并且不是下拉刷新中
        return scrollView != null && !touching && !scrollView.isRefreshing();
    }

    final void scrollToTop() {
        if (scrollView != null) {
            // Scrolls the content back to the top.
            scrollView.getRefreshableView().smoothScrollTo(0, 0);
        }
    }

}

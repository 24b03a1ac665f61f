/*
 * Banner pager that turns a short tap into an item click and keeps horizontal drags from being
 * taken by parent views. dispatchTouchEvent records the down point and lets the parent intercept
 * again only when a move is more vertical than horizontal. On release it reports a click when
 * neither axis moved more than MIN_DISTANCE. The reported index is the current page minus one,
 * accepted only from 0 to itemCount - 1, so callers set itemCount and the listener beforehand.
 */
package com.jalredor.appstore.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class HorizontalViewPager extends ViewPager {
    private static final String TAG = "HorizontalViewPager";
    /**
     * Static, so all instances share it. It becomes 35 on screens above 600 dpi; otherwise it
     * is the platform's scaled touch slop.
     */
    private static int MIN_DISTANCE;
    private IBannerOnItemClickListener bannerOnItemClickListener;
    private int downX;
    private int startX;
    private int startY;
    /**
     * Number of real banner items; clicks outside 0..itemCount-1 are dropped, so the default 0
     * disables clicks.
     */
    private int itemCount = 0;
    /**
     * x轴上的移动距离
     */
    private int disX;
    public HorizontalViewPager(Context context) {
        super(context);
        initMoveDistance();
    }

    public HorizontalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMoveDistance();
    }

    /**
     * Runs in every constructor, so the last pager built decides the shared threshold.
     */
    private void initMoveDistance() {
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        if(dm.densityDpi>600){
            MIN_DISTANCE  = 35;
        }else{
            MIN_DISTANCE = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
    }

    public void setBannerOnItemClickListener(IBannerOnItemClickListener bannerOnItemClickListener) {
        this.bannerOnItemClickListener = bannerOnItemClickListener;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Requested on every event before the action is examined; a mostly vertical move then
        // switches it back to false.
        requestDisallowInterceptTouchEvent(true);
        Log.d(TAG, "dispatchTouchEvent: "+ev.getAction());
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int moveX= (int) ev.getX();
                int moveY = (int) ev.getY();
                disX = moveX -startX;
                int disY = moveY - startY;
                // Example: a move of 40 px across and 10 px down keeps the parent out, while 10
                // across and 40 down hands the gesture back to it.
                boolean disallowInterceptTouchEvent =Math.abs(disX) > Math.abs(disY);
                if(disallowInterceptTouchEvent){
                    requestDisallowInterceptTouchEvent(true);
                    Log.d(TAG, "dispatchTouchEvent: true");
                }else{
                    requestDisallowInterceptTouchEvent(false);
                    Log.d(TAG, "dispatchTouchEvent: false");
                }
                break;
            case MotionEvent.ACTION_DOWN:
                startX = (int) ev.getX();
                startY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                final int upX = (int) ev.getX();
                final int upY = (int) ev.getY();

                //如果children太小就返回0
                int currentItem = 0;
                // With more than one child the index is shifted down by one, so page 1 reports
                // item 0.
                if(getChildCount()>1){
                    currentItem =  getCurrentItem() - 1;
                }
                // Inclusive bounds: with MIN_DISTANCE 35, a release at startX+30 and startY-20
                // counts as a tap, but one at startX+36 does not.
                if ((upX <= startX + MIN_DISTANCE && upX >= startX - MIN_DISTANCE) && (upY <= startY + MIN_DISTANCE && upY >= startY - MIN_DISTANCE)) {
                    if (currentItem >= 0 && currentItem < itemCount) {
                        if (bannerOnItemClickListener != null) {
                            bannerOnItemClickListener.onItemClick(currentItem);
                        }
                    }
                }
                break;
        }
        // Every event still goes on to ViewPager, so a tap does not stop its normal paging.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_UP:
                int moveX = (int) event.getX();
                int disX = moveX - downX; // X轴移动观测值
                final int currentItem = getCurrentItem(); // 当前索引
                final int count = getAdapter().getCount(); // item总数
                if ((currentItem == count - 1 && disX < 0)) {
                    //最后一个item默认的scrollX是viewPager的宽度;
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Hosts VIPFragment under a top bar titled for VIP content, with swipe-back turned on and a
 * right-hand icon that opens search with its default index set to 0.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;

import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.fragment.VIPFragment;

public class VIPActivity extends ButterKnifeActivity implements SwipeBackListener {
    private static final String fragmentClassName = "com.peldavex.mobile.cibn.fragment.VIPFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VIPFragment vipFragment = new VIPFragment();
        // The fragment is marked as visible to the user before it is added to the container.
        vipFragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.gE, vipFragment).commit();
        this.setOnEnableSwipeBack(true);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.bD;
    }

    @Override
    public String topBarTitleContent() {
        return "VIP专享";
    }

    @Override
    public int topBarRightSrc() {
        return R.drawable.jG;
    }


    @Override
    public void onTopBarRightClick() {
        Route.getInstance()
                .createRequest("dongfangshijie://www.3dov.cn/search/engine")
                .withInt("default_search_index", 0)
                .navigateFrom(this);
    }

    /**
     * Lets the hosted content turn the activity's swipe-back on or off through setEnableSwipe.
     */
    @Override
    public void setSwipeBackEnable(boolean enable) {
        setEnableSwipe(enable);
    }
}

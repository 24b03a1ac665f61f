/*
 * Shows a swipeable run of ImageDetailFragments, one per Resource in the list passed through the
 * launching Intent, starting at the passed position. initView reads both extras, picks the
 * starting resource, then attaches the adapter and a PageChangeListener to the ViewPager. From
 * then on the listener updates currentResourceId, currentResource and preState, which are
 * package-private so it can reach them, and may finish the activity at either end.
 */
package com.bramerix.picture4android;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.bramerix.base.BaseActivity;
import com.bramerix.entity.Resource;
import com.bramerix.fragment.ImageDetailFragment;
import com.peldavex.mobile.cibn.share.presenter.SharePresenter;

import java.util.List;

public class ScrolledImageDetialActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_POS = "pos";
    public static final String KEY_RESOURCE_LIST = "resourcelist";
    private static final String TAG = "SDetialActivity";

    /**
     * Last scroll state seen by PageChangeListener. -100 is no real ViewPager state, so the first
     * callback can never look like the end of a drag.
     */
    int preState = -100;
    private Context context = this;

    //viewpager实现页面滑动
    private ViewPager mScrolledImageDetailViewPager;
    private ImageDetailPagerAdapter pagerAdapter;

    private SharePresenter sharePresenter;

    List<Resource> resourceList;
    //记录当前页面的position
    int currentResourceId;
    //当前页面资源
    Resource currentResource;

    private ViewPager.OnPageChangeListener onPageChangeListener = new PageChangeListener(this);

    @Override
    protected int getWindowLayout() {
        return R.layout.activity_scrolled_image_detail;
    }

    @Override
    public void initView() {
        //获取传递过来的数据
        Intent intent = getIntent();
        // The list must arrive as a Serializable extra under KEY_RESOURCE_LIST. If it is missing,
        // the field stays null and the pager shows zero pages.
        resourceList = (List<Resource>) intent.getSerializableExtra(KEY_RESOURCE_LIST);
        // Defaults to 0 when KEY_POS is absent. A position outside a non-empty list throws at the
        // get below.
        currentResourceId = intent.getIntExtra(KEY_POS, 0);

        if (resourceList != null && resourceList.size() != 0) {
            currentResource = resourceList.get(currentResourceId);
        }

        mScrolledImageDetailViewPager = (ViewPager) findViewById(R.id.scrolled_image_detail_viewpager);
        pagerAdapter = new ImageDetailPagerAdapter(getSupportFragmentManager());

        initViewPager();
    }

    @Override
    public void initContent() {
    }

    private boolean toFirst(float rawX, float x) {
        return (rawX - x) < -50 && currentResourceId == 0;
    }

    private boolean toLast(float rawX, float x) {
        boolean b = false;
        if ((rawX - x) < -50 && currentResourceId == resourceList.size() - 1) {
            b = true;
        } else {
            Log.e(TAG, "toLast" + (rawX - x));
        }
        return b;
    }

    @Override
    public void onClick(View v) {

    }

    private void initViewPager() {
        mScrolledImageDetailViewPager.setAdapter(pagerAdapter);
        mScrolledImageDetailViewPager.setOnPageChangeListener(onPageChangeListener);
        // Runs after the adapter and listener are attached, so the pager opens on the passed
        // position.
        mScrolledImageDetailViewPager.setCurrentItem(currentResourceId);
    }

    /**
     * Each page gets a fresh ImageDetailFragment built from its Resource and position.
     * FragmentStatePagerAdapter removes fragments that move away from the current page and keeps
     * only their saved state.
     */
    public class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
        public ImageDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports zero pages for a missing list, so getItem is never asked to index a null
            // list.
            return resourceList == null ? 0 : resourceList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return ImageDetailFragment.newInstance(resourceList.get(position), position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sharePresenter != null) {
            sharePresenter.release();
        }
    }
}

/*
 * Wraps a ViewPager in a two-tab strip and keeps the tab highlight and the visible page in step.
 * addFragment fills a list that the inner adapter reads by position, and start attaches that
 * adapter and selects the left tab. A tap on a tab and a swipe both end in onClick, which sets the
 * selected states of both tabs and labels and moves the pager. Only pages 0 and 1 are tied to
 * tabs.
 */
package com.bramerix.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramerix.picture4android.R;

import java.util.ArrayList;
import java.util.List;

public class TwoColumnViewPager extends LinearLayout  implements View.OnClickListener{

    FrameLayout leftTab;
    FrameLayout rightTab;
    private ViewPager viewpager;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Shared with PcAdapter: list index is the page position, so the first fragment added sits
     * under the left tab and the second under the right.
     */
    private List<Fragment> fragmentList=new ArrayList<>();


    public TwoColumnViewPager(Context context) {
        super(context);
        initView(context);
    }


    public TwoColumnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }


    private void initView(Context context) {
        // Inflating with this as root places the layout's children inside this LinearLayout, so
        // the findViewById calls below can find them; each id must exist in that layout or the
        // next lines fail.
        View.inflate(context, R.layout.two_column_viewpager, this);
        leftTab= (FrameLayout) findViewById(R.id.left_tab);
        rightTab= (FrameLayout) findViewById(R.id.right_tab);
        viewpager= (ViewPager) findViewById(R.id.viewpager);
        tvLeft= (TextView) findViewById(R.id.tv_left);
        tvRight= (TextView) findViewById(R.id.tv_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);
        // A swipe reaches onClick through onPageSelected; onClick's setCurrentItem then asks for
        // the page that is already current, so it does not start another page change.
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages past index 1 leave both tabs in their previous state.
                if(position==0){
                    onClick(leftTab);
                }else if(position==1){
                    onClick(rightTab);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Takes any object and builds the adapter from its support FragmentManager; if it is neither
     * type, no adapter is set, but the left tab is still marked selected.
     */
    public void start(Object activity){
        if(activity instanceof FragmentActivity){
            viewpager.setAdapter(new PcAdapter(((FragmentActivity) activity).getSupportFragmentManager()));
        }else if(activity instanceof   AppCompatActivity){
            viewpager.setAdapter(new PcAdapter(((AppCompatActivity) activity).getSupportFragmentManager()));
        }

        // Starts on page 0 with the left tab and label highlighted.
        onClick(leftTab);
    }

    @Override
    public void onClick(View v) {
        // Views other than the two tabs fall through and change nothing.
        int id=v.getId();
        if(id==R.id.left_tab){
            leftTab.setSelected(true);
            tvLeft.setSelected(true);
            rightTab.setSelected(false);
            tvRight.setSelected(false);
            viewpager.setCurrentItem(0);
        }else if(id==R.id.right_tab){
            rightTab.setSelected(true);
            tvRight.setSelected(true);
            leftTab.setSelected(false);
            tvLeft.setSelected(false);
            viewpager.setCurrentItem(1);
        }
    }

    /**
     * Reads fragmentList on each call, so getCount and getItem reflect the list as it is at that
     * time.
     */
    private class PcAdapter extends FragmentPagerAdapter{
        public PcAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}

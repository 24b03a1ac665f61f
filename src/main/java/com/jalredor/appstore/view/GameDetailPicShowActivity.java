/*
 * Builds a black, full-screen ViewPager in code with one ImageView per URL from the picList extra,
 * then jumps to the position extra. Pages are created on demand and removed when the pager drops
 * them, and tapping any image finishes the activity.
 */
package com.jalredor.appstore.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalredor.appstore.utils.AppStoreImageUtils;

import java.util.ArrayList;

/**
 * Shows an app's snapshots full screen, one a page, starting at the tapped one ("picList",
 * "position"); a tap closes it.
 */
public class GameDetailPicShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> pics = getIntent().getStringArrayListExtra("picList");
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing.
        final ArrayList<String> list = pics == null ? new ArrayList<String>() : pics;
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(0xff000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its own ImageView, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(GameDetailPicShowActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                AppStoreImageUtils.displayWithAvatarOptions(imageView, list.get(position));
                // The adapter must add the page to the container itself; the returned view is the
                // object the pager later hands to destroyItem.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        // This runs after setAdapter because the pager can move to a page only once it knows the
        // count; with no extra it starts on the first page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

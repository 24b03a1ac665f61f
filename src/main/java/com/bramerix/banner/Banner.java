/*
 * Builds its own view tree in code: a full-size ViewPager with a translucent bar along the bottom,
 * holding a title on the left and a row of dots on the right. setImages copies the urls, installs
 * a new pager adapter and builds one dot per image. When there are at least two images it also
 * posts the turn Runnable, which moves to the next page every DELAY ms and reposts itself. Page
 * changes, from the timer or a swipe, go through showSelected to recolour the dots and pick the
 * title. One main-looper Handler is shared by setImages and the attach/detach callbacks, and each
 * of these first removes any pending turn so only one chain runs.
 */
package com.bramerix.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of images (setImages, urls) that turns every few seconds, with the current title
 * (setBannerTitleList) and dots shown at its bottom (style 5: dots and title inside). A tap calls
 * OnBannerClickListener with the image's 1-based position.
 */
public class Banner extends FrameLayout {

    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    /**
     * Milliseconds between automatic page turns.
     */
    private static final long DELAY = 3000;

    public interface OnBannerClickListener {
        void OnBannerClick(View view, int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout bottomBar;
    private final TextView titleView;
    private final LinearLayout indicator;
    private final List<String> images = new ArrayList<String>();
    /**
     * Not final, because setBannerTitleList replaces it with the caller's list, which is kept as
     * given, not copied.
     */
    private List<String> titles = new ArrayList<String>();
    private int bannerStyle = CIRCLE_INDICATOR;
    private OnBannerClickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (images.size() > 1) {
                // Wraps back to the first page: with 3 images on page 2, (2 + 1) % 3 = 0. The size
                // check also ends the chain once setImages leaves fewer than two images.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % images.size(), true);
                handler.postDelayed(this, DELAY);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        int pad = dp(8);
        bottomBar.setPadding(pad, pad / 2, pad, pad / 2);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine(true);
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.addView(indicator, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelected(position);
            }
        });
    }

    private int dp(int value) {
        // Rounds to the nearest pixel. Density 2.0 gives dp(6) = (int) 12.5 = 12, and density 1.5
        // gives (int) 9.5 = 9.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The style is read only inside setImages and showSelected, so call this before setImages for
     * the dots and the bar to follow it.
     */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setBannerTitleList(List<String> titles) {
        this.titles = titles == null ? new ArrayList<String>() : titles;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /** Shows the images and starts turning them. */
    public void setImages(List<String> urls) {
        // Removing the pending turn first keeps a second call from starting a second timer chain.
        handler.removeCallbacks(turn);
        images.clear();
        if (urls != null) {
            images.addAll(urls);
        }
        // A fresh adapter each time makes the pager rebuild all of its pages from the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
        indicator.removeAllViews();
        if (bannerStyle != NOT_INDICATOR) {
            for (int i = 0; i < images.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(4);
                indicator.addView(dot, lp);
            }
        }
        // The bar stays hidden for NOT_INDICATOR or an empty list. Any other style value shows
        // dots, but only style 5 fills the title.
        bottomBar.setVisibility(bannerStyle == NOT_INDICATOR || images.isEmpty() ? GONE : VISIBLE);
        // Colours the first dot and sets the first title right away. Titles set after this appear
        // only on the next page change.
        showSelected(0);
        if (images.size() > 1) {
            handler.postDelayed(turn, DELAY);
        }
    }

    private void showSelected(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            // A new oval drawable is made for every dot on every call: white for the current page,
            // translucent white for the rest.
            indicator.getChildAt(i).setBackgroundDrawable(d);
        }
        // Positions past the end of the title list get an empty title; with 3 images but 2 titles,
        // page 2 shows none.
        boolean showTitle = bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE && position < titles.size();
        titleView.setText(showTitle ? titles.get(position) : "");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(turn);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first means that reattaching never leaves two turns pending.
        handler.removeCallbacks(turn);
        if (images.size() > 1) {
            handler.postDelayed(turn, DELAY);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Without an initialised ImageLoader the page stays blank instead of loading the
            // image.
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position passed on is 1-based, so page 0 is reported as 1.
                        listener.OnBannerClick(v, position + 1);
                    }
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * Connects a SearchContainerFragment to its inflated layout. The constructor looks up the pager
 * and the six tab views and stores them in the fragment's fields, then routes clicks on the three
 * tab containers to onSwitchTabClick. unbind reverses this by clearing the fields and listeners,
 * and may run only once per binding.
 */
package com.peldavex.mobile.cibn.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.custom.LazyViewPager;

public class SearchContainerFragment_ViewBinding<T extends SearchContainerFragment> implements Unbinder {

    /**
     * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;
    /**
     * The click views are kept so that unbind can remove their listeners.
     */
    private View videoTabView;
    private View appStoreTabView;
    private View pictureTabView;

    @UiThread
    public SearchContainerFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.lazyViewPager = Utils.findRequiredViewAsType(source, R.id.Qj, "field 'lazyViewPager'", LazyViewPager.class);

        target.tv_search_tab_video = Utils.findRequiredViewAsType(source, R.id.Mn, "field 'tv_search_tab_video'", TextView.class);
        target.iv_search_tab_video_icon = Utils.findRequiredViewAsType(source, R.id.oc, "field 'iv_search_tab_video_icon'", ImageView.class);

        target.tv_search_tab_picture = Utils.findRequiredViewAsType(source, R.id.Mm, "field 'tv_search_tab_picture'", TextView.class);
        target.iv_search_tab_picture_icon = Utils.findRequiredViewAsType(source, R.id.ob, "field 'iv_search_tab_picture_icon'", ImageView.class);


        target.tv_search_tab_appstore = Utils.findRequiredViewAsType(source, R.id.Ml, "field 'tv_search_tab_appstore'", TextView.class);
        target.iv_search_tab_appstore_icon = Utils.findRequiredViewAsType(source, R.id.oa, "field 'iv_search_tab_appstore_icon'", ImageView.class);

        // All three containers call the same onSwitchTabClick, which tells them apart by view id.
        // The debouncing listener drops further clicks until its re-enable is posted, so a fast
        // double tap switches only once.
        videoTabView = Utils.findRequiredView(source, R.id.ry, "method 'onSwitchTabClick'");
        videoTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSwitchTabClick(clicked);
            }
        });

        appStoreTabView = Utils.findRequiredView(source, R.id.rw, "method 'onSwitchTabClick'");
        appStoreTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSwitchTabClick(clicked);
            }
        });
        pictureTabView = Utils.findRequiredView(source, R.id.rx, "method 'onSwitchTabClick'");
        pictureTabView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSwitchTabClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call, or a call after clearing, throws instead of failing on null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lazyViewPager = null;
        target.tv_search_tab_video = null;
        target.iv_search_tab_video_icon = null;
        target.tv_search_tab_picture = null;
        target.iv_search_tab_picture_icon = null;
        target.tv_search_tab_appstore = null;
        target.iv_search_tab_appstore_icon = null;

        videoTabView.setOnClickListener(null);
        videoTabView = null;
        appStoreTabView.setOnClickListener(null);
        appStoreTabView = null;
        pictureTabView.setOnClickListener(null);
        pictureTabView = null;

        this.target = null;
    }
}

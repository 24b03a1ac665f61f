/*
 * Maps a request name to the fragment that shows it: three fixed names get their own fragments,
 * and every other name falls back to a ModelViewFragment.
 */
package com.peldavex.mobile.cibn.view.model.factory;

import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.fragment.SubjectListFragment;
import com.peldavex.mobile.cibn.fragment.TheVoiceOfChinaPageFragment;
import com.peldavex.mobile.cibn.fragment.VIPFragment;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.video.ModelViewFragment;

/**
 * Base fragment factory.
 */
public class BaseFragmentFactory {

    /**
     * 根据名称创建Fragment
     */
    public static BaseFragment createFragment(String url, SwipeBackListener swipeBackListener) {
        // url must be non-null because equals is called on it; matching is exact and
        // case-sensitive, and only the fallback receives swipeBackListener.
        if (url.equals("getVipList")) {
            return new VIPFragment();
        } else if (url.equals("getSingList")) {
            return new TheVoiceOfChinaPageFragment();
        } else if (url.equals("getSpecialList")) {
            return new SubjectListFragment();
        } else {
            return new ModelViewFragment(swipeBackListener);
        }
    }

}

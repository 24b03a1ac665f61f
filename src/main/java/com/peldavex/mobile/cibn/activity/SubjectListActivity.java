/*
 * Hosts the subject list screen. The fragment named by SUBJECT_LIST_FRAGMENT is created by class
 * name into the gE container, with "专题" as the top-bar title and swipe-back enabled.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.common.ButterKnifeActivity;

/**
 * 专题列表
 */

public class SubjectListActivity extends ButterKnifeActivity {

    private static final String SUBJECT_LIST_FRAGMENT = "com.peldavex.mobile.cibn.fragment.SubjectListFragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, when the fragment manager restores the existing fragment, so no
        // second copy is added.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.gE, Fragment.instantiate(this, SUBJECT_LIST_FRAGMENT),SUBJECT_LIST_FRAGMENT).commit();
        }
        setOnEnableSwipeBack(true);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.bv;
    }
    @Override
    public String topBarTitleContent() {
        return "专题";
    }

}

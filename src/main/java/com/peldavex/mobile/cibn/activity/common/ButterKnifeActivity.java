/*
 * Subclasses get their ButterKnife-annotated fields bound right after BaseTopBarActivity's
 * onCreate has finished.
 */
package com.peldavex.mobile.cibn.activity.common;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;

/**
 * 使用butterknife框架注解的基类Activity
 */
public abstract class ButterKnifeActivity extends BaseTopBarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks the views up in whatever layout the activity holds at this moment, so the
        // content view must be set before this call.
        ButterKnife.bind(this);
    }

}

/*
 * Inflates the game layout and adds nothing more; initView and initData are both empty, so the
 * screen has no behavior here.
 */
package com.bramerix.fragment;

import android.view.View;

import com.bramerix.base.BaseFragment;
import com.bramerix.picture4android.R;

public class GameFragment extends BaseFragment {
    @Override
    public int getLoadViewId() {
        return R.layout.fragment_game;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData() {

    }
}

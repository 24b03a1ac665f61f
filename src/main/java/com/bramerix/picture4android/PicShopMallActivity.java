/*
 * Hosts the shop fragment named by FRAGMENT_NAME under a common title bar whose back area finishes
 * the activity. onCreate sets the title, adds the fragment only on a fresh start, then passes true
 * to setOnEnableSwipeBack.
 */
package com.bramerix.picture4android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.bramerix.picture4android.picture5android.Base5Activity;

public class PicShopMallActivity extends Base5Activity implements View.OnClickListener {

    /**
     * 商城Fragment
     * */
    public static String FRAGMENT_NAME = "com.bramerix.fragment.ShopMallFragment";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // On recreation the fragment manager restores the saved fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment(R.id.pic_fragment_container);
        }
        setOnEnableSwipeBack(true);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.pic_activity_shop_mall;
    }

    private void initView() {
        findViewById(R.id.ll_common_back_container).setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_common_title);
        tv.setText("商城");
    }

    public void initFragment(int id){
        // Fragment.instantiate builds the fragment by reflection from the class name, so
        // FRAGMENT_NAME must name a Fragment subclass with a public no-arg constructor. The same
        // name also serves as the tag.
        getSupportFragmentManager().beginTransaction().add(id,Fragment.instantiate(this,FRAGMENT_NAME),FRAGMENT_NAME).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_common_back_container:
                finish();
                break;
        }
    }
}

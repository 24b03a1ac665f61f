/*
 * Shows one image resource and, when it carries a buy link, a pay button that opens the link
 * through an ACTION_VIEW intent. The resource comes in as an argument from newInstance and is read
 * through the base class's resource field.
 */
package com.bramerix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.TipToast;

public class ShopImgFragment extends BaseImgFragment {
    private TextView tv_pay;

    /**
     * Stores the resource as a serializable argument under "fragment_resource", so it is kept in
     * the arguments bundle when the fragment is recreated.
     */
    public static ShopImgFragment newInstance(Resource resource) {
        ShopImgFragment shopImgFragment = new ShopImgFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_resource", resource);
        shopImgFragment.setArguments(bundle);
        return shopImgFragment;
    }

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_shop_img;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        tv_pay = (TextView) rootView.findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);
    }

    @Override
    public void initSet() {
        super.initSet();
        // A null or empty buy link hides the button, so a click on the pay id only happens when a
        // link exists.
        if (!TextUtils.isEmpty(resource.getBuyLink())) {
            tv_pay.setVisibility(View.VISIBLE);
        } else {
            tv_pay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.tv_pay:
                String buyLink = resource.getBuyLink();
                if(buyLink.indexOf("http") != -1){
                    Uri uri = Uri.parse(buyLink.toString());
                    if (uri != null) {
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        startActivity(intent);
                    } else {
                        TipToast.shortTip("无连接");
                    }

                }else {
                    Uri uri = Uri.parse("http://" + buyLink.toString());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
                break;
        }
    }
}

/*
 * Shows a fixed list of images passed in as fragment arguments. initData parses the JSON string
 * under strPicList into an AlbumPicListEntity and builds the grid from its list. A tap opens the
 * picture viewer with the tapped entity. Each resume clears the adapter's selection and broadcasts
 * the unselect action.
 */
package com.bramerix.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bramerix.adapter.BucketPicsAdapter;
import com.bramerix.base.BaseFragment;
import com.bramerix.entity.AlbumPicListEntity;
import com.bramerix.entity.BucketImgEntity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

public class BucketPicFragment extends BaseFragment {
    private GridView grid_pic;
    List<BucketImgEntity> picList = new ArrayList<>();
    private BucketPicsAdapter picAdapter;


    private static final String TAG = "BucketPicFragment";

    @Override
    public int getLoadViewId() {
        return R.layout.fragment_album;
    }

    @Override
    public void initView(View view) {
        grid_pic = (GridView) view.findViewById(R.id.grid_pic);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        // Without arguments, picList stays the empty list and the grid shows nothing.
        if (bundle != null) {
            String strList = bundle.getString("strPicList");
            AlbumPicListEntity entity = GsonUtil.fromJson(strList, AlbumPicListEntity.class);
            // Replaces the field before the adapter is built, so the adapter and the click handler
            // both use the parsed list.
            picList = entity.getList();

        }

        picAdapter = new BucketPicsAdapter(getActivity(), picList);
        picAdapter.setListView(grid_pic);
        grid_pic.setAdapter(picAdapter);
        grid_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions index picList directly, since this grid has no camera tile.
                BucketImgEntity entity = picList.get(position);
                Uri uri = Uri.parse("sampleapp://www.media.example/pic/pics/overview/");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.putExtra("data", entity);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // picAdapter is created in initData, so that must have run before the first resume.
        picAdapter.setAllNoCLick();

        Intent intent = new Intent();

        intent.setAction("com.bramerix.UNSELECTED_ITEM");

        getActivity().sendBroadcast(intent);
    }
}

/*
 * Fills two label views from two independent GET requests that initContent starts together.
 * NetApi.MORELABEL yields a list of Label objects shown in the list view, and NetApi.IMAGELABELS
 * yields a HotLabel whose single Label's keywords fill the grid. Either request may finish first,
 * and each one touches only its own view. A missing or empty payload shows a toast and leaves that
 * view without an adapter. The back button is the only click handled.
 */
package com.bramerix.picture4android;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bramerix.adapter.LabelAdapter;
import com.bramerix.adapter.LabelMoreItmAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.BaseActivity;
import com.bramerix.entity.HotLabel;
import com.bramerix.entity.ImageLabels;
import com.bramerix.entity.Keywords;
import com.bramerix.entity.Label;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.LogUtil;
import com.bramerix.utils.NetUtils;
import com.bramerix.widget.SiftGridView;
import com.bramerix.widget.SiftListView;

import java.util.List;

public class LabelMoreActivity extends BaseActivity implements View.OnClickListener {

    private SiftGridView mGrid;
    private SiftListView mListView;

    @Override
    protected int getWindowLayout() {
        return R.layout.activity_labelmore;
    }

    @Override
    protected void initView() {
        findViewById(R.id.labelmore_back).setOnClickListener(this);
        mGrid = (SiftGridView) findViewById(R.id.labelmore_grid);
        mListView = (SiftListView) findViewById(R.id.morelabel_listview);
    }

    @Override
    protected void initContent() {
        initImgHttp();
        initHttp();
    }

    private void initImgHttp() {
        NetUtils.HttpGet(NetApi.MORELABEL, new HttpCallback<String>() {

            @Override
            public void onResponse(String response) {
                LogUtil.i("tag", NetApi.MORELABEL);
                ImageLabels labels = GsonUtil.fromJson(response, ImageLabels.class);
                List<Label> data = labels.getData();
                // Both null and an empty list count as failure, so an empty label set is reported
                // to the user rather than shown as a blank list.
                if (data == null || data.size() == 0) {
                    Toast.makeText(LabelMoreActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                initItmLable(data);
            }

            @Override
            public void onError() {
                Toast.makeText(LabelMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    final void initItmLable(List<Label> data) {
        // A new adapter is set on each successful response, so the list shows only the latest
        // fetch.
        LabelMoreItmAdapter adapter = new LabelMoreItmAdapter(this, data, 1);
        mListView.setAdapter(adapter);
    }

    private void initHttp() {

        NetUtils.HttpGet(NetApi.IMAGELABELS, new HttpCallback<String>() {

            @Override
            public void onError() {
                Toast.makeText(LabelMoreActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                // Unlike the other request, this one parses with a fresh Gson instance rather than
                // GsonUtil.
                HotLabel hotLabel = new Gson().fromJson(response.toString(), HotLabel.class);
                Label data = hotLabel.getData();
                if (data == null || data.getKeywords().size() == 0) {
                    Toast.makeText(LabelMoreActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<Keywords> keywords = data.getKeywords();
                initImgLabelAdapter(keywords);
            }
        });
    }

    final void initImgLabelAdapter(List<Keywords> keywords) {
        // Replacing the adapter means a repeated response swaps the grid's contents rather than
        // adding to them.
        LabelAdapter adapter = new LabelAdapter(this, keywords, 1);
        mGrid.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.labelmore_back:
                finish();
                break;

            default:
                break;
        }
    }

}

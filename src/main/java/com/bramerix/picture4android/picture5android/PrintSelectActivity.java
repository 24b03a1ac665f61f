/*
 * Lets the user pick one of their own pictures to print with the size and frame chosen earlier.
 * onCreate titles the screen with those extras, sets up a four-column grid, and fetches up to 100
 * of the user's pictures into NewPrintSelectAdapter. The adapter keeps the chosen Resource in the
 * print button's tag and calls onSelectPic, which colours the button by whether a tag is set.
 * Pressing print reads that tag and opens the order page through an H5 route, with the resource id
 * and the encoded size, frame and price.
 */
package com.bramerix.picture4android.picture5android;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramerix.adapter.NewPrintSelectAdapter;
import com.bramerix.api.NetApi;
import com.bramerix.base.Init;
import com.bramerix.entity.MyPictureListEntity;
import com.bramerix.entity.Resource;
import com.bramerix.picture4android.R;
import com.bramerix.utils.GsonUtil;
import com.bramerix.utils.HandleClick;
import com.bramerix.utils.HttpCallback;
import com.bramerix.utils.NetUtils;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.common.extras.WrapContentGridLayoutManager;

/**
 * The print page's picture choice: the print size, frame and price the page chose ("size",
 * "frame", "deepPrice") and the user's own pictures, one of which is chosen; printing opens the
 * print order page with that picture.
 */
public class PrintSelectActivity extends Activity implements SelectPicListener, View.OnClickListener {

    private NewPrintSelectAdapter adapter;
    /**
     * Its tag also carries the selected Resource; null means nothing is chosen.
     */
    private TextView tvPrint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_select);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("size") + " "
                + getIntent().getStringExtra("frame"));
        tvPrint = (TextView) findViewById(R.id.tv_print);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        WrapContentGridLayoutManager lm = new WrapContentGridLayoutManager(this, 4);
        recyclerView.setLayoutManager(lm);
        adapter = new NewPrintSelectAdapter(this, this);
        adapter.setLm(lm);
        // The chosen picture is kept as the print button's tag.
        adapter.setTagView(tvPrint);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps hand the item to HandleClick; choosing a picture reaches this screen
                // through onSelectPic instead.
                HandleClick.handlePicPlayerClick(PrintSelectActivity.this, adapter.getItem(position));
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvPrint.setOnClickListener(this);
        // A single request for page 0 with size 100, so at most 100 pictures are listed; the user
        // id comes from Init.
        NetUtils.HttpGet(NetUtils.PageAndSize(NetApi.MYPICLIST, 0, 100) + "&userId=" + Init.getInstance().getUserId(),
                new HttpCallback<String>() {
                    @Override
                    public void onError() {
                        Toast.makeText(getApplicationContext(), "网络连接错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        MyPictureListEntity entity = GsonUtil.fromJson(response, MyPictureListEntity.class);
                        // If the response fails to parse or has a nonzero status, the grid stays
                        // empty and no message is shown.
                        if (entity != null && entity.getStatusCode() == 0) {
                            adapter.setData(entity.getData(), true);
                        }
                    }
                });
    }

    @Override
    public void onSelectPic(boolean isAdd) {
        // The colour follows the tag rather than isAdd, so it shows whatever the adapter left in
        // the tag.
        tvPrint.setTextColor(getResources().getColor(tvPrint.getTag() != null ? R.color.base_right_text : R.color.title_bg_text_color));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_print) {
            Resource resource = (Resource) tvPrint.getTag();
            // With nothing chosen, a Toast asks for a picture and no page opens.
            if (resource == null) {
                Toast.makeText(this, "请选择要打印的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            // Size, frame and price are URL-encoded as free text from the extras, while the
            // resource id is appended as it is; pageType 2 goes along with the request.
            Route.getInstance()
                    .createRequest("dongfangshijie://www.3dov.cn/pic/pics/h5/")
                    .addParam("HTMLLINK", NetApi.PIC_ORDER + "?resourceId=" + resource.getResourceId()
                            + "&size=" + Uri.encode(getIntent().getStringExtra("size"))
                            + "&frame=" + Uri.encode(getIntent().getStringExtra("frame"))
                            + "&deepPrice=" + Uri.encode(getIntent().getStringExtra("deepPrice")))
                    .addParam("pageType", 2)
                    .start(this);
        }
    }
}

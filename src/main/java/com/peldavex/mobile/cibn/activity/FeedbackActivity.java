package com.peldavex.mobile.cibn.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.adapter.FeedbackUploadePicAdapter;
import com.peldavex.mobile.cibn.beans.FeedbackPicInfo;
import com.peldavex.mobile.cibn.beans.FeedbackRequest;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.http.APIHttpCallback;
import com.peldavex.mobile.cibn.http.APIHttpUtils;
import com.peldavex.mobile.cibn.http.HttpConstants;
import com.peldavex.mobile.cibn.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Help and feedback (route /feedback): text, contact and up to three pictures from the gallery
 * (a tap on a picture removes it), sent to the feedback call.
 */
public class FeedbackActivity extends BaseTopBarActivity {
    private static final int REQUEST_PICK = 1;
    private static final int MAX_PICS = 3;

    private EditText contentEdit;
    private EditText contactEdit;
    private FeedbackUploadePicAdapter picAdapter;
    private String orderId;

    private final Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                FeedbackPicInfo info = (FeedbackPicInfo) msg.getData().getSerializable("info");
                if (info != null && info.getPosition() < picAdapter.picList.size()) {
                    picAdapter.picList.remove(info.getPosition());
                    picAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public int generateContentLayoutId() {
        return R.layout.upsf;
    }

    @Override
    public String topBarTitleContent() {
        return "意见反馈";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentEdit = (EditText) findViewById(R.id.upsf1);
        contactEdit = (EditText) findViewById(R.id.upsf2);
        // Opened from an order (the help page's route), the feedback carries that order's id.
        if (getIntent().getBooleanExtra("com.peldavex.mobile.cibn.order", false)) {
            orderId = getIntent().getStringExtra("com.peldavex.mobile.cibn.order.id");
        }
        picAdapter = new FeedbackUploadePicAdapter(picHandler, this);
        ((GridView) findViewById(R.id.upsf3)).setAdapter(picAdapter);
        findViewById(R.id.upsf4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (picAdapter.picList.size() >= MAX_PICS) {
                    ToastUtils.showShortToastInThread("最多添加" + MAX_PICS + "张图片");
                    return;
                }
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                pick.setType("image/*");
                startActivityForResult(pick, REQUEST_PICK);
            }
        });
        findViewById(R.id.upsf5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 4;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (in != null) {
                in.close();
            }
            if (bitmap != null) {
                FeedbackPicInfo info = new FeedbackPicInfo();
                info.setBitmap(bitmap);
                picAdapter.picList.add(info);
                picAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ToastUtils.showShortToastInThread("图片读取失败");
        }
    }

    final void submit() {
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShortToastInThread("请输入反馈内容");
            return;
        }
        List<String> pics = new ArrayList<String>();
        for (FeedbackPicInfo info : picAdapter.picList) {
            if (info.getBitmap() != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                info.getBitmap().compress(Bitmap.CompressFormat.JPEG, 80, out);
                pics.add(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            }
        }
        FeedbackRequest request = new FeedbackRequest(content, contactEdit.getText().toString().trim(), pics);
        request.orderId = orderId;
        APIHttpUtils.getInstance().postObject(HttpConstants.FEEDBACK, request, new APIHttpCallback() {
            @Override
            public void onResult(String data, HttpException exception, String error) {
                if (TextUtils.isEmpty(data)) {
                    ToastUtils.showShortToastInThread("请检查网络");
                    return;
                }
                ResponseInfoBase<Object> reply = ResponseInfoBase.fromJson(data, Object.class);
                if (reply != null && reply.status == 1) {
                    ToastUtils.showShortToastInThread("提交成功，感谢您的反馈");
                    finish();
                } else {
                    ToastUtils.showShortToastInThread(reply != null && !TextUtils.isEmpty(reply.errorDesc)
                            ? reply.errorDesc : "提交失败");
                }
            }
        });
    }
}

/*
 * Lets the user pick one image from the system gallery, then hands its file path to UploadActivity
 * as a BucketImgEntity with type 0 and closes itself. Tapping the single button launches the
 * picker and records the "isFirst" flag, and the result comes back through onActivityResult under
 * request code 1.
 */
package com.bramerix.picture4android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bramerix.entity.BucketImgEntity;
import com.bramerix.utils.Utils;

public class CamaryInActivity extends Activity {
    private static final String TAG = "CamaryInActivity";
    private ImageView mIv_know;
    /**
     * Public and static, so other classes can read the last picked path even after this activity
     * has finished.
     */
    public static String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camaryin);
        initView();
    }

    private void initView() {
        mIv_know = (ImageView) findViewById(R.id.iv_know);
        mIv_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gallery();
                // The flag is stored as soon as the picker opens, whether or not an image is then
                // chosen.
                SharedPreferences sp = getSharedPreferences("logs", Activity.MODE_PRIVATE);
                sp.edit().putInt("isFirst", 1).commit();
            }
        });
    }

    public void gallery() {
        // 激活系统图库，选择一张图片
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // 开启一个带有返回值的Activity，请求码为1
        startActivityForResult(intent, 1);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Uri uri = data.getData();
                Log.e(TAG, "uri: " + uri);
                imagePath = Utils.getPathByUri4kitkat(this, uri);
                Intent intent = new Intent(CamaryInActivity.this, UploadActivity.class);
                BucketImgEntity img = new BucketImgEntity();
                img.setImgPath(imagePath);
                intent.putExtra("uploadImg", img);
                intent.putExtra("type", 0);
                startActivity(intent);
                // Finishing after launching the upload screen takes this one off the back stack.
                finish();
            }
        }
    }
}

/*
 * Shows a screen with three buttons, each building an outgoing send Intent and passing it to the
 * system chooser: a fixed line of plain text, one image file, or three image files. All the image
 * files are named at the root of external storage. Nothing comes back to the activity; the chosen
 * app receives the Intent.
 */
package com.bramerix.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.bramerix.picture4android.R;

import java.io.File;
import java.util.ArrayList;

public class ShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first, because the findViewById calls below look up the three
        // buttons in it.
        setContentView(R.layout.share_layout);

        findViewById(R.id.share_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareText(v);
            }
        });
        findViewById(R.id.share_singleImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSingleImage(v);
            }
        });
        findViewById(R.id.share_ManyImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMultipleImage(v);
            }
        });
    }

    /**
     * 通过Intent分享文本内容
     * <p/>
     * （1）Intent.ACTION_SEND代表分享文本
     * （2）setType("text/plain")指定分享文本类型
     * （3）Intent.EXTRA_TEXT指定分享内容
     * <p/>
     * Intent.createChooser，弹出的选择框的标题
     */
    public void shareText(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "This is my Share text.");
        intent.setType("text/plain");
        // Wrapping the Intent in a chooser shows the app picker with the given title on every
        // share, instead of reusing a default app.
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 分享单个图片
     * （1）Intent.ACTION_SEND代表分享单个文件，uri代表文件路径
     * （2）setType("image/*")指定文件类型
     * （3）Intent.EXTRA_STREAM指定分享单个文件，uri代表文件路径
     */
    public void shareSingleImage(View view) {
        // The path joins the external storage root, a separator and test.jpg; whether the file
        // exists is not checked here.
        String path = Environment.getExternalStorageDirectory()
                + File.separator + "test.jpg";
        // Uri.fromFile gives a file-scheme Uri, which is handed to the receiving app as
        // EXTRA_STREAM.
        Uri uri = Uri.fromFile(new File(path));
        Log.d("share", "uri:" + uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 分享多个图片
     * （1）Intent.ACTION_SEND_MULTIPLE代表分享多个文件，uri代表文件路径
     * （2）setType("image/*")指定文件类型
     * （3）Intent.EXTRA_STREAM指定分享多个文件，uri的list指定文件路径
     */
    public void shareMultipleImage(View view) {
        ArrayList<Uri> imageUris = new ArrayList<Uri>();
        String path = Environment.getExternalStorageDirectory()
                + File.separator;
        //向其中添加图片
        imageUris.add(Uri.fromFile(new File(path + "australia_1.jpg")));
        imageUris.add(Uri.fromFile(new File(path + "australia_2.jpg")));
        imageUris.add(Uri.fromFile(new File(path + "australia_3.jpg")));

        Intent intent = new Intent();
        // ACTION_SEND_MULTIPLE expects EXTRA_STREAM as a list of Uris, which is why the list is
        // added with putParcelableArrayListExtra rather than putExtra.
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);

        intent.setType("image/*");
        startActivity(Intent.createChooser(intent, "分享到"));
    }


}

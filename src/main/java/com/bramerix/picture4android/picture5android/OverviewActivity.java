/*
 * Shows a full-size preview of the item in the "data" extra and sends it on. onCreate checks its
 * runtime type: a BucketImgEntity is shown through ImageLocalLoader, and an AlbumVideoEntity plays
 * in the VideoView in place of the image. The continue button checks the type again. A picture
 * goes to the filter route with "data" attached, and a video starts Upload5Activity with it as
 * "uploadVideo". With any other type or no extra, nothing is shown and continue does nothing.
 */
package com.bramerix.picture4android.picture5android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bramerix.entity.AlbumVideoEntity;
import com.bramerix.entity.BucketImgEntity;
import com.bramerix.picture4android.R;
import com.bramerix.utils.ImageLocalLoader;
import com.jalredor.route.Route;

import java.io.Serializable;

/**
 * The picture chooser's overview: the tapped picture or video ("data") at full size; continuing
 * goes on as the chooser's own continue does, a picture to the filter step, a video to the upload.
 */
public class OverviewActivity extends Activity implements View.OnClickListener {

    /**
     * Kept so onClick can branch on its type; if it is null or of another type, neither branch
     * runs.
     */
    private Serializable data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_overview);
        data = getIntent().getSerializableExtra("data");
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (data instanceof BucketImgEntity) {
            BucketImgEntity img = (BucketImgEntity) data;
            title.setText(img.getImg_name());
            // The two-argument loadImage asks for 0 x 0, which decodes the file at full size.
            ImageLocalLoader.getInstance().loadImage((ImageView) findViewById(R.id.iv_img), img.getImgPath());
        } else if (data instanceof AlbumVideoEntity) {
            AlbumVideoEntity video = (AlbumVideoEntity) data;
            title.setText(video.getName());
            // The image view is hidden so the video takes its place.
            findViewById(R.id.iv_img).setVisibility(View.GONE);
            VideoView videoView = (VideoView) findViewById(R.id.video_view);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(video.getPath());
            videoView.start();
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_goon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_goon) {
            if (data instanceof BucketImgEntity) {
                // The entity travels under the same "data" key this screen read, which is the key
                // the filter step reads.
                Route.getInstance().build("dongfangshijie://www.3dov.cn/pic/pics/picFilter/")
                        .with("data", data)
                        .navigate(this);
            } else if (data instanceof AlbumVideoEntity) {
                Intent intent = new Intent(this, Upload5Activity.class);
                intent.putExtra("uploadVideo", data);
                startActivity(intent);
            }
        }
    }
}

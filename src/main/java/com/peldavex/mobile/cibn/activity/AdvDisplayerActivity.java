package com.peldavex.mobile.cibn.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.peldavex.mobile.cibn.advpager.AdvDisplayerPresenter;
import com.peldavex.mobile.cibn.advpager.impl.AdvDisplayerContract;

/**
 * Shows a downloaded advert image full screen (the AdvPictureInfoBean comes in the extra
 * "AdvDisplayerActivity") for a few seconds, then closes; a tap closes it at once.
 */
public class AdvDisplayerActivity extends Activity implements AdvDisplayerContract.View {
    private static final long SHOW_MILLIS = 3000L;

    private ImageView imageView;
    private AdvDisplayerPresenter presenter;
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            finishAdv();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAdv();
            }
        });
        setContentView(imageView);
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }
        presenter = new AdvDisplayerPresenter(this);
        presenter.showAdv();
    }

    @Override
    public void showImage(String filePath) {
        imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
        imageView.postDelayed(finishTask, SHOW_MILLIS);
    }

    @Override
    public void showDefault() {
        imageView.postDelayed(finishTask, SHOW_MILLIS);
    }

    @Override
    public void finishAdv() {
        imageView.removeCallbacks(finishTask);
        if (!isFinishing()) finish();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) presenter.detachView();
        super.onDestroy();
    }
}

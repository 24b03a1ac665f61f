/*
 * Base activity that builds a top bar from the hooks in LightTopBarFunctionListener. onCreate runs
 * setWindowParams, setContentView with the subclass layout id, findViews, getIntentData, and then
 * onCreateTopBar, so the views are bound and intent data is read before the bar is filled. By
 * default the left button finishes the activity, no right icon (-1) or right text is shown, and
 * the bottom line is visible.
 */
package com.peldavex.mobile.cibn.common.view;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.common.R;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackActivity;

/**
 * @Description activity基类
 */

public abstract class BaseTopBarActivity extends SwipeBackActivity implements LightTopBarFunctionListener {

    TextView tv_center_title;
    TextView tv_right;
    RelativeLayout rl_left_icon;
    RelativeLayout rl_right_icon;
    ImageView iv_right_icon;
    View bottom_line;

    /**
     * The layout must contain the bar views; findViews calls setVisibility on bottom_line when
     * setLine returns false.
     */
    public abstract int generateContentLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so window settings are applied before the content is set.
        setWindowParams();
        this.setContentView(generateContentLayoutId());
        findViews();
        getIntentData();
        onCreateTopBar();
    }

    private void findViews() {
        rl_left_icon = (RelativeLayout) findViewById(R.id.at);
        tv_center_title = (TextView) findViewById(R.id.av);
        rl_right_icon = (RelativeLayout) findViewById(R.id.au);
        iv_right_icon = (ImageView) findViewById(R.id.as);
        tv_right = (TextView) findViewById(R.id.aw);
        bottom_line = findViewById(R.id.B);
        if (!setLine()) {
            // INVISIBLE keeps the line's space in the layout.
            bottom_line.setVisibility(View.INVISIBLE);
        }
    }

    protected void setWindowParams() {
    }

    protected void getIntentData() {
    }

    public void setOnEnableSwipeBack(boolean enableSwipe) {
        setEnableSwipe(enableSwipe);
    }

    private final void onCreateTopBar() {
        // The whole bar setup is skipped when the layout has no title view; otherwise rl_left_icon
        // and the other bar views are assumed present.
        if(tv_center_title != null){
            setTopBarTitleContent(topBarTitleContent());

            // 支持左右按钮，也支持回调
            rl_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTopBarLeftClick();
                }
            });

            // -1 means no icon; topBarRightSrc is called twice, so it should return the same value
            // each time.
            if(topBarRightSrc() != -1){
                iv_right_icon.setVisibility(View.VISIBLE);
                iv_right_icon.setImageResource(topBarRightSrc());
                rl_right_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopBarRightClick();
                    }
                });
            }
            if (!TextUtils.isEmpty(topBarRightText())) {
                tv_right.setVisibility(View.VISIBLE);
                tv_right.setText(topBarRightText());
                // When both an icon and text are given, both show and this listener replaces the
                // earlier one on the same view; both call onTopBarRightClick.
                rl_right_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTopBarRightClick();
                    }
                });
            }
        }

    }

    @Override
    public void onTopBarLeftClick() {
        finish();
    }

    @Override
    public void onTopBarRightClick() {
    }

    @Override
    public int topBarRightSrc() {
        return -1;
    }

    @Override
    public String topBarRightText() {
        return "";
    }

    public ImageView getRightImage() {
        return iv_right_icon;
    }
    public TextView getRightTextView(){
        return tv_right;
    }
    @Override
    public void setTopBarTitleContent(String title) {
        // A null or empty title leaves the current text unchanged; bold is applied through fake
        // bold on the view's paint.
        if (!TextUtils.isEmpty(title)) {
            TextPaint tp = tv_center_title.getPaint();
            tp.setFakeBoldText(true);

            tv_center_title.setText(title);
        }
    }

    @Override
    public boolean setLine() {
        return true;
    }
}

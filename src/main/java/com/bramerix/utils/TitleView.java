/*
 * Provides a reusable title bar that inflates its layout into itself and sends clicks on its back
 * icon, right icon and two text labels to one handler. The back icon finishes the hosting
 * activity, and the right icon forwards to an optional RightIvClick callback. The setters show a
 * label or icon and sometimes hide the element it replaces. The getters hand out the child views
 * for further styling.
 */
package com.bramerix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.picture4android.R;

public class TitleView extends RelativeLayout implements View.OnClickListener {

    private Activity        activity;
    private ImageView       iv_back;
    private ImageView       iv_right;
    private TextView        tv_left;
    private TextView        tv_right;
    private TextView        tv_title;
    private RightIvClick    rightIvClick;

    public TitleView(Context context) {
        super(context);
        initView(context);
        // Every constructor casts the context to Activity after inflating, so the view must be
        // created with an activity context or construction throws a ClassCastException.
        activity = (Activity) context;
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        activity = (Activity) context;
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        activity = (Activity) context;
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
        activity = (Activity) context;
    }

    public void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the merged children.
        View contentView = inflater.inflate(R.layout.title, this, true);
        iv_back = (ImageView) contentView.findViewById(R.id.iv_back);
        iv_right = (ImageView) contentView.findViewById(R.id.iv_right);
        tv_left = (TextView) contentView.findViewById(R.id.tv_left);
        tv_right = (TextView) contentView.findViewById(R.id.tv_right);
        tv_title = (TextView) contentView.findViewById(R.id.tv_title);
        iv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        // The text labels also route to onClick, but their branches do nothing; a listener set
        // through getTv_left or getTv_right replaces this one.
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            activity.finish();
        } else if (id == R.id.iv_right) {
            // A click on the right icon does nothing until setRightIvClick is called. The field
            // starts out null.
            if (rightIvClick != null) {
                rightIvClick.onRightIvClick();
            }
        } else if (id == R.id.tv_left) {
        } else if (id == R.id.tv_right) {
        }
    }

    public ImageView getBackView() {
        return iv_back;
    }

    public ImageView getIv_right() {
        return iv_right;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public void setTv_left(String string) {
        // A left text takes the back icon's place: the icon is hidden, so it can no longer finish
        // the activity.
        iv_back.setVisibility(GONE);
        tv_left.setVisibility(VISIBLE);
        tv_left.setText(string);
    }

    public void setTv_right(String string) {
        tv_right.setVisibility(VISIBLE);
        tv_right.setText(string);
    }


    public void setTv_title(String string) {
        tv_title.setVisibility(VISIBLE);
        tv_title.setText(string);
    }

    public void setIv_right(int res) {
        iv_right.setVisibility(VISIBLE);
        // Hides the right text; setTv_right does not hide the icon, so calling it after this shows
        // both.
        tv_right.setVisibility(GONE);
        iv_right.setImageResource(res);
    }

    public void setRightIvClick(RightIvClick rightIvClick) {
        this.rightIvClick = rightIvClick;
    }

    public interface RightIvClick {
        void onRightIvClick();
    }
}

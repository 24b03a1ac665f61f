/*
 * Title bar with a back icon, a title and a share icon, whose images come from the CustomTitle
 * styleable attributes or fall back to default drawables. By default the back icon finishes the
 * hosting Activity when the context is one. setBackClick replaces that handler, and setShareClick
 * sets the share icon's only handler.
 */
package com.bramerix.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramerix.picture4android.R;

//自定义标题栏控件
public class CustomTitle extends RelativeLayout {

    private ImageView ivBack;//返回按钮
    private TextView tvTitle;//标题
    private ImageView ivShare;//分享按钮

    public CustomTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void initView(final Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.custom_title, this);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivShare = (ImageView) findViewById(R.id.iv_share);

        // The ids are read and the TypedArray recycled before they are applied; a missing back_src
        // or share_src falls back to the default icon.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CustomTitle);
        int backId = typedArray.getResourceId(R.styleable.CustomTitle_back_src, R.mipmap.icon_back);
        int shareId = typedArray.getResourceId(R.styleable.CustomTitle_share_src, R.drawable.top_share);
        typedArray.recycle();

        ivBack.setImageResource(backId);
        ivShare.setImageResource(shareId);


        ivBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A context that is not an Activity makes the default back click do nothing.
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

    }

    /**
     * colorStr must be a form Color.parseColor accepts, such as "#RRGGBB"; anything else makes it
     * throw IllegalArgumentException.
     */
    public void setTitleTextColor(String colorStr){
        tvTitle.setTextColor(Color.parseColor(colorStr));
    }

    public void setTitle(String str) {
        tvTitle.setText(str);
    }

    public interface BackClick {
        void click(View v);
    }

    public interface ShareClick {
        void click(View v);
    }

    /**
     * A null click keeps the current handler, including the default finish; a non-null one
     * replaces it.
     */
    public void setBackClick(final BackClick click) {
        if (click != null) {
            ivBack.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    click.click(v);
                }
            });
        }
    }

    /**
     * A null click leaves the share icon's current handler in place; before any call the icon has
     * none.
     */
    public void setShareClick(final ShareClick click) {
        if (click != null) {
            ivShare.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    click.click(v);
                }
            });
        }
    }

    /**
     * GONE removes the icon from layout as well as hiding it.
     */
    public void hideShare(){
        ivShare.setVisibility(GONE);
    }
    
    public void showShare(){
        ivShare.setVisibility(VISIBLE);
    }

}

package com.bramerix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.bramerix.widget.FlowLayout;

/**
 * FlowLayout of tags from a TagAdapter; child i is the TagView of tag i. A tap first calls the
 * OnTagClickListener, then toggles the tag's checked state (doSupportCheckable) and lets the
 * adapter restyle it (doCustomSelect). A listener that must refuse the tap unchecks the view and
 * runs both itself, so the toggle after it leaves the tag unchecked.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        void onTagClick(ViewGroup parent, View view, int position);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    /** Removes every tag view (the adapter stays). */
    public void clearData() {
        removeAllViews();
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        final TagAdapter adapter = mTagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView tagViewContainer = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagLp = tagView.getLayoutParams();
            if (tagLp != null) {
                tagViewContainer.setLayoutParams(tagLp instanceof MarginLayoutParams
                        ? new MarginLayoutParams((MarginLayoutParams) tagLp) : new MarginLayoutParams(tagLp));
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = dip2px(getContext(), 5);
                lp.setMargins(margin, margin, margin, margin);
                tagViewContainer.setLayoutParams(lp);
            }
            tagViewContainer.addView(tagView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(tagViewContainer);
            final int position = i;
            tagViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnTagClickListener != null) {
                        mOnTagClickListener.onTagClick(TagFlowLayout.this, tagViewContainer, position);
                    }
                    doSupportCheckable(tagViewContainer, position);
                    doCustomSelect(tagViewContainer, position);
                }
            });
        }
    }

    /** Toggles the tag's checked state. */
    public void doSupportCheckable(TagView view, int position) {
        view.setChecked(!view.isChecked());
    }

    /** Lets the adapter show the tag's checked state. */
    public void doCustomSelect(TagView view, int position) {
        if (view.isChecked()) {
            mTagAdapter.onSelect(this, view.getTagView(), position);
        } else {
            mTagAdapter.onUnSelect(this, view.getTagView(), position);
        }
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

/*
 * A RelativeLayout that stacks its children vertically by giving each new child a sequential id
 * and a BELOW rule pointing at the previous child. Model views and extra views go into separate
 * lists but share the same layout chain. clearAll empties both lists and removes every child, so
 * ids restart at 1 afterwards.
 */
package com.peldavex.mobile.cibn.view.model.contract;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bramerix.utils.ViewUtils;
import com.peldavex.mobile.cibn.view.model.recommend.RecommendModelView;

import java.util.ArrayList;
import java.util.List;

public class ModelViewContainer extends RelativeLayout {

    private static final String TAG = "ModelViewContainer";

    /**
     * Tracks only model views that were actually added; getModelViews returns this list itself.
     */
    private List<RecommendModelView> modelViews = new ArrayList<>();
    private List<View> extraViews = new ArrayList<>();

    /**
     * Views added without explicit params get the same full-width, wrap-height params this class
     * builds itself.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createLayoutParams();
    }

    public ModelViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ModelViewContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModelViewContainer(Context context) {
        this(context, null);
    }

    public void addModelView(RecommendModelView modelView) {
        // A model view that already has a parent is skipped entirely, so it is neither tracked nor
        // added.
        if (modelView.getParent() == null){
            modelViews.add(modelView);
            addChildBelow(modelView);
        }
    }

    public void addExtraView(View extraView) {
        // Unlike addModelView, this has no parent check.
        extraViews.add(extraView);
        addChildBelow(extraView);
    }

    /**
     * 以垂直方向依次放置view，每个view位于上一个子view的下方
     * @param child
     */
    public void addChildBelow(View child){
        if (child == null) {
            throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
        }
        LayoutParams params = createLayoutParams();
        int childCount = getChildCount();
        // The first child is pinned to the top and given id 1; each later child gets the last
        // child's id plus one and sits below it. For example, the third child gets id 3 and a
        // BELOW rule on id 2. Any id the child already had is overwritten.
        if(childCount == 0){
            params.addRule(ALIGN_PARENT_TOP);
            child.setId(1);
        }else{
            View lastChild = getChildAt(childCount-1);
            int bottomViewId = lastChild.getId();
            params.addRule(BELOW,bottomViewId);
            child.setId(bottomViewId+1);
        }
        addChildView(child, -1, params);
    }

    /**
     * 以已有子view的高度之和作为topMargin放置view
     * @param child
     */
    private void addChildStacked(View child){
        if (child == null) {
            throw new IllegalArgumentException("Cannot add a null child view to a ViewGroup");
        }
        int childCount = getChildCount();
        int topMargin = 0;
        // The top margin is the sum of the existing children's heights as ViewUtils reports them,
        // and no BELOW rule is used.
        for(int i = 0 ; i < childCount; i++){
            View view = getChildAt(i);
            topMargin += ViewUtils.getViewHeight(view);
        }
        LayoutParams params = createLayoutParams();
        params.topMargin = topMargin;
        addChildView(child, -1, params);
    }

    /**
     * 添加子控件，工具方法
     * @param child
     * @param index
     * @param params
     */
    private void addChildView(final View child, final int index, LayoutParams params){
        addView(child, index, params);
    }

    /**
     * 创建布局参数
     * @return
     */
    protected LayoutParams createLayoutParams(){
        // Full width, height wrapping content.
        return new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    public List<RecommendModelView> getModelViews() {
        return modelViews;
    }

    public void removeFromParent(){
        ViewGroup parent = (ViewGroup)getParent();
        // Does nothing if the container is not attached.
        if(parent != null){
            parent.removeView(this);
        }
    }

    public void clearAll() {
        modelViews.clear();
        extraViews.clear();
        removeAllViews();
    }
}

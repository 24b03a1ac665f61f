/*
 * Builds a horizontal tab bar from three array resources, titles, normal icons and selected icons,
 * with one equal-width tab per title inflated from a tab item layout. A tap on a tab restyles the
 * old and new tab through selectTab and then tells the registered listener; setIndicator restyles
 * without telling it. The selected index lives in the static currentIndex, which every instance
 * shares and each constructor resets to 0. Construction throws IllegalArgumentException if either
 * text colour attribute is missing or the three arrays differ in length.
 */
package com.peldavex.mobile.cibn.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;

public class FragmentIndicator extends LinearLayout implements View.OnClickListener {

    /**
     * Construction styles every tab as unselected while this holds 0, so a tap on tab 0 is ignored
     * until another tab has been selected.
     */
    public static int currentIndex = 0; // 当前的TabIndex
    private OnIndicateListener indicateListener; // OnIndicateListener
    private int lastIndex = -1; // 上一个tab

    private View[] tabViews;
    private CharSequence[] titles; // 标题
    private int[] iconResIds; // 未选中时的Icon
    private int[] selectedIconResIds; // 选中时的Icon
    private int textColor; // 未选中时的文字色
    private int selectedTextColor; // 选中时的文字色

    private int iconArrayRes = R.array.i;
    private int selectedIconArrayRes = R.array.h;
    private int titleArrayRes = R.array.j;
    
    private int iconViewId = R.id.mz;
    private int textViewId = R.id.Jx;

    public FragmentIndicator(Context context) {
        this(context, null);
    }

    public FragmentIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        currentIndex = 0;
        setOrientation(LinearLayout.HORIZONTAL);
        // Attributes and arrays are read before populateTabs, which sizes the tabs from titles.
        readAttributes(attrs);
        populateTabs();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.gC);
        
        // Titles and icons come from fixed array resources; only the two colours come from the
        // attribute set.
        this.titles = getResources().getStringArray(titleArrayRes);
        this.iconResIds = loadResourceIds(iconArrayRes);
        this.selectedIconResIds = loadResourceIds(selectedIconArrayRes);
        
        // A missing color is detected by hasValue, so opaque white is accepted.
        boolean hasColors = a.hasValue(0) && a.hasValue(1);
        this.textColor = a.getColor(0, -1);
        this.selectedTextColor = a.getColor(1, -1);
        a.recycle();
        
        if (!hasColors) {
            throw new IllegalArgumentException("FragmentIndicator Init Error - TextView color is null");
        }
        
        // Each index needs a title, a normal icon and a selected icon, so the three lengths must
        // match.
        if (this.titles.length != this.iconResIds.length
                || this.iconResIds.length != this.selectedIconResIds.length) {
            throw new IllegalArgumentException("FragmentIndicator Init Error - Titles's length is not equals Icon's length!");
        }
    }

    public void populateTabs() {
        this.tabViews = new View[titles.length];

        for (int i = 0; i < tabViews.length; i++) {
            this.tabViews[i] = createTabView(iconResIds[i], this.titles[i].toString());
            // Color.alpha(0) is 0, which as a colour is fully transparent.
            this.tabViews[i].setBackgroundColor(Color.alpha(0));
            // The tag carries the tab index that onClick switches on.
            this.tabViews[i].setTag(i);
            this.tabViews[i].setOnClickListener(this);
        }

        for(int i = 0; i < tabViews.length; i++){
            addView(tabViews[i]);
        }
    }
    
   /**
    * 创建单个tab视图
    * @param icRes 图标资源
    * @param title 标题
    * @return 包裹tab的布局
    */
   private View createTabView(int icRes, String title) {
		// Zero width with weight 1 splits the bar's width equally among the tabs.
		LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
		LinearLayout llWrapper = new LinearLayout(getContext());
		llWrapper.setLayoutParams(params);

		// The inflated item must contain the views looked up by iconViewId and textViewId.
		LinearLayout itemTab = (LinearLayout) View.inflate(getContext(), R.layout.dK, null);
		LayoutParams tabParm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		itemTab.setLayoutParams(tabParm);

		// load icon
		ImageView ivIcon = (ImageView) itemTab.findViewById(iconViewId);
		ivIcon.setImageResource(icRes);

		// load title
		TextView tvTitle = (TextView) itemTab.findViewById(textViewId);
		tvTitle.setText(title);
		// Every tab starts with the unselected colour and its normal icon.
		tvTitle.setTextColor(textColor);

		llWrapper.addView(itemTab);
		
		return llWrapper;
	}

    /**
     * 设置indicator
     *
     * @param which 选中项的Index
     */
    public void selectTab(int which) {
        // Restyles the previous tab while currentIndex still names it; doing the steps in the
        // other order would restyle the wrong tab. which must lie between 0 and the tab count
        // minus 1, or the array access throws.
        tabViews[currentIndex].setBackgroundColor(Color.alpha(0));

        // 先还原上一项
        setTabNormal(currentIndex);

        // 再选中当前项
        setTabSelected(which);

        lastIndex = currentIndex;

        // 记录本次的索引
        currentIndex = which;
    }

    /**
     * Called with currentIndex, so which and currentIndex name the same tab here.
     */
    private void setTabNormal(int which){
        // 修改字色
        ((TextView) tabViews[currentIndex]
                .findViewById(textViewId))
                .setTextColor(textColor);

        // 修改图标
        ((ImageView) tabViews[currentIndex]
                .findViewById(iconViewId))
                .setImageResource(iconResIds[which]);    
    }

    private void setTabSelected(int which){
        // 修改字色
        ((TextView) tabViews[which]
                .findViewById(textViewId))
                .setTextColor(selectedTextColor);

        // 修改图标
        ((ImageView) tabViews[which]
                .findViewById(iconViewId))
                .setImageResource(selectedIconResIds[which]);
    }

    /**
     * 根据传入的arrayId加载相应的ResourceId数组
     * @param arrayResId 传入数组的ID
     * @return int[]
     */
    public int[] loadResourceIds(int arrayResId){
        TypedArray resId = getResources().obtainTypedArray(arrayResId);

        int[] ids = new int[resId.length()];
        for (int i = 0; i < ids.length; i++) {
            // Entries that are not resources become -1.
            ids[i] = resId.getResourceId(i, -1);
        }
        resId.recycle();
        return ids;
    }

    /**
     * hide true leaves the notice view R.id.nk invisible and false shows it; an out-of-range index
     * is only logged.
     */
    public void setNoticeVisible(boolean hide, int index) {
        if(index >= 0 && index < tabViews.length) {
            tabViews[index].findViewById(R.id.nk).setVisibility(View.VISIBLE);
            if(hide)
                tabViews[index].findViewById(R.id.nk).setVisibility(View.INVISIBLE);
        } else {
            Log.d("FragmentIndicator", "setNoticePointVisibility: error  index >= mIndicators.length");
        }
    }

    public void setOnIndicateListener(OnIndicateListener indicateListener) {
        this.indicateListener = indicateListener;
    }

    public interface OnIndicateListener {
        public void onIndicate(View v, int which);
    }

    @Override
    public void onClick(View v) {
        if(indicateListener != null){
            // Only tab indexes 0 to 3 are handled; taps on later tabs, and every tap while no
            // listener is set, change nothing.
            switch ((Integer)v.getTag()){ // 只在确实索引值改变时才选中,注意不能传null进去,否则抛空指针异常
                case 0:
                    if(currentIndex != 0){
                        selectTab(0);
                        indicateListener.onIndicate(v, 0);
                    }
                    break;
                case 1:
                    if(currentIndex != 1){
                        selectTab(1);
                        indicateListener.onIndicate(v, 1);
                    }
                    break;
                case 2:
                    if(currentIndex != 2){
                        selectTab(2);
                        indicateListener.onIndicate(v, 2);
                    }
                    break;
                case 3:
                    if(currentIndex != 3){
                        selectTab(3);
                        indicateListener.onIndicate(v, 3);
                    }
                    break;
            }
        }
    }

    /** Marks tab which as selected, without calling the listener. */
    public void setIndicator(int which) {
        selectTab(which);
    }
}

/*
 * Filter bar combining a hot/new tag with a drop-down popup of three content filters, and
 * reporting the combined choice through FilterViewClick. It keeps the popup's filter type and the
 * tag's hot/new type, both starting at 1. Each selection updates one of the two and reports both
 * together, so the listener always receives the full current state.
 */
package com.bramerix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bramerix.picture4android.R;

public class FilterView extends FrameLayout {
    private NewOrHotTag newOrHotTag;
    TextView tvFilter;
    PlazaPopWindow popWin;
    /**
     * Set by the popup: 1 from allClick, 2 from imgClick, 3 from vedioClick.
     */
    int mFilterType = 1;
    /**
     * 1 after a hot click, 2 after a new click.
     */
    int mNewOrHotType = 1;
    FilterViewClick filterViewClick;

    /**
     * The XML constructor sets no listener, so setFilterClick must be called before any selection;
     * the callbacks call it without a null check.
     */
    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, FilterViewClick filterViewClick) {
        super(context);
        this.filterViewClick = filterViewClick;
        initView(context);
    }

    public int getmFilterType() {

        return mFilterType;
    }

    public int getmNewOrHotType() {

        return mNewOrHotType;
    }

    public interface FilterViewClick {
        void cliceButton(int filterTye, int newOrHot);
    }

    public void setFilterClick(FilterViewClick filterViewClick) {
        this.filterViewClick = filterViewClick;
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.filter_view, this);
        newOrHotTag = (NewOrHotTag) view.findViewById(R.id.new_or_hot_tag);
        tvFilter = (TextView) view.findViewById(R.id.tv_filter);

        popWin = new PlazaPopWindow(context);
        // Both controls start on item 1, matching the initial values of the two type fields.
        newOrHotTag.defSelect(1);
        popWin.defSelected(1);

        tvFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the popup anchored below the filter text.
                popWin.showAsDropDown(tvFilter);
            }
        });
        popWin.setAllImgVedioClick(new PlazaPopWindow.AllImgVedioClick() {
            @Override
            public void allClick(View v, int postion) {
                mFilterType = 1;
                filterViewClick.cliceButton(mFilterType, mNewOrHotType);

            }

            @Override
            public void imgClick(View v, int postion) {
                mFilterType = 2;
                filterViewClick.cliceButton(mFilterType, mNewOrHotType);
            }

            @Override
            public void vedioClick(View v, int postion) {
                mFilterType = 3;
                filterViewClick.cliceButton(mFilterType, mNewOrHotType);
            }
        });
        // Keeps the last popup choice; if video was chosen earlier, a hot click reports (3, 1).
        newOrHotTag.setHotClick(new NewOrHotTag.HotOnClick() {
            @Override
            public void onClick(View v, int postion) {
                mNewOrHotType = 1;
                filterViewClick.cliceButton(mFilterType, mNewOrHotType);
            }
        });
        newOrHotTag.setNewClick(new NewOrHotTag.NewOnclick() {
            @Override
            public void onClick(View v, int postion) {
                // With the default filter untouched, a new click reports (1, 2).
                mNewOrHotType = 2;
                filterViewClick.cliceButton(mFilterType, mNewOrHotType);
            }
        });
    }
}

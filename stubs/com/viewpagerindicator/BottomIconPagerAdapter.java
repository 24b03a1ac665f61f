// Stand-in for ViewPagerIndicator (com.viewpagerindicator): the tab-decoration source that
// TabPageIndicator asks for the drawables shown next to the selected and unselected tab titles.
package com.viewpagerindicator;

public interface BottomIconPagerAdapter {

    /** Drawable resource id shown beside the selected tab's title. */
    int getSelectedCompoundDrawable();

    /** Drawable resource id shown beside the other tabs' titles. */
    int getUnselectedCompoundDrawable();

    /** Side of the title: 1 left, 2 top, 3 right, 4 bottom. */
    int getCompoundDrawableLocation();

    /** Dimension resource id of the gap between title and drawable. */
    int getCompoundDrawablePadding();
}

/*
 * Supplies fixed resources for a bottom page indicator: one drawable for the selected tab and one
 * for the others, a placement value, and a dimension resource id for padding.
 */
package com.peldavex.mobile.cibn.common.view.pageindicator;

import com.viewpagerindicator.BottomIconPagerAdapter;
import com.peldavex.mobile.cibn.common.R;

public class IconPagerAdapter implements BottomIconPagerAdapter {

  @Override
  public int getSelectedCompoundDrawable() {
    return R.drawable.aS;
  }
  
  @Override
  public int getUnselectedCompoundDrawable() {
    return R.drawable.aT;
  }

  @Override
  public int getCompoundDrawableLocation() {
    return 4;
  }

  @Override
  public int getCompoundDrawablePadding() {
    return R.dimen.pB;
  }

}

/*
 * Contract for code that applies a corner mark to a given view.
 */
package com.peldavex.mobile.cibn.util;

import android.view.View;

/**
 * 角标标记接口
 *
 */
public interface IPosterConnerMark {
    void applyMark(View markedView);
}

package com.peldavex.mobile.cibn.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 解决InputMethodManger内存泄露问题
 * 
 */
public class InputMethodManagerRecycle {

	// android内存泄露
	public static void clearInputMethodViews(Context context) {
		if (null != context) {
			InputMethodManager mInputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != mInputMethodManager) {
				String[] arr = { "mCurRootView", "mServedView",
						"mNextServedView" };
				for (int i = 0; i < arr.length; i++) {
					String param = arr[i];
					try {
						// Each field is looked up by name; a name the runtime lacks throws, is
						// logged, and the loop moves on to the next name.
						Field f = mInputMethodManager
								.getClass().getDeclaredField(param);
						if (!f.isAccessible()) {
							f.setAccessible(true);
						}
						Object obj_get = f.get(mInputMethodManager);
						if (null != obj_get && obj_get instanceof View) {
							View v_get = (View) obj_get;
							// Only views from this context are cleared; a view from another
							// context ends the loop, leaving later fields as they are.
							if (v_get.getContext() == context) {
								f.set(mInputMethodManager, null);
							} else {
								break;
							}
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}
			}
		}
	}
}

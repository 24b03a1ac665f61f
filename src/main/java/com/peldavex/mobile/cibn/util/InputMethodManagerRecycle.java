/*
 * Clears references that the system InputMethodManager keeps to views of a given context. It reads
 * three of the manager's private fields by reflection and sets each one to null when it holds a
 * View whose context is that same context. It stops at the first View that belongs to another
 * context, and it prints and skips any error on a single field.
 */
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
			InputMethodManager inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (null != inputMethodManager) {
				// These are looked up by name with getDeclaredField, so a field this platform
				// lacks throws, gets printed in the catch, and the loop moves on to the next name.
				String[] arr = { "mCurRootView", "mServedView",
						"mNextServedView" };
				for (int i = 0; i < arr.length; i++) {
					String param = arr[i];
					try {
						Field f = inputMethodManager
								.getClass().getDeclaredField(param);
						if (!f.isAccessible()) {
							f.setAccessible(true);
						}
						Object fieldValue = f.get(inputMethodManager);
						if (null != fieldValue && fieldValue instanceof View) {
							View view = (View) fieldValue;
							// This compares identity, not equals, so only a view created with
							// exactly this context instance is cleared.
							if (view.getContext() == context) {
								f.set(inputMethodManager, null);
							} else {
								// This leaves the whole loop, so the fields after the first view
								// from another context are not examined.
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

/*
 * Small EditText helpers for placing the cursor at the end of the text and for forcing a fresh
 * focus change.
 */
package com.peldavex.mobile.cibn.util;

import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

public class EditTextUtils {
    public static void moveCursorToEnd(EditText editText){
        if(!editText.getText().toString().equals("")){
            CharSequence charSequence=editText.getText();
            if(charSequence instanceof Spannable){
                Selection.setSelection((Spannable)charSequence,charSequence.length());
            }
        }
    }

    public static void refocus(EditText editText){
        editText.clearFocus();
        // Clearing first makes requestFocus a real focus change even when the field already had
        // focus.
        editText.requestFocus();
    }
}

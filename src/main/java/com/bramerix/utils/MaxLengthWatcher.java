/*
 * Watches an EditText and cuts its text back to maxLen characters whenever an edit makes it
 * longer. It keeps the cursor within the shortened text and shows a short tip that names the
 * limit.
 */
package com.bramerix.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText to at most maxLen characters: longer input is cut and a tip shown.
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(int maxLen, EditText editText) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        if (editable.length() > maxLen) {
            int selEnd = Selection.getSelectionEnd(editable);
            // setText fires onTextChanged again, but the text is now at most maxLen long, so the
            // second call does nothing.
            editText.setText(editable.toString().substring(0, maxLen));
            editable = editText.getText();
            // setText resets the cursor, so the old cursor end is put back, clamped to the new
            // length: with maxLen 10 and a paste that ends at 12, the cursor lands at 10.
            Selection.setSelection(editable, Math.min(selEnd, editable.length()));
            TipToast.shortTip("最多输入" + maxLen + "个字");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

/*
 * Swaps the send button icon as the comment box is edited: one drawable while it holds text,
 * another when it is empty.
 */
package com.peldavex.mobile.cibn.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.peldavex.mobile.cibn.R;

class VideoDetailsCommtentActivity$12 implements TextWatcher {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$12(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the edit text itself rather than s, so the check reflects the whole current
        // content; clearing all text switches the icon back.
        if (this.activity.commentEditText.getText().toString().length() > 0) {
            this.activity.sendButton.setImageResource(R.drawable.dF);
            return;
        }
        this.activity.sendButton.setImageResource(R.drawable.de);
    }

    public void afterTextChanged(Editable s) {
    }
}

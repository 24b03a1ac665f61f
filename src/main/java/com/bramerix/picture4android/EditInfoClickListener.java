/*
 * Click handler for the header edit icon; it passes the activity to ActJumpUtils.editUser, which
 * is used as the context for that call.
 */
package com.bramerix.picture4android;

import android.view.View;

import com.bramerix.utils.ActJumpUtils;

class EditInfoClickListener implements View.OnClickListener {
    final PersonPageActivity activity;

    EditInfoClickListener(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActJumpUtils.editUser(activity);
    }
}

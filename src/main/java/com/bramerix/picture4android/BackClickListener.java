/*
 * Click handler for the profile header's back control; a click finishes the owning
 * PersonPageActivity.
 */
package com.bramerix.picture4android;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PersonPageActivity activity;

    BackClickListener(PersonPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

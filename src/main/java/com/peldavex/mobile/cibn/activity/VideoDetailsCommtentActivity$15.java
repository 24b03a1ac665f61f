/*
 * Forwards player events to the activity: exit, back, and a jump to another position in the play
 * list.
 */
package com.peldavex.mobile.cibn.activity;

import com.peldavex.mobile.cibn.model.PlayerFinishCallbackImpl;

class VideoDetailsCommtentActivity$15 implements PlayerFinishCallbackImpl {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$15(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    @Override
    public void onExit() {
        // The soft keyboard is hidden through the comment box's window token before finish, so it
        // is closed together with the screen.
        this.activity.inputMethodManager.hideSoftInputFromWindow(this.activity.commentEditText.getWindowToken(), 0);
        this.activity.finish();
    }

    @Override
    public void onBack() {
        this.activity.handleBack();
    }

    @Override
    public void onPlayOffset(int offsetPosition) {
        // The offset is passed unchanged to loadVideo.
        this.activity.loadVideo(offsetPosition);
    }
}

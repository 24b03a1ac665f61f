/*
 * Retries loading the video details when the loading view asks for it.
 */
package com.peldavex.mobile.cibn.activity;

import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

class VideoDetailsCommtentActivity$2 implements OnRetryListener {
    final VideoDetailsCommtentActivity activity;

    VideoDetailsCommtentActivity$2(VideoDetailsCommtentActivity videoDetailsCommtentActivity) {
        this.activity = videoDetailsCommtentActivity;
    }

    public void onRetry() {
        // The state is switched to loading first so the view shows progress while the new request
        // runs; that request's callback later sets it to empty or dismissed.
        this.activity.loadingView.setState(LoadingState.STATE_LOADING);
        this.activity.requestVideoDetail();
    }
}

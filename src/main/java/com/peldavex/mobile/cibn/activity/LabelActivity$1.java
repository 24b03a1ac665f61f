package com.peldavex.mobile.cibn.activity;

import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

/**
 * Retry handler. It puts the loading view back into the loading state before sending the label
 * request again.
 */
class LabelActivity$1 implements OnRetryListener {
    final LabelActivity activity;

    LabelActivity$1(LabelActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        this.activity.loadingView.setState(LoadingState.STATE_LOADING);
        this.activity.requestLabelList();		
	}

}

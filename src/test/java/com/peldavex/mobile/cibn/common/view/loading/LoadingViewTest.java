/*
 * Builds a LoadingView attached to a FrameLayout that serves as the activity's content, with a
 * retry listener that counts its calls in a field. Each test sets a LoadingState and then reads
 * the view's package-visible panels, message text and retry button directly. In setUp the
 * attachTo, setOnRetryListener and initView calls are chained, each returning the view, and
 * initView comes last.
 */
package com.peldavex.mobile.cibn.common.view.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The loading view's loading, empty, error and retry states. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoadingViewTest {

    /**
     * JUnit makes a new instance for each test, so each test gets a fresh view and a retry count
     * that starts at 0.
     */
    private LoadingView loadingView;
    private int retries;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // The parent is the activity's content before the loading view is attached to it.
        activity.setContentView(parent);
        loadingView = new LoadingView(activity);
        loadingView.attachTo(parent).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                retries++;
            }
        }).initView();
    }


    @Test
    public void errorShowsMessageAndRetryWhichReloads() {
        loadingView.setState(LoadingState.STATE_ERROR);
        assertEquals(View.GONE, loadingView.loadingLayout.getVisibility());
        assertEquals(View.VISIBLE, loadingView.emptyLayout.getVisibility());
        // No custom text was set, so the built-in error message and retry label are expected here.
        assertEquals("加载失败", loadingView.messageText.getText().toString());
        assertEquals(View.VISIBLE, loadingView.retryButton.getVisibility());
        assertEquals("重试", loadingView.retryButton.getText().toString());

        // A retry tap calls the listener once and puts the view back into its loading state, with
        // the loading panel shown.
        loadingView.retryButton.performClick();
        assertEquals(1, retries);
        assertEquals(LoadingState.STATE_LOADING, loadingView.getState());
        assertEquals(View.VISIBLE, loadingView.loadingLayout.getVisibility());
    }

    @Test
    public void emptyShowsEmptyTextAndHidesDisabledRetry() {
        // The empty text and the retry switch are set before the state, so the empty panel shows
        // them right away.
        loadingView.setEmptyText("没有视频").setEmptyRetryEnabled(false);
        loadingView.setState(LoadingState.STATE_EMPTY);
        assertEquals(View.VISIBLE, loadingView.emptyLayout.getVisibility());
        assertEquals("没有视频", loadingView.messageText.getText().toString());
        assertEquals(View.GONE, loadingView.retryButton.getVisibility());
    }

    @Test
    public void noNetShowsItsText() {
        loadingView.setNoNetText("无网络");
        loadingView.setState(LoadingState.STATE_NO_NET);
        assertEquals("无网络", loadingView.messageText.getText().toString());
    }

    @Test
    public void dismissAndSuccessHideBothPanels() {
        loadingView.setState(LoadingState.STATE_DISMISS);
        assertEquals(View.GONE, loadingView.loadingLayout.getVisibility());
        assertEquals(View.GONE, loadingView.emptyLayout.getVisibility());
        // Retry brings the empty panel back; success hides it again.
        loadingView.setState(LoadingState.STATE_RETRY);
        assertEquals(View.VISIBLE, loadingView.emptyLayout.getVisibility());
        loadingView.setState(LoadingState.STATE_LOADING_SUCCESS);
        assertEquals(View.GONE, loadingView.emptyLayout.getVisibility());
    }

    @Test
    public void retryClickWithoutListenerIsIgnored() {
        // With no listener the tap must change nothing: the state stays error and the count stays
        // 0.
        loadingView.setOnRetryListener(null);
        loadingView.setState(LoadingState.STATE_ERROR);
        loadingView.retryButton.performClick();
        assertEquals(LoadingState.STATE_ERROR, loadingView.getState());
        assertTrue(retries == 0);
    }
}

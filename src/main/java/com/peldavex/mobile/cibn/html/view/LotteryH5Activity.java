/*
 * Adds lottery calls, reachable from page script, to the HtmlActivity web page. It passes each to
 * an H5LotteryPresenter and sends the results back into the page. The presenter gets this view in
 * onCreate after super and drops it in onDestroy before super. goodLuck, toLottery, submitLuckInfo
 * and shareLuck first need a user name from requireUserName, while goodLuckList does not. Results
 * arrive through the IH5LotteryView methods, and each of them calls callPage, which runs a page
 * function on the UI thread.
 */
package com.peldavex.mobile.cibn.html.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.jalredor.route.Route;
import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.activity.HtmlActivity;
import com.peldavex.mobile.cibn.activity.LoginInActivity;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckListResponse;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckRequest;
import com.peldavex.mobile.cibn.beans.lottery.GoodLuckResponse;
import com.peldavex.mobile.cibn.beans.lottery.GoodluckListRequest;
import com.peldavex.mobile.cibn.beans.lottery.SubmitLuckInfoRequest;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryRequest;
import com.peldavex.mobile.cibn.beans.lottery.ToLotteryResponse;
import com.peldavex.mobile.cibn.beans.lottery.ToShareLuckRequest;
import com.peldavex.mobile.cibn.beans.response.UserInfo;
import com.peldavex.mobile.cibn.html.presenter.H5LotteryPresenter;
import com.peldavex.mobile.cibn.util.SharePrefUtils;

/**
 * The lottery H5 page: the page HtmlActivity shows, with the lottery calls added to its
 * "Andriod" script object. Each call needs a signed-in user (else the login screen opens); each
 * answer goes back to the page as a call of the same-named on... function with JSON and an error.
 */
public class LotteryH5Activity extends HtmlActivity implements IH5LotteryView {

    /**
     * Created with the activity but given its view only in onCreate.
     */
    private final H5LotteryPresenter presenter = new H5LotteryPresenter();
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.setView(this);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    /** The signed-in user's name, or null after opening the login screen. */
    private String requireUserName() {
        String user = SharePrefUtils.getUserInfo();
        // An empty stored string skips parsing. A null parse result and an empty username both
        // count as signed out.
        UserInfo info = TextUtils.isEmpty(user) ? null : gson.fromJson(user, UserInfo.class);
        if (info == null || TextUtils.isEmpty(info.username)) {
            // skip_from tells the login screen it was opened from the lottery page; the calling
            // action is dropped, not retried.
            Route.getInstance().createRequest("dongfangshijie://www.3dov.cn/user/login")
                    .putExtra("skip_from", LoginInActivity.H5_LOTTERY_FROM)
                    .navigate(this);
            return null;
        }
        return info.username;
    }

    @JavascriptInterface
    public void goodLuck() {
        String name = requireUserName();
        if (name != null) {
            presenter.requestGoodLuck(new GoodLuckRequest(name));
        }
    }

    @JavascriptInterface
    public void toLottery() {
        String name = requireUserName();
        if (name != null) {
            presenter.requestToLottery(new ToLotteryRequest(name));
        }
    }

    @JavascriptInterface
    public void submitLuckInfo(String name, int sex, int age, int schooling, String phone, String address) {
        String user = requireUserName();
        if (user != null) {
            presenter.requestSubmitLuckInfo(new SubmitLuckInfoRequest(user, name, sex, age, schooling, phone, address));
        }
    }

    @JavascriptInterface
    public void goodLuckList(int page, int size) {
        // Needs no signed-in user; page and size go to the presenter unchecked.
        presenter.requestGoodLuckList(new GoodluckListRequest(page, size));
    }

    @JavascriptInterface
    public void shareLuck(int shareWay) {
        String name = requireUserName();
        if (name != null) {
            presenter.requestToShareLuck(new ToShareLuckRequest(name, shareWay));
        }
    }

    /** Calls the page's function with a JSON value (or null) and the error text. */
    private void callPage(final String function, Object data, String error) {
        // Data and error are JSON-encoded, so quotes in them are escaped, and a null error becomes
        // "". Example: callPage("onLottery", null, "x") builds javascript:onLottery(null,"x").
        final String script = "javascript:" + function + "(" + (data == null ? "null" : gson.toJson(data))
                + "," + gson.toJson(error == null ? "" : error) + ")";
        // WebView.loadUrl must run on the UI thread, and presenter results may arrive on another
        // one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView is looked up on each call, and the script is skipped when it is not
                // found.
                WebView page = (WebView) findViewById(R.id.bz);
                if (page != null) {
                    page.loadUrl(script);
                }
            }
        });
    }

    @Override
    public void initUsersInfo(GoodLuckResponse goodLuckResponse, String error) {
        // The error text is passed only when no response came, so a response always goes with an
        // empty error.
        callPage("onGoodLuck", goodLuckResponse, goodLuckResponse == null ? error : "");
    }

    @Override
    public void lottery(ToLotteryResponse data, String error) {
        callPage("onLottery", data, data == null ? error : "");
    }

    @Override
    public void submitLuckInfo(String error) {
        // Carries no data, only the error text.
        callPage("onSubmitLuckInfo", null, error);
    }

    @Override
    public void showMoreGoodLuckList(GoodLuckListResponse goodLuckListResponse, String error) {
        callPage("onGoodLuckList", goodLuckListResponse, goodLuckListResponse == null ? error : "");
    }

    @Override
    public void onShareLuck(String error) {
        callPage("onShareLuck", null, error);
    }
}

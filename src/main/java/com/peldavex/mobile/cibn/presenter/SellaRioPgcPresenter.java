/*
 * Serves the SellaRio VR page from two sources. The maker header goes through an inner
 * PgcUserPresenter and APIHttpUtils; recommendations, paged sets and play addresses are plain
 * OkHttp GETs read with Gson. Each GET answer reaches a Result on the main thread, and only while
 * the view is attached. After refreshRecommend, neither path calls the view.
 */
package com.peldavex.mobile.cibn.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.beans.PgcUserRequest;
import com.peldavex.mobile.cibn.beans.sellario.SellaRioPlayInfoResponse;
import com.peldavex.mobile.cibn.beans.sellario.SellaRioRecommendListResponse;
import com.peldavex.mobile.cibn.contract.ResourceListContract;
import com.peldavex.mobile.cibn.contract.SellaRioVRContract;
import com.peldavex.mobile.cibn.sellario.Constant;
import com.peldavex.mobile.cibn.util.PackageInfoUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * Presenter of the SellaRio VR page: the maker's header (getPgcUser, as PgcUserPresenter), the
 * recommended sets (tab one, all at once), the newest sets page by page (tab two) and a set's play
 * address, the last three from the SellaRio gate (Constant). refreshRecommend detaches the view.
 */
public class SellaRioPgcPresenter implements SellaRioVRContract.Presenter, ResourceListContract.Presenter {
    /**
     * A single static client is shared by all instances, so its connections and threads are reused
     * across pages.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();
    private final Context context;
    /**
     * Built with the same view object, so refreshRecommend must detach it together with this
     * presenter.
     */
    private final PgcUserPresenter pgcUserPresenter;
    /**
     * Cleared by refreshRecommend; the posted GET results check it on the main thread before they
     * use it.
     */
    private SellaRioVRContract.View view;

    /**
     * The bound requires one object that implements both contracts, since it serves this presenter
     * and the inner PgcUserPresenter.
     */
    public <V extends SellaRioVRContract.View & ResourceListContract.View> SellaRioPgcPresenter(V view) {
        this.view = view;
        this.context = view instanceof Activity ? ((Activity) view).getApplicationContext() : null;
        this.pgcUserPresenter = new PgcUserPresenter(view);
    }

    @Override
    public void loadResources(PgcUserRequest request) {
        pgcUserPresenter.loadResources(request);
    }

    @Override
    public void loadSellaRioInfo() {
        get(Constant.RECOMMEND_URL, new Result() {
            @Override
            void onBody(String body) {
                SellaRioRecommendListResponse response = parse(body, SellaRioRecommendListResponse.class);
                // A body that fails to parse or has no data reports a load error with an empty
                // message.
                if (response == null || response.getData() == null) {
                    view.showLoadError("");
                } else {
                    view.appendRecommendList(response);
                }
            }

            @Override
            void onError(String msg) {
                view.showLoadError(msg);
            }
        });
    }

    /**
     * String.format puts pageNow and then pageSize into VIDEOSETS_URL, so the format must take
     * them as its first two arguments.
     */
    @Override
    public void loadRecommendPage(int pageNow, int pageSize) {
        get(String.format(Constant.VIDEOSETS_URL, pageNow, pageSize), new Result() {
            @Override
            void onBody(String body) {
                SellaRioRecommendListResponse response = parse(body, SellaRioRecommendListResponse.class);
                if (response == null || response.getData() == null) {
                    view.showLoadError("");
                } else {
                    view.showRecommendList(response);
                }
            }

            @Override
            void onError(String msg) {
                view.showLoadError(msg);
            }
        });
    }

    /**
     * resId is the video set, resType the video of it to play.
     */
    @Override
    public void loadPlayInfo(String resId, String resType) {
        // PLAY_URL receives resType, resId, the package name, the version name and Build.MODEL in
        // that order; without a context, the two app values are empty strings.
        String pkg = context == null ? "" : context.getPackageName();
        String version = context == null ? "" : PackageInfoUtils.getVersionName(context);
        get(String.format(Constant.PLAY_URL, resType, resId, pkg, version, Build.MODEL), new Result() {
            @Override
            void onBody(String body) {
                SellaRioPlayInfoResponse response = parse(body, SellaRioPlayInfoResponse.class);
                if (response == null || response.getData() == null) {
                    view.showPlayError("");
                } else {
                    view.showPlayInfo(response);
                }
            }

            @Override
            void onError(String msg) {
                view.showPlayError(msg);
            }
        });
    }

    @Override
    public void refreshRecommend() {
        // Clearing the field stops pending GET results from reaching the view, and the inner
        // presenter is cleared too for getPgcUser replies.
        view = null;
        pgcUserPresenter.refreshRecommend();
    }

    /**
     * Gson throws unchecked exceptions on malformed JSON; returning null lets callers treat that
     * the same as missing data.
     */
    private <T> T parse(String body, Class<T> type) {
        try {
            return gson.fromJson(body, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * An inner class so that its subclasses can reach view. onBody gets the body of a successful
     * HTTP answer, and onError gets the failure text.
     */
    private abstract class Result {
        abstract void onBody(String body);

        abstract void onError(String msg);
    }

    /** GETs url; the answer reaches result on the main thread, and not at all once detached. */
    private void get(String url, final Result result) {
        Request request = new Request.Builder().url(url).build();
        // enqueue runs the call on OkHttp's own threads, so both callbacks below post to
        // mainHandler before they touch the view.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) result.onError(String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(final Response response) throws IOException {
                final boolean ok = response.isSuccessful();
                // string() reads the whole body on the network thread; if it throws, the exception
                // goes back to OkHttp and nothing is posted.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the runnable runs, not when the answer arrived, so a detach
                        // in between still blocks delivery.
                        if (view == null) return;
                        if (ok) {
                            result.onBody(body);
                        } else {
                            // An answer with a non-2xx code passes its raw body as the error
                            // message.
                            result.onError(body);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Unit-tests the home page presenter on the plain JVM. The stub DataSource only keeps the callback
 * handed to loadHomePageList, so each test decides when and how the load ends, and the recording
 * view keeps every page passed to showMainPage. A failed load must reach the view once, as null,
 * and a success that arrives after release() must not reach it at all.
 */
package com.peldavex.mobile.cibn.home.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.home.contract.MainPageContract;
import com.peldavex.mobile.cibn.home.entry.MainPageDataResponse;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page presenter: modules reach the view, a failure reaches it as null, and nothing
 * reaches it after release.
 */
public class MainPagePresenterTest {

    /**
     * Only loadHomePageList does anything; every other method drops its callback, so the presenter
     * gets no answer from them.
     */
    static class Source implements DataSource {
        /**
         * Stays null until the presenter calls loadHomePageList; tests complete the load through
         * it.
         */
        ICallback pending;

        public void fetchConfig(ICallback callback) {
        }

        public void loadHomePageList(ICallback callback) {
            pending = callback;
        }

        public void loadVideoInfoList(VideoInfoListRequest videoListBean, ICallback callback) {
        }

        public void postVideoList(VideoListBean videoListBean, ICallback callback) {
        }

        public void loadBanner(ICallback callback) {
        }

        public void loadTopics(ICallback callback) {
        }

        public void setCurrentTab(int currentTab) {
        }

        public void loadPage(String channelId, int pageNo, int pageSize, ICallback callback) {
        }

        public void loadByKey(String userId, ICallback callback) {
        }

        public void loadPageRange(String channelId, int startPageNo, int endPageNo, ICallback callback) {
        }

        public void loadFoundCenter(FoundCenterRequest foundCenterRequest, ICallback callback) {
        }
    }

    static class View implements MainPageContract.View {
        /**
         * Keeps every call, nulls included, so the size shows both missing and repeated
         * deliveries.
         */
        final List<MainPageDataResponse> shown = new ArrayList<>();

        public void setPresenter(MainPageContract.Presenter presenter) {
        }

        public void showMainPage(MainPageDataResponse response) {
            shown.add(response);
        }

        public void showPage(int page) {
        }
    }

    /**
     * One module with layout 8 that holds a single poster of type 1, enough for Gson to build a
     * non-empty response.
     */
    private static final String DATA = "{\"recmdList\":[{\"id\":1,\"name\":\"Featured\",\"layout\":8,"
            + "\"results\":{\"list\":[{\"id\":3,\"rid\":101,\"name\":\"A\",\"description\":\"d\","
            + "\"posterfid\":\"http://h/img/a\",\"type\":1,\"is3d\":1,\"connerMark\":1,\"duration\":90}]}}]}";


    @Test
    public void failureReachesTheViewAsNull() {
        Source source = new Source();
        View view = new View();
        new MainPagePresenter(view, source).loadData();
        // The error message is empty; what matters is that the view is called exactly once, with
        // null.
        source.pending.onError("");
        assertEquals(1, view.shown.size());
        assertNull(view.shown.get(0));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void nothingArrivesAfterRelease() {
        Source source = new Source();
        View view = new View();
        MainPagePresenter presenter = new MainPagePresenter(view, source);
        presenter.loadData();
        // Release comes between the request and its answer, the order in which a screen that
        // closes mid-load would call it.
        presenter.release();
        source.pending.onSuccess(new Gson().fromJson(DATA, MainPageDataResponse.class));
        assertEquals(0, view.shown.size());
    }
}

package com.peldavex.mobile.cibn.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.peldavex.mobile.cibn.beans.VideoListBean;
import com.peldavex.mobile.cibn.beans.found.FoundCenterRequest;
import com.peldavex.mobile.cibn.beans.modelview.VideoInfoListRequest;
import com.peldavex.mobile.cibn.beans.response.SearchHistoryInfoBean;
import com.peldavex.mobile.cibn.beans.response.SearchHistoryList;
import com.peldavex.mobile.cibn.beans.response.SearchRecmdWordsList;
import com.peldavex.mobile.cibn.search.contract.SearchContract;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The search home page's presenter: the stored history is shown, clearing it empties the list and
 * asks the server to delete it, and the hot keywords reach the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchPresenterTest {

    /** Answers the history and hot-keyword calls from memory and records a history delete. */
    static class Source implements DataSource {
        SearchHistoryList history;
        SearchRecmdWordsList hot;
        int deletedTab = -1;

        @SuppressWarnings("unchecked")
        public void loadBanner(ICallback callback) {
            if (history == null) {
                callback.onError("");
            } else {
                callback.onSuccess(history);
            }
        }

        @SuppressWarnings("unchecked")
        public void loadTopics(ICallback callback) {
            callback.onSuccess(hot);
        }

        public void setCurrentTab(int currentTab) {
            deletedTab = currentTab;
            history = null;
        }

        public void fetchConfig(ICallback callback) {
        }

        public void loadHomePageList(ICallback callback) {
        }

        public void loadVideoInfoList(VideoInfoListRequest videoListBean, ICallback callback) {
        }

        public void postVideoList(VideoListBean videoListBean, ICallback callback) {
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

    static class View implements SearchContract.View {
        SearchRecmdWordsList hot;
        SearchHistoryList history;
        boolean historyShown;
        boolean historyCleared;

        public void showHotRecommendList(SearchRecmdWordsList list) {
            hot = list;
        }

        public void showHistoryList(SearchHistoryList list) {
            history = list;
            historyShown = true;
        }

        public void clearHistoryList() {
            historyCleared = true;
        }

        public void setPresenter(SearchContract.Presenter presenter) {
        }

        public boolean onInterceptBackPressEvent() {
            return false;
        }
    }

    @Test
    public void historyIsShownAndClearingDeletesIt() {
        Source source = new Source();
        source.history = new SearchHistoryList();
        source.history.searchHistoryList = new ArrayList<>(Arrays.asList(
                new SearchHistoryInfoBean(1, "星际"), new SearchHistoryInfoBean(2, "海洋")));
        View view = new View();
        SearchPresenter presenter = new SearchPresenter(view, source);

        presenter.loadHistory();
        assertSame(source.history, view.history);
        assertEquals("星际", view.history.searchHistoryList.get(0).keywords);

        presenter.removeHistoryItem(0);
        assertTrue(view.historyCleared);
        assertEquals(0, source.deletedTab);

        presenter.loadHistory();
        assertNull(view.history);
    }

    @Test
    public void hotKeywordsReachTheView() {
        Source source = new Source();
        source.hot = new SearchRecmdWordsList();
        source.hot.setHotKeywordsList(Arrays.asList("3D", "VR"));
        View view = new View();

        // SearchFragment asks for the hot keywords through clearHistory().
        new SearchPresenter(view, source).clearHistory();

        assertEquals(Arrays.asList("3D", "VR"), view.hot.getHotKeywordsList());
    }
}

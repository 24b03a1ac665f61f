package com.jalredor.appstore.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalredor.appstore.AppStoreInit;
import com.jalredor.appstore.StoreServer;
import com.jalredor.appstore.bean.search.AppStoreOnSearchResultListResponse;
import com.jalredor.appstore.source.remote.AppStoreRemoteDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The search source's error rules: an empty reply is a network error (-101), an empty history or
 * suggestion list is -102, while an empty result page is still a success.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreRemoteDataSourceTest {
    private StoreServer server;

    @Before
    public void setUp() throws Exception {
        AppStoreInit.getInstance().initialize(RuntimeEnvironment.getApplication());
        server = new StoreServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static class Result implements ICallbackListener<Object> {
        Object response;
        ResponseMessage error;

        public void onSuccess(Object response) {
            this.response = response;
        }

        public void onError(ResponseMessage errorMessage) {
            this.error = errorMessage;
        }

        boolean done() {
            return response != null || error != null;
        }
    }

    @Test
    public void emptyRepliesAndListsGiveTheirCodes() throws Exception {
        server.answer("user/getSearchHistoryList", "{\"totalCount\":0,\"searchHistoryList\":[]}");
        server.answer("search", "{\"page\":0,\"size\":20,\"totalCount\":0,\"resultList\":[]}");
        AppStoreRemoteDataSource source = new AppStoreRemoteDataSource();

        final Result history = new Result();
        source.getSearchHistory(history);
        final Result suggestions = new Result();
        source.loadSuggestions("x", suggestions);
        final Result results = new Result();
        source.search("nothing", 0, 20, results);
        StoreServer.await(() -> history.done() && suggestions.done() && results.done());

        assertEquals(-102, history.error.getCode());
        // getSuggestList is not answered: the empty body is a network error
        assertEquals(-101, suggestions.error.getCode());
        assertNull(results.error);
        assertEquals(0, ((AppStoreOnSearchResultListResponse) results.response).totalCount);
    }
}

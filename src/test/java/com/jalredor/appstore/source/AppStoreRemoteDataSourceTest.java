/*
 * Drives one AppStoreRemoteDataSource through four calls, each reporting into its own Result
 * collector, and checks the code each failure carries. The history, suggestion and search calls go
 * out together while the backend is up. They are awaited as a group, since their callbacks may
 * come back in any order. Only after all three have answered is the backend stopped and the
 * hot-keyword call made, so that last call alone meets a missing server.
 */
package com.jalredor.appstore.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalredor.appstore.StoreBackend;
import com.jalredor.appstore.bean.search.AppStoreOnSearchResultListResponse;
import com.jalredor.appstore.source.remote.AppStoreRemoteDataSource;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search source's error rules against the backend replacement: an empty history or an empty
 * suggestion list is -102, an empty result page is still a success, and a request that gets no
 * reply (server gone) is a network error, -101.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStoreRemoteDataSourceTest {

    /**
     * Keeps whichever callback arrives. done() turns true once onSuccess or onError has stored a
     * non-null value, and the awaits below poll it.
     */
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
    public void emptyListsAndNoReplyGiveTheirCodes() throws Exception {
        BackendServer backend = StoreBackend.start();
        AppStoreRemoteDataSource source = new AppStoreRemoteDataSource();
        final Result history = new Result();
        source.getSearchHistory(history);
        final Result suggestions = new Result();
        source.loadSuggestions("zzz", suggestions);
        final Result results = new Result();
        source.search("zzz", 0, 20, results);
        assertTrue(StoreBackend.await(() -> history.done() && suggestions.done() && results.done()));

        assertEquals(-102, history.error.getCode());
        assertEquals(-102, suggestions.error.getCode());
        // An empty result page is not an error: the response, cast to the search-result type,
        // reports a totalCount of 0.
        assertNull(results.error);
        assertEquals(0, ((AppStoreOnSearchResultListResponse) results.response).totalCount);

        // The server is stopped only here, after the first three replies are in, so none of them
        // can see -101.
        backend.stop();
        final Result hot = new Result();
        source.getHotKeywords(hot);
        assertTrue(StoreBackend.await(hot::done));
        assertEquals(-101, hot.error.getCode());
    }
}

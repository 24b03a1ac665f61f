/*
 * Performs each search operation as a POST through the shared APIHttpUtils instance to a named
 * endpoint. The JSON reply is parsed into a ResponseInfoBase wrapper, and its data field is passed
 * to the listener. Each reading callback treats an empty result string as a connection error
 * (-101) and an unusable payload as -102, without consulting the HttpException or msg arguments.
 * deleteSearchHistory is the exception, because its callback ignores the reply.
 */
package com.jalredor.appstore.source.remote;

import android.util.Log;

import com.jalredor.appstore.bean.ResponseInfoBase;
import com.jalredor.appstore.bean.search.AppStoreDeleteSearchHistoryRequest;
import com.jalredor.appstore.bean.search.AppStoreOnSearchRequest;
import com.jalredor.appstore.bean.search.AppStoreOnSearchResultListResponse;
import com.jalredor.appstore.bean.search.AppStoreSearchHistoryListResponse;
import com.jalredor.appstore.bean.search.AppStoreSearchHistoryRequest;
import com.jalredor.appstore.bean.search.AppStoreSearchHotKeywordsListRequest;
import com.jalredor.appstore.bean.search.AppStoreSearchRecmdWordsList;
import com.jalredor.appstore.bean.search.AppStoreSearchSuggestListRequest;
import com.jalredor.appstore.bean.search.AppStoreSearchSuggestListResponse;
import com.jalredor.appstore.http.APIHttpCallback;
import com.jalredor.appstore.http.APIHttpUtils;
import com.jalredor.appstore.source.AppStoreDataSource;
import com.jalredor.appstore.source.ICallbackListener;
import com.jalredor.appstore.source.ResponseMessage;
import com.lidroid.xutils.exception.HttpException;

public class AppStoreRemoteDataSource implements AppStoreDataSource {

    /**
     * Log tag used when getHotKeywords dumps the raw reply.
     */
    private static final String TAG = "AppStore";

    @Override
    public void getSearchHistory(final ICallbackListener callbackListener) {
        AppStoreSearchHistoryRequest historyRequest = new AppStoreSearchHistoryRequest();
        APIHttpUtils.getInstance().postBean("user/getSearchHistoryList", historyRequest,
                new APIHttpCallback() {
                    @Override
                    public void onResponse(String result, HttpException e, String msg) {
                        // An empty body is the only transport-failure test here, and it is
                        // reported with the -101 message.
                        if(result.equals("")){
                            callbackListener.onError(ResponseMessage.networkError());
                        } else {
                            ResponseInfoBase<AppStoreSearchHistoryListResponse>  listResponse=
                                    ResponseInfoBase.fromJson(result, AppStoreSearchHistoryListResponse.class);
                            AppStoreSearchHistoryListResponse response = listResponse.data;
                            // History needs a non-null, non-empty list. A valid reply with zero
                            // entries therefore reaches onError with -102 instead of onSuccess.
                            if(response != null && response.getSearchHistoryList() != null && !response.getSearchHistoryList().isEmpty()){
                                callbackListener.onSuccess(response);
                            }else{
                                callbackListener.onError(ResponseMessage.networkErrorDetailed());
                            }
                        }
                    }
                });
    }

    @Override
    public void getHotKeywords(final ICallbackListener callbackListener) {
        // The integer 3 is passed to the request constructor unchanged.
        AppStoreSearchHotKeywordsListRequest hotKeywordsRequest = new AppStoreSearchHotKeywordsListRequest(3);
        APIHttpUtils.getInstance().postBean("getHotKeywordsList", hotKeywordsRequest,
                new APIHttpCallback() {
                    @Override
                    public void onResponse(String result, HttpException e, String msg) {
                        if(result.equals("")){
                            callbackListener.onError(ResponseMessage.networkError());
                        } else {
                            Log.d(TAG, "onResult: " + result);
                            ResponseInfoBase<AppStoreSearchRecmdWordsList>  listResponse=
                                    ResponseInfoBase.fromJson(result, AppStoreSearchRecmdWordsList.class);
                            AppStoreSearchRecmdWordsList response = listResponse.data;
                            // Only null is rejected here, so an empty hot-keyword list still goes
                            // to onSuccess, unlike history and suggestions.
                            if(response != null && response.getHotKeywordsList() != null){
                                callbackListener.onSuccess(response);
                            }else{
                                callbackListener.onError(ResponseMessage.networkErrorDetailed());
                            }
                        }
                    }
                });
    }

    @Override
    public void deleteSearchHistory(int index) {
        // The index is sent as given. The callback body is empty, so callers learn neither success
        // nor failure.
        AppStoreDeleteSearchHistoryRequest deleteHistoryItemRequest = new AppStoreDeleteSearchHistoryRequest(index);
        APIHttpUtils.getInstance().postBean("user/deleteSearchHistory", deleteHistoryItemRequest,
                new APIHttpCallback() {
                    @Override
                    public void onResponse(String result, HttpException e, String msg) {
                    }
                });
    }

    @Override
    public void loadSuggestions(String keyword, int serviceType, int resultCount, final ICallbackListener callbackListener) {

        // The request is built with the serviceType and resultCount that were passed.
        AppStoreSearchSuggestListRequest request = new AppStoreSearchSuggestListRequest(keyword, serviceType, resultCount);
        APIHttpUtils.getInstance().postBean("getSuggestList", request,
                new APIHttpCallback() {
                    @Override
                    public void onResponse(String result, HttpException e, String msg) {
                        if(result.equals("")){
                            callbackListener.onError(ResponseMessage.networkError());
                        } else {
                            ResponseInfoBase<AppStoreSearchSuggestListResponse>  listResponse=
                                    ResponseInfoBase.fromJson(result, AppStoreSearchSuggestListResponse.class);
                            AppStoreSearchSuggestListResponse response = listResponse.data;
                            // As with history, an empty suggestion list becomes onError(-102). A
                            // listener's success path therefore always receives at least one
                            // suggestion.
                            if(response != null && response.suggestList != null && !response.suggestList.isEmpty()){
                                callbackListener.onSuccess(response);
                            }else{
                                callbackListener.onError(ResponseMessage.networkErrorDetailed());
                            }
                        }
                    }
                });
    }

    /**
     * Short form that fixes serviceType to 0 and resultCount to 5. Example: loadSuggestions("map",
     * cb) posts keyword "map", 0 and 5 to getSuggestList.
     */
    @Override
    public void loadSuggestions(String keyword, ICallbackListener callbackListener) {
        loadSuggestions(keyword, 0, 5, callbackListener);
    }

    @Override
    public void search(String keyword, int startIndex, int resultCount, final ICallbackListener callbackListener) {
        // startIndex and resultCount go into the request unchanged, so paging is left to the
        // caller.
        AppStoreOnSearchRequest searchRequest = new AppStoreOnSearchRequest(keyword, startIndex, resultCount);
        APIHttpUtils.getInstance().postBean("search", searchRequest,
                new APIHttpCallback() {
                    @Override
                    public void onResponse(String result, HttpException e, String msg) {
                        if(result.equals("")){
                            callbackListener.onError(ResponseMessage.networkError());
                        } else {
                            ResponseInfoBase<AppStoreOnSearchResultListResponse>  listResponse=
                                    ResponseInfoBase.fromJson(result, AppStoreOnSearchResultListResponse.class);
                            AppStoreOnSearchResultListResponse response = listResponse.data;
                            // Only a missing data object counts as failure. Any parsed result,
                            // even one with no hits, is passed to onSuccess.
                            if(response == null){
                                callbackListener.onError(ResponseMessage.networkErrorDetailed());
                            }else{
                                callbackListener.onSuccess(response);
                            }
                        }
                    }
                });
    }
}

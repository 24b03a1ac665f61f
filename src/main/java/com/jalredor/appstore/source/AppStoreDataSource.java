/*
 * Declares the search operations a source must offer. Every operation except deleteSearchHistory
 * reports back through an ICallbackListener, and one loadSuggestions overload omits serviceType
 * and resultCount.
 */
package com.jalredor.appstore.source;

public interface AppStoreDataSource {
    void getSearchHistory(ICallbackListener callbackListener);
    void getHotKeywords(ICallbackListener callbackListener);
    void deleteSearchHistory(int index);
    void loadSuggestions(String keyword, int serviceType, int resultCount, ICallbackListener callbackListener);
    void loadSuggestions(String keyword, ICallbackListener callbackListener);
    void search(String keyword, int startIndex, int resultCount, ICallbackListener callbackListener);
}

/*
 * Acts as the access point for search data and hands every call, unchanged, to a single
 * AppStoreRemoteDataSource it owns. Callers keep their ICallbackListener, and results arrive
 * exactly as the remote source delivers them.
 */
package com.jalredor.appstore.source;

import com.jalredor.appstore.source.remote.AppStoreRemoteDataSource;

public class AppStoreRepository implements AppStoreDataSource {
    /**
     * Holder-class idiom: INSTANCE is built when getInstance first touches Holder, and JVM class
     * initialization makes that creation happen once.
     */
    private static class Holder {
        private final static AppStoreRepository INSTANCE = new AppStoreRepository();
    }

    public static AppStoreRepository getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Every method below forwards to this field, so swapping the source changes all six operations
     * at once.
     */
    private final AppStoreDataSource remoteSource = new AppStoreRemoteDataSource();

    @Override
    public void getSearchHistory(ICallbackListener callbackListener) {
        remoteSource.getSearchHistory(callbackListener);
    }

    @Override
    public void getHotKeywords(ICallbackListener callbackListener) {
        remoteSource.getHotKeywords(callbackListener);
    }

    @Override
    public void deleteSearchHistory(int index) {
        remoteSource.deleteSearchHistory(index);
    }

    @Override
    public void loadSuggestions(String keyword, int serviceType, int resultCount, ICallbackListener callbackListener) {
        remoteSource.loadSuggestions(keyword, serviceType, resultCount, callbackListener);
    }

    @Override
    public void loadSuggestions(String keyword, ICallbackListener callbackListener) {
        remoteSource.loadSuggestions(keyword, callbackListener);
    }

    @Override
    public void search(String keyword, int startIndex, int resultCount, ICallbackListener callbackListener) {
        remoteSource.search(keyword, startIndex, resultCount, callbackListener);
    }
}

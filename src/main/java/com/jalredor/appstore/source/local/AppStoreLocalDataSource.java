/*
 * Implements AppStoreDataSource with a constructor taking a non-null Context that it does not
 * keep. Every method body is empty, so a call returns at once without invoking the supplied
 * ICallbackListener.
 */
package com.jalredor.appstore.source.local;

import android.content.Context;
import android.support.annotation.NonNull;

import com.jalredor.appstore.source.AppStoreDataSource;
import com.jalredor.appstore.source.ICallbackListener;

public class AppStoreLocalDataSource implements AppStoreDataSource {

    public AppStoreLocalDataSource(@NonNull Context context) {

    }

    @Override
    public void getSearchHistory(ICallbackListener callbackListener) {

    }

    @Override
    public void getHotKeywords(ICallbackListener callbackListener) {

    }

    @Override
    public void deleteSearchHistory(int index) {

    }

    @Override
    public void loadSuggestions(String keyword, int serviceType, int resultCount, ICallbackListener callbackListener) {

    }

    @Override
    public void loadSuggestions(String keyword, ICallbackListener callbackListener) {

    }

    @Override
    public void search(String keyword, int startIndex, int resultCount, ICallbackListener callbackListener) {

    }
}

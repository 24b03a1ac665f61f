package com.peldavex.mobile.cibn.view.base.impl;

import android.util.Log;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.peldavex.mobile.cibn.beans.response.ResponseInfoBase;
import com.peldavex.mobile.cibn.beans.response.VideoRecmdList;
import com.peldavex.mobile.cibn.http.APIHttpCallback;

class FoundPageView$3 implements APIHttpCallback {
    final FoundPageView view;

    FoundPageView$3(FoundPageView view) {
        this.view = view;
    }

    @Override
    public void onResult(String json, HttpException e, String msg) {
        Log.d("dddd", " " + json);
        this.view.hideLoadingIcon();
        // A non-empty msg or any exception counts as a failure and shows the error view. The msg
        // must not be null.
        if (!msg.equals("") || e != null) {
            this.view.emptyView.setVisibility(View.VISIBLE);
        } else {
            if (json.equals("")) {
                this.view.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            VideoRecmdList recmdList = (VideoRecmdList) ResponseInfoBase.fromJson(json, VideoRecmdList.class).data;
            if (this.view.pageIndex > 0 && recmdList.recmdList == null) {
                this.view.hasMore = false;
                return;
            }
            // An empty list shows the error view only for the first page.
            if (this.view.pageIndex == 0 && (recmdList.recmdList == null || recmdList.recmdList.size() == 0)) {
                this.view.emptyView.setVisibility(View.VISIBLE);
            } else {
                // A full page means more may follow, so pageIndex advances and scroll loading is
                // enabled. A short page ends paging; for example, 7 of 10 items.
                if (recmdList.recmdList.size() == this.view.pageSize) {
                    FoundPageView foundPageView = this.view;
                    foundPageView.pageIndex++;
                    this.view.hasMore = true;
                } else {
                    this.view.hasMore = false;
                }

                this.view.titleView.setText(recmdList.alias);
                this.view.showRecmdList(recmdList.recmdList);
            }
        }
    }
}

/*
 * Runs paged searches. search marks a request as in flight, tells the view, and asks the data
 * source for a page of 10 results; its callback clears the flag and delivers the list. While a
 * request is in flight, further search calls are dropped, not queued. clearResults resets the flag
 * and detaches the view, and getCurrentPage reports the total count from the latest successful
 * response.
 */
package com.peldavex.mobile.cibn.search;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.peldavex.mobile.cibn.beans.response.SearchResultList;
import com.peldavex.mobile.cibn.search.contract.SearchResultContract;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;

public class SearchResultPresenter
  implements SearchResultContract.Presenter
{
  DataSource dataSource;
  /**
   * Guards search; it is reset by both callbacks and by clearResults.
   */
  boolean isSearching = false;
  /**
   * Set from result.totalCount on each success; it is 0 before any success.
   */
  int totalCount = 0;
  SearchResultContract.View view;
  
  public SearchResultPresenter(SearchResultContract.View view)
  {
    this.view = view;
    dataSource = Repository.getInstance();
  }
  
  public SearchResultPresenter(SearchResultContract.View view, DataSource dataSource)
  {
    this.view = view;
    this.dataSource = dataSource;
  }
  
  @Override
  public void clearResults()
  {
    isSearching = false;
    // Detaches the view; a response still pending then only updates totalCount and the flag.
    view = null;
  }
  
  @Override
  public int getCurrentPage()
  {
    return totalCount;
  }
  
  @Override
  public void search(String keyword, final int pageIndex)
  {
    // A call made before the current request answers is ignored, even when its keyword differs.
    if (!isSearching)
    {
      isSearching = true;
      if (view != null) {
        view.onSearch(keyword);
      }
      // The getActivity results are discarded. A view that is neither kind of Fragment must be a
      // Context or null, or the cast throws ClassCastException.
      Object currentView = view;
      if ((currentView instanceof Fragment)) {
        ((Fragment)currentView).getActivity();
      } else if ((currentView instanceof android.app.Fragment)) {
        ((android.app.Fragment)currentView).getActivity();
      } else {
        currentView = (Context)currentView;
      }
      // Asks for 10 items at pageIndex. pageIndex is final so the callback can read it.
      dataSource.loadPageRange(keyword, pageIndex, 10, new ICallback<SearchResultList>()
      {
        @Override
        public void onError(String message)
        {
          isSearching = false;
          if (view != null) {
            view.showSearchResultList(null);
          }
        }
        
        @Override
        public void onSuccess(SearchResultList result)
        {
          isSearching = false;
          totalCount = result.totalCount;
          // Page 0 starts a new result set, so the view's list is cleared before showing; later
          // pages reach the view without clearing.
          if ((pageIndex == 0) && (view != null)) {
            view.clearList();
          }
          if (view != null) {
            view.showSearchResultList(result);
          }
        }
      });
    }
  }
}

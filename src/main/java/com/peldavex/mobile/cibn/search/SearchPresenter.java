/*
 * Connects a search view to a data source. Each load method passes an ICallback whose success and
 * error paths both forward to the view, passing null on error. The data source is the Repository
 * singleton unless one is passed in. view is shared by all calls, and loadHotRecommend sets it to
 * null, after which callbacks and other methods skip the view.
 */
package com.peldavex.mobile.cibn.search;

import com.peldavex.mobile.cibn.beans.response.SearchHistoryList;
import com.peldavex.mobile.cibn.beans.response.SearchRecmdWordsList;
import com.peldavex.mobile.cibn.search.contract.SearchContract;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;

public class SearchPresenter
  implements SearchContract.Presenter
{
  private final DataSource dataSource;
  SearchContract.View view;
  
  public SearchPresenter(SearchContract.View view)
  {
    this.view = view;
    dataSource = Repository.getInstance();
  }
  
  public SearchPresenter(SearchContract.View view, DataSource dataSource)
  {
    this.view = view;
    this.dataSource = dataSource;
  }
  
  @Override
  public void clearHistory()
  {
    // Fetches a recommended word list via loadTopics and shows it as the hot recommend list. The
    // view is checked when the callback runs, not when the request starts.
    dataSource.loadTopics(new ICallback<SearchRecmdWordsList>()
    {
      @Override
      public void onError(String message)
      {
        if (view != null) {
          view.showHotRecommendList(null);
        }
      }
      
      @Override
      public void onSuccess(SearchRecmdWordsList list)
      {
        if (view != null) {
          view.showHotRecommendList(list);
        }
      }
    });
  }
  
  @Override
  public boolean hasHistory()
  {
    // Forwards the view's back-press answer, or reports false when no view is attached.
    if (view != null) {
      return view.onInterceptBackPressEvent();
    }
    return false;
  }
  
  @Override
  public void loadHistory()
  {
    // Requests a history list through loadBanner and shows the result as the history list.
    dataSource.loadBanner(new ICallback<SearchHistoryList>()
    {
      @Override
      public void onError(String message)
      {
        if (view != null) {
          view.showHistoryList(null);
        }
      }
      
      @Override
      public void onSuccess(SearchHistoryList list)
      {
        if (view != null) {
          view.showHistoryList(list);
        }
      }
    });
  }
  
  @Override
  public void loadHotRecommend()
  {
    // Detaches the view; pending callbacks then drop their results.
    view = null;
  }
  
  @Override
  public void removeHistoryItem(int index)
  {
    // Clears the whole history list in the view, not one item, then passes index to the data
    // source as the current tab. The data source call runs even when no view is attached.
    if (view != null) {
      view.clearHistoryList();
    }
    dataSource.setCurrentTab(index);
  }
}

/*
 * Fetches search suggestions for a keyword from the data source and hands them to the view
 * together with that keyword, passing null as the list on error. Requests are not guarded, so
 * overlapping keywords each get their own callback, and returning the keyword ties each result to
 * the text it was requested for. stopSuggestions detaches the view, after which results are
 * dropped.
 */
package com.peldavex.mobile.cibn.search;

import com.peldavex.mobile.cibn.beans.response.SearchSuggestList;
import com.peldavex.mobile.cibn.search.contract.SearchSuggestContract;
import com.peldavex.mobile.cibn.source.DataSource;
import com.peldavex.mobile.cibn.source.ICallback;
import com.peldavex.mobile.cibn.source.Repository;

public class SearchSuggestPresenter
  implements SearchSuggestContract.Presenter
{
  final DataSource dataSource;
  boolean isLoading = false;
  SearchSuggestContract.View view;
  
  public SearchSuggestPresenter(SearchSuggestContract.View view)
  {
    this.view = view;
    dataSource = Repository.getInstance();
  }
  
  public SearchSuggestPresenter(SearchSuggestContract.View view, DataSource dataSource)
  {
    this.view = view;
    this.dataSource = dataSource;
  }
  
  @Override
  public void clearSuggestions()
  {
    if (view != null) {
      view.clearSearchSuggestList();
    }
  }
  
  @Override
  public void loadSuggestions(final String keyword)
  {
    // keyword is final so both callbacks can return it with the list.
    dataSource.loadByKey(keyword, new ICallback<SearchSuggestList>()
    {
      @Override
      public void onError(String message)
      {
        isLoading = false;
        if (view != null) {
          view.showSearchSuggestList(null, keyword);
        }
      }
      
      @Override
      public void onSuccess(SearchSuggestList list)
      {
        isLoading = false;
        if (view != null) {
          view.showSearchSuggestList(list, keyword);
        }
      }
    });
  }
  
  @Override
  public void stopSuggestions()
  {
    // Detaches the view; clearSuggestions and any pending callback then skip it.
    isLoading = false;
    view = null;
  }
}

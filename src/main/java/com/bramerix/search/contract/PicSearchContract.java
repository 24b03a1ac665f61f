/*
 * Pairs the presenter and view interfaces of the search page: the view asks the presenter for the
 * history and hot lists or for deletion, and gets results back through showHistoryList,
 * showHotRecommendList and clearHistoryList.
 */
package com.bramerix.search.contract;

import com.bramerix.search.entity.PicSearchHistoryResponse;
import com.bramerix.search.entity.PicSearchHotRecommendResponse;

public class PicSearchContract {
	
	public interface Presenter {
		
		void getSearchHistoryList();

		void getHotRecommendList();

		void deleteSearchHistory(int resId);

		void death();
		
		boolean interceptBackPressEvent();
	}

	public interface View {

		void setPresenter(Presenter presenter);

		void showHistoryList(PicSearchHistoryResponse result);

		void showHotRecommendList(PicSearchHotRecommendResponse result);

		void clearHistoryList();

		boolean onInterceptBackPressEvent();
	}
}

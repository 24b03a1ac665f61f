/*
 * Defines the presenter and view interfaces of the search-results page: the presenter loads pages
 * of results for a keyword, and the view renders them or shows an empty page or a no-network page.
 */
package com.bramerix.search.contract;

import com.bramerix.search.entity.PicSearchResultResponse;

public class PicSearchResultContract {

	public interface Presenter {
		int getSearchResultTotalSize();
		void getSearchResultList(String keyword, int page, boolean isShowHeader);
		void getPictureSearchResultList(String keyword, int page);
		void death();
	}
	
	public interface View {
		void onSearch(String key);
		void setPresenter(Presenter presenter);
		void showSearchResultList(PicSearchResultResponse result, String keyWord);
		void showPicSearchResultList(PicSearchResultResponse result, String keyWord);
		void clearList();
		void showEmptyPage(String content);
		void noNetPage();
	}
}

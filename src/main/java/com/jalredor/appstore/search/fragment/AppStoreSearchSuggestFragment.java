/*
 * Shows live search suggestions for the keyword passed in the fragment's "keyword" argument. On
 * view creation it asks the presenter for suggestions, and the presenter answers through
 * showSuggestions or hideSuggestions. Those calls refill the shared suggestList that the inner
 * adapter reads, then refresh the ListView. Hiding the fragment empties the list, and showing it
 * again reloads suggestions for the same argument keyword. Tapping a row forwards the chosen name
 * to the hosting activity's query listener.
 */
package com.jalredor.appstore.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.search.AppStoreSearchSuggestListResponse;
import com.jalredor.appstore.search.AppStoreSearchSuggestPresenter;
import com.jalredor.appstore.search.contract.AppStoreSearchSuggestContract;
import com.jalredor.appstore.utils.TextStyleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索时的联想fragment
 */
public class AppStoreSearchSuggestFragment extends Fragment implements AdapterView.OnItemClickListener , AppStoreSearchSuggestContract.View {

    private ListView listView;
    private SearchSuggestAdapter adapter;
    /**
     * Backing store shared by the adapter and the presenter callbacks. It is created in
     * onViewCreated, so onHiddenChanged and the show/hide callbacks need that to have run first.
     */
    private List<AppStoreSearchSuggestListResponse.SearchSuggestInfoBean> suggestList;
    /**
     * Left package-visible so it can be injected through setPresenter before the view exists.
     * Otherwise onViewCreated creates a default one.
     */
    AppStoreSearchSuggestContract.Presenter presenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aN, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments() must be non-null and should carry the keyword, because this fragment has
        // no other source for it.
        String keyword = getArguments().getString("keyword");
        suggestList = new ArrayList<>();
        initView(view);
        // Keeps an injected presenter instead of replacing it. Example: setPresenter(p) before
        // onViewCreated means p receives loadSuggestions(keyword).
        if(presenter == null) {
            presenter = new AppStoreSearchSuggestPresenter(this);
        }
        presenter.loadSuggestions(keyword);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Clearing on hide stops stale rows from flashing when the fragment is shown for a new
        // keyword.
        if(hidden) {
            suggestList.clear();
            adapter.notifyDataSetChanged();
        }else{
            // Reloads with the argument keyword, not any text typed since, so callers must update
            // the arguments to change it.
            String keyword = getArguments().getString("keyword");
            presenter.loadSuggestions(keyword);
        }
    }

    private void initView(View v) {

        listView = (ListView) v.findViewById(R.id.hN);
        adapter = new SearchSuggestAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void setPresenter(AppStoreSearchSuggestContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSuggestions(AppStoreSearchSuggestListResponse response, String keyword) {
        suggestList.clear();
        // A null response leaves the list empty, and the adapter keeps its previous highlight
        // keyword.
        if(response != null) {
            suggestList.addAll(response.suggestList);
            adapter.setKeyword(keyword);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideSuggestions() {
        suggestList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the enclosing fragment's suggestList directly, so every change to that list must be
     * followed by notifyDataSetChanged.
     */
    private class SearchSuggestAdapter extends BaseAdapter {

        /**
         * Default highlight term until showSuggestions sets one.
         */
        String keyword = "";
        public void setKeyword(String keyword){
            this.keyword = keyword;
        }

        @Override
        public int getCount() {
            return suggestList.size();
        }

        @Override
        public Object getItem(int position) {
            return suggestList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates a row and its holder only when no recycled view is offered, and otherwise
            // reuses the cached TextView from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.aS, null);
                vh = new ViewHolder();
                vh.tv = (TextView) convertView.findViewById(R.id.rI);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Each row shows the suggestion name with the current keyword passed to TextStyleUtils
            // for highlighting.
            vh.tv.setText(TextStyleUtils.highlightPurple(suggestList.get(position).name, keyword));
            return convertView;
        }

        class ViewHolder {
            TextView tv;
        }
    }

    /**
     * The hosting activity must implement SearchView.OnQueryTextListener, or this cast throws
     * ClassCastException. The submit call runs first, then the change call with the tapped
     * suggestion's name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((SearchView.OnQueryTextListener)getActivity()).onQueryTextSubmit("1");
        ((SearchView.OnQueryTextListener)getActivity()).onQueryTextChange(suggestList.get(position).name);
    }
}

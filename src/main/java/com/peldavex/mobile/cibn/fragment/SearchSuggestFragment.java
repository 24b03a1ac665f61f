/*
 * Shows search suggestions for the keyword passed in the fragment arguments. Suggestions are
 * requested through the presenter when the view is created and again each time the fragment is
 * shown, and they are cleared when it is hidden. The presenter answers through
 * showSearchSuggestList. That method fills suggestBeanList, which the inner adapter reads
 * directly, and drops any answer whose keyword is no longer current. A tapped row is forwarded to
 * the hosting activity, which must implement SearchView.OnQueryTextListener.
 */
package com.peldavex.mobile.cibn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.SearchSuggestList;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.search.SearchSuggestPresenter;
import com.peldavex.mobile.cibn.search.contract.SearchSuggestContract;
import com.peldavex.mobile.cibn.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchSuggestContract.View {

    /**
     * The keyword the list currently belongs to. Responses are checked against it, and rows
     * highlight it, so it must be updated before suggestions for a new keyword are loaded.
     */
    private String keyword = "";
    private ListView lv_search_suggest;
    private Context pContext;
    private SearchSuggestAdapter adapter;
    /**
     * The one list backing the adapter. Every change to it is followed by notifyDataSetChanged so
     * the ListView never reads a size that no longer matches.
     */
    private List<SearchSuggestList.SearchSuggestInfoBean> suggestBeanList = new ArrayList<>();
    SearchSuggestContract.Presenter presenter;

    @Override
    protected int generateContentViewID() {
        return R.layout.dU;
    }

    @Override
    protected void request() {
        // The presenter is created once and reused, both here and in onHiddenChanged.
        if (presenter == null) {
            presenter = new SearchSuggestPresenter(this);
        }
        presenter.loadSuggestions(keyword);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init must run before request, because init reads the keyword from the arguments and
        // request sends it.
        init(view);
        request();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the adapter can inflate rows without calling getActivity.
        pContext = context;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            // Resetting to empty means any response that arrives while hidden fails the keyword
            // match in showSearchSuggestList and shows nothing.
            keyword = "";
            clearSearchSuggestList();
        } else {
            keyword = getArguments().getString("keyword");
            // The fragment can be unhidden before onViewCreated has created the presenter; in that
            // case only the keyword is stored.
            if (presenter != null)
                presenter.loadSuggestions(keyword);
        }
    }

    private void init(View v) {
        keyword = getArguments().getString("keyword");
        adapter = new SearchSuggestAdapter();
        lv_search_suggest = (ListView) v.findViewById(R.id.sD);
        lv_search_suggest.setAdapter(adapter);
        lv_search_suggest.setOnItemClickListener(this);
    }

    @Override
    public void setPresenter(SearchSuggestContract.Presenter presenter) {

    }

    @Override
    public void showSearchSuggestList(SearchSuggestList list, String keyword) {
        suggestBeanList.clear();
        // Guards against stale answers. For example, the user types "ab" and then "abc", and the
        // answer for "ab" arrives last. "ab" does not equal "abc", so the empty view is shown
        // instead of the old rows.
        if (list == null || !keyword.equals(this.keyword)) {//没数据了，就什么都别展示
            showEmpty();
        } else {
            stopLoading();
            suggestBeanList.addAll(list.suggestList);
        }
        // Runs in both branches, because the list was cleared either way.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearSearchSuggestList() {
        suggestBeanList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * The activity is first sent a submit with "0" and then a text change carrying the tapped
     * suggestion's name, in that order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((SearchView.OnQueryTextListener) getActivity()).onQueryTextSubmit("0");
        ((SearchView.OnQueryTextListener) getActivity()).onQueryTextChange(suggestBeanList.get(position).name);
    }

    private class SearchSuggestAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return suggestBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return suggestBeanList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // A row's id is simply its position.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycles rows: a new row is inflated only when no old view is passed in, and its
            // TextView is cached in the tag to avoid repeated findViewById calls.
            ViewHolder holder = null;
            if (view == null) {
                view = View.inflate(pContext, R.layout.iQ, null);
                holder = new ViewHolder();
                holder.suggestText = (TextView) view.findViewById(R.id.Mk);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Reads the fragment's current keyword, so rows redraw with the new highlight after
            // the next notifyDataSetChanged.
            holder.suggestText.setText(StringUtil.highlightWithDefaultColor(suggestBeanList.get(i).name, keyword));
            return view;
        }

        class ViewHolder {
            TextView suggestText;
        }

    }

}

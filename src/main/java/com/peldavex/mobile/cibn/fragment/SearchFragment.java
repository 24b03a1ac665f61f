/*
 * Shows the search entry screen: a row of past-search chips and a ranked list of hot keywords,
 * both filled by a search presenter. request() creates the presenter once, asks it to load history
 * and then calls clearHistory(). The presenter answers through showHistoryList, clearHistoryList
 * and showHotRecommendList. Those callbacks use views bound in onViewCreated, which in turn uses
 * the context saved in onAttach, so they must not run before onViewCreated. Tapping a chip or a
 * hot keyword hands the keyword to the attached context, cast to SearchView.OnQueryTextListener:
 * it first submits "0", then changes the query text to the keyword.
 */
package com.peldavex.mobile.cibn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.beans.response.SearchHistoryInfoBean;
import com.peldavex.mobile.cibn.beans.response.SearchHistoryList;
import com.peldavex.mobile.cibn.beans.response.SearchRecmdWordsList;
import com.peldavex.mobile.cibn.custom.FlowLayout;
import com.peldavex.mobile.cibn.fragment.impl.BaseFragment;
import com.peldavex.mobile.cibn.search.SearchPresenter;
import com.peldavex.mobile.cibn.search.contract.SearchContract;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入搜索界面
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        SearchContract.View {

    /**
     * Holds one inflated chip per history entry; it is rebuilt from scratch on every
     * showHistoryList call with a non-null history.
     */
    private FlowLayout flow_layout;
    /**
     * History section; hidden when the presenter passes a null history or clears it.
     */
    private LinearLayout rl_search_history;
    /**
     * Clear-all control; its clicks reach onClick, which calls removeHistoryItem on the presenter
     * with 0.
     */
    private LinearLayout search_clear_all_history_container;
    /**
     * Hot-keyword section, shown for any non-null keyword list and hidden for null.
     */
    private LinearLayout rl_search_recmd_words;
    private ListView lv_hot_search_recommend_list;
    /**
     * Backs the hot-keyword ListView; a keyword's position in it is the rank drawn in its row.
     */
    HotSearchRecommendAdapter hotSearchRecommendAdapter;
    /**
     * Context saved in onAttach; used for inflating and, on taps, cast to
     * SearchView.OnQueryTextListener, so the host must implement that interface.
     */
    Context pContent;
    /**
     * Header for the hot keywords, made visible only when the total count is non-zero and never
     * hidden again by this class.
     */
    private LinearLayout hot_search_layout_text;
    /**
     * Callback shape pairing a keyword with whether it came from the history.
     */
    public interface IOnSearchClickListener {
        void onSearch(String keyword, boolean is_from_history);
    }

    /**
     * Created lazily in request(); setPresenter does not assign it.
     */
    SearchContract.Presenter presenter;

    @Override
    protected int generateContentViewID() {
        return R.layout.dS;
    }

    @Override
    protected void request() {
        // Creating the presenter only when it is null keeps one presenter across repeated
        // request() calls.
        if(presenter == null) {
            presenter = new SearchPresenter(this);
        }
        presenter.loadHistory();

        // SearchPresenter loads the hot keywords in clearHistory().
        presenter.clearHistory();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound here, once the layout exists; every show and clear callback depends on
        // these fields.
        initViews(view);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved before onViewCreated, where initViews needs it to build the adapter.
        pContent = context;
    }

    private void initViews(View view) {
        flow_layout = (FlowLayout) view.findViewById(R.id.gy);
        rl_search_history = (LinearLayout) view.findViewById(R.id.BH);
        search_clear_all_history_container = (LinearLayout) view.findViewById(R.id.Dc);
        search_clear_all_history_container.setOnClickListener(this);
        rl_search_recmd_words = (LinearLayout) view.findViewById(R.id.BJ);
        lv_hot_search_recommend_list = (ListView) view.findViewById(R.id.sk);
        lv_hot_search_recommend_list.setOnItemClickListener(this);
        hotSearchRecommendAdapter = new HotSearchRecommendAdapter(pContent);
        lv_hot_search_recommend_list.setAdapter(hotSearchRecommendAdapter);
        hot_search_layout_text = (LinearLayout)view.findViewById(R.id.hW);
    }

    /**
     * Rebuilds the chip row: old chips are removed first so repeated calls do not duplicate
     * entries, then one chip is inflated per entry in list order. The list must be non-null
     * because its size is read directly.
     */
    private void addFlowLayoutChildren(List<SearchHistoryInfoBean> searchHistoryList) {
        flow_layout.removeAllViews();
        int size = searchHistoryList.size();
        for (int i = 0; i < size; i++) {
            LinearLayout item_view = (LinearLayout) LayoutInflater.from(pContent).
                    inflate(R.layout.iN, null, false);
            TextView history_item = (TextView) item_view.findViewById(R.id.Ln);
            // Caps each chip at 12 ems on a single line and cuts long keywords with an ellipsis at
            // the end.
            history_item.setMaxEms(12);
            history_item.setSingleLine();
            history_item.setEllipsize(TextUtils.TruncateAt.END);
            history_item.setText(searchHistoryList.get(i).keywords);
            // Copied into a final local so the click listener captures this entry's keyword
            // instead of reading the list later.
            final String keywords = searchHistoryList.get(i).keywords;
            // A tap submits the fixed string "0" and then sets the query text to this chip's
            // keyword, both through the host context.
            history_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((android.widget.SearchView.OnQueryTextListener) pContent).onQueryTextSubmit("0");
                    ((android.widget.SearchView.OnQueryTextListener) pContent).onQueryTextChange(keywords);
                }
            });
            history_item.setTag(searchHistoryList.get(i).id);
            flow_layout.addView(item_view);
        }
    }

    private void clearFlowLayout() {
        flow_layout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        // Only the clear-all container is handled; clicks on any other id have no effect.
        switch (v.getId()) {
            case R.id.Dc:
                presenter.removeHistoryItem(0);
                break;

        }
    }

    /**
     * Ignores the passed presenter; the field is only assigned in request().
     */
    @Override
    public void setPresenter(SearchContract.Presenter presenter) {

    }

    @Override
    public void showHistoryList(SearchHistoryList historyList) {
        // A null history hides the section but leaves old chips in the layout; only
        // clearHistoryList also removes them.
        if (historyList != null) {
            rl_search_history.setVisibility(View.VISIBLE);
            addFlowLayoutChildren(historyList.searchHistoryList);

        } else {
            rl_search_history.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearHistoryList() {
        rl_search_history.setVisibility(View.GONE);
        clearFlowLayout();
    }

    @Override
    public void showHotRecommendList(SearchRecmdWordsList recmdWordsList) {
        if (recmdWordsList != null) {
            // The header becomes visible only for a non-zero total; once visible, it stays visible
            // even if a later list reports zero.
            if (recmdWordsList.getTotalCount() != 0) {
                hot_search_layout_text.setVisibility(View.VISIBLE);
            }
            // Any non-null list ends the loading state, even an empty one; a null list shows the
            // empty state instead.
            stopLoading();
            rl_search_recmd_words.setVisibility(View.VISIBLE);
            hotSearchRecommendAdapter.setKeywords(recmdWordsList.getHotKeywordsList());
            hotSearchRecommendAdapter.notifyDataSetChanged();
        } else {
            rl_search_recmd_words.setVisibility(View.GONE);
            showEmpty();
        }
    }

    @Override
    public boolean onInterceptBackPressEvent() {
        return false;
    }

    /**
     * Same hand-off as a history chip: submit "0", then set the query text to the hot keyword
     * found at the tapped row position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((android.widget.SearchView.OnQueryTextListener) pContent).onQueryTextSubmit("0");
        ((android.widget.SearchView.OnQueryTextListener) pContent).onQueryTextChange(hotSearchRecommendAdapter.getKeyword(position));
    }

    /**
     * Adapter over hot keywords in which the row position doubles as the rank.
     */
    class HotSearchRecommendAdapter extends BaseAdapter {


        private List<String> keywords = new ArrayList<>();
        private Context context;

        public HotSearchRecommendAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given entries into the adapter's own list, replacing the old ones, and
         * refreshes; a null argument would throw in addAll.
         */
        public void setKeywords(List<String> keywords) {
            this.keywords.clear();
            this.keywords.addAll(keywords);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return keywords.size();
        }

        /**
         * Throws for any position outside 0 to getCount() - 1.
         */
        public String getKeyword(int position) {
            return keywords.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getKeyword(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id because a keyword carries no id of its own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row inflates its layout and caches both text views in a holder; a recycled row
            // takes the holder back from its tag.
            ViewHolder viewHolder = null;

            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fj, null);
                viewHolder = new ViewHolder();
                viewHolder.rankView = (TextView) convertView.findViewById(R.id.Jq);
                viewHolder.keywordView = (TextView) convertView.findViewById(R.id.Jr);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The top three ranks get their own backgrounds and no text; from the fourth row on, a
            // shared background shows the 1-based rank, so position 3 shows "4". Each branch sets
            // both background and text, so a recycled row never keeps old values.
            if(position == 0){
                viewHolder.rankView.setBackgroundResource(R.drawable.ic);
                viewHolder.rankView.setText("");
            }else if(position == 1){
                viewHolder.rankView.setBackgroundResource(R.drawable.ie);
                viewHolder.rankView.setText("");
            }else if(position == 2){
                viewHolder.rankView.setBackgroundResource(R.drawable.id);
                viewHolder.rankView.setText("");
            }else{
                viewHolder.rankView.setBackgroundResource(R.drawable.ib);
                viewHolder.rankView.setText((position + 1) + "");
            }
            viewHolder.keywordView.setText(keywords.get(position));

            return convertView;
        }
    }

    /**
     * Caches a row's rank and keyword views so getView skips repeated lookups.
     */
    static class ViewHolder {
        TextView rankView;
        TextView keywordView;
    }
}

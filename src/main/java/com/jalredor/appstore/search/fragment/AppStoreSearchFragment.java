/*
 * Shows the search start page, with a flow of past search keywords above a ranked list of hot
 * keywords, and sends a tapped keyword to the host activity as a query. Once the view is created,
 * a presenter is created unless one was already set through setPresenter, and it loads hot words
 * and history; results come back through showHotWords and showSearchHistory. A LoadingView over
 * the hot word area shows loading, dismissed and empty states, and its retry reloads both lists.
 * The clear button opens a confirmation dialog whose confirm asks the presenter to clear history,
 * and onDestroy releases the presenter and closes that dialog.
 */
package com.jalredor.appstore.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.bean.search.AppStoreSearchHistoryListResponse;
import com.jalredor.appstore.bean.search.AppStoreSearchRecmdWordsList;
import com.jalredor.appstore.search.AppStoreSearchPresenter;
import com.jalredor.appstore.search.contract.AppStoreSearchContract;
import com.jalredor.appstore.view.DeleteSearchHistoryDialog;
import com.peldavex.mobile.cibn.custom.FlowLayout;
import com.peldavex.mobile.cibn.common.view.loading.LoadingState;
import com.peldavex.mobile.cibn.common.view.loading.LoadingView;
import com.peldavex.mobile.cibn.common.view.loading.OnRetryListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：应用商店的搜索页，用于显示搜索历史和热门搜索词汇
 */

public class AppStoreSearchFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,AppStoreSearchContract.View {
    private FlowLayout historyFlowLayout;
    private LinearLayout historyLayout;
    private LinearLayout clearButton;
    private LinearLayout recommendLayout;
    private ListView hotWordsList;
    HotSearchRecommendAdapter hotAdapter;
    /**
     * Set either by setPresenter before the view is created or lazily in onViewCreated, and called
     * by click and retry handlers, so it must be non-null by the time the view exists.
     */
    AppStoreSearchContract.Presenter presenter;
    /**
     * Holds the most recent confirmation dialog so that dismissDialogIfShowing and onDestroy can
     * close it.
     */
    DeleteSearchHistoryDialog deleteDialog;
    private LoadingView loadingView;
    /**
     * Captured in onAttach, which runs before onViewCreated, so initViews and item inflation can
     * use it. Keyword taps cast it to SearchView.OnQueryTextListener, so the host activity must
     * implement that interface or a ClassCastException follows.
     */
    Context context;

    private FrameLayout loadingContainer;
    private LinearLayout hotWordsLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.aL, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // An already injected presenter is kept; only a missing one is replaced by a new
        // AppStoreSearchPresenter bound to this view.
        if (presenter == null) {
            presenter = new AppStoreSearchPresenter(this);
        }
        // Both loads start as soon as the views exist; the presenter answers through showHotWords
        // and showSearchHistory.
        presenter.loadHotWords();
        presenter.loadSearchHistory();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void initViews(View view) {
        historyFlowLayout = (FlowLayout) view.findViewById(R.id.aK);
        historyLayout = (LinearLayout) view.findViewById(R.id.aO);
        clearButton = (LinearLayout) view.findViewById(R.id.aR);
        recommendLayout = (LinearLayout) view.findViewById(R.id.aQ);
        hotWordsList = (ListView) view.findViewById(R.id.aL);
        loadingContainer = (FrameLayout) view.findViewById(R.id.dD);
        historyLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        hotWordsList.setOnItemClickListener(this);
        // The adapter starts with an empty keyword list, so the list shows no rows until
        // showHotWords supplies data.
        hotAdapter = new HotSearchRecommendAdapter(context);
        hotWordsList.setAdapter(hotAdapter);
        // This layout id comes from a different library's R class, so the lookup may return null;
        // showHotWords checks for that before using it.
        hotWordsLayout = (LinearLayout) view.findViewById(com.peldavex.mobile.cibn.R.id.Hp);
        initLoadingView(loadingContainer);
    }

    private void initLoadingView(FrameLayout container) {
        loadingView = new LoadingView(context);
        // On retry the loading state is shown first and then both hot words and history are
        // requested again, exactly as on first creation.
        loadingView.attachTo(container).setOnRetryListener(new OnRetryListener() {
            @Override
            public void onRetry() {
                // 点击界面即自动加载，无其他处理
                showLoading();
                presenter.loadHotWords();
                presenter.loadSearchHistory();
            }
        }).initView();
    }

    /**
     * 展示搜索历史的内容
     */
    private void showHistoryItems(List<AppStoreSearchHistoryListResponse.AppStoreSearchHistoryInfoBean> list) {
        // Old items are removed first, so each call fully replaces the displayed history rather
        // than adding to it.
        historyFlowLayout.removeAllViews();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.aR, null, false);
            TextView textView = (TextView) itemLayout.findViewById(R.id.ba);
            // Keeps each history chip to one line of at most 12 ems, cutting longer keywords with
            // an ending ellipsis.
            textView.setMaxEms(12);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);//字数超过长度显示...
            // Copied into a final local so the click listener keeps this item's keyword after the
            // loop moves on.
            final String keyword = list.get(i).getKeywords();
            int id = list.get(i).getId();
            textView.setText(keyword);
            // A tap first calls the host's onQueryTextSubmit with "1" and then onQueryTextChange
            // with this keyword, in that order.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SearchView.OnQueryTextListener)context).onQueryTextSubmit("1");
                    ((SearchView.OnQueryTextListener)context).onQueryTextChange(keyword);
                }
            });
            // The history entry's id is stored as the TextView tag; nothing in this file reads it
            // back.
            textView.setTag(id);
            historyFlowLayout.addView(itemLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks on the history layout also arrive here but are ignored; only the clear button
        // acts, asking for confirmation before history is cleared with type 0.
        if (v.getId() == R.id.aR) {
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // Each call builds a new dialog and overwrites the stored reference.
        deleteDialog = new DeleteSearchHistoryDialog(context)
                .setOnConfirmListener(new DeleteSearchHistoryDialog.OnConfirmListener() {
                    @Override
                    public void onClickConfirm() {
                        // Only confirming clears anything, and it always clears with type 0;
                        // cancelling leaves history untouched.
                        presenter.clearSearchHistory(0);
                    }
                })
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both checks allow for destruction before a presenter was created or before any dialog
        // was opened.
        if (presenter != null) {
            presenter.release();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(AppStoreSearchContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSearchHistory(AppStoreSearchHistoryListResponse response) {
        // A null response hides the whole history section; a non-null one shows it and rebuilds
        // the chips from its list, which must then be non-null.
        if (response != null) {
            historyLayout.setVisibility(View.VISIBLE);
            showHistoryItems(response.getSearchHistoryList());
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideSearchHistory() {
        historyLayout.setVisibility(View.GONE);
    }

    @Override
    public void showHotWords(AppStoreSearchRecmdWordsList list) {
        if (list != null) {
            // The hot words section is only ever made visible here and never hidden, so a zero
            // total count leaves whatever visibility it already had.
            if (list.getTotalCount() != 0 && hotWordsLayout != null) {
                hotWordsLayout.setVisibility(View.VISIBLE);
            }

            // With data, the loading overlay goes and the recommend area appears; with null, the
            // overlay switches to its empty state, whose retry reloads both lists.
            hideLoading();
            recommendLayout.setVisibility(View.VISIBLE);
            // setKeywords copies the list with clear and addAll, so the list passed in must be
            // non-null; later changes to it do not reach the adapter.
            hotAdapter.setKeywords(list.getHotKeywordsList());
            hotAdapter.notifyDataSetChanged();
        } else {
            showEmpty();
            recommendLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 如果弹框正在展示则关闭
     */
    @Override
    public boolean dismissDialogIfShowing() {
        // Returns true only when an open dialog was actually dismissed, so a caller can tell
        // whether this call consumed the action; false when no dialog exists or it is already
        // hidden.
        boolean isDismiss = false;
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            isDismiss = true;
        }
        return isDismiss;
    }

    /**
     * A hot word tap goes to the host the same way as a history tap: submit with "1", then a text
     * change with the keyword at this row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((SearchView.OnQueryTextListener)context).onQueryTextSubmit("1");
        ((SearchView.OnQueryTextListener)context).onQueryTextChange(hotAdapter.getKeyword(position));
    }

    /**
     * Caches a row's two TextViews in the row's tag so recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView rankView;
        TextView keywordView;
    }

    class HotSearchRecommendAdapter extends BaseAdapter {
        private Context context;
        private List<String> keywords = new ArrayList<>();

        public HotSearchRecommendAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies into the adapter's own list, so the rows always reflect the latest call only.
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

        @Override
        public Object getItem(int position) {
            return getKeyword(position);
        }

        public String getKeyword(int position) {
            return keywords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and given a holder only when there is no convertView; a
            // recycled row reuses the holder in its tag.
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                view = View.inflate(context, R.layout.aP, null);
                holder = new ViewHolder();
                holder.rankView = (TextView) view.findViewById(R.id.aY);
                holder.keywordView = (TextView) view.findViewById(R.id.aZ);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The top three rows each get their own background and no text, and every later row
            // shows its 1-based rank; for example position 3 shows "4" and position 9 shows "10".
            // Every branch sets both background and text, so a recycled row never keeps a stale
            // rank.
            if (position == 0) {
                holder.rankView.setBackgroundResource(R.drawable.be);
                holder.rankView.setText("");
            } else if (position == 1) {
                holder.rankView.setBackgroundResource(R.drawable.bg);
                holder.rankView.setText("");
            } else if (position == 2) {
                holder.rankView.setBackgroundResource(R.drawable.bf);
                holder.rankView.setText("");
            } else {
                holder.rankView.setBackgroundResource(R.drawable.bd);
                holder.rankView.setText(position + 1 + "");
            }
            holder.keywordView.setText(keywords.get(position));

            return view;
        }
    }

    /**
     * These three helpers do nothing until initLoadingView has created the loading view.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_DISMISS);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_LOADING);
        }
    }

    public void showEmpty() {
        if (loadingView != null) {
            loadingView.setState(LoadingState.STATE_EMPTY);
        }
    }

}

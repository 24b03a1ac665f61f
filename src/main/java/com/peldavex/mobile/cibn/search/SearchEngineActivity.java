/*
 * Runs a search screen whose single text field drives five fragments kept in fragmentMap and shown
 * inside the R.id.gs container: a start page, one suggestion fragment for each search index 0, 1
 * and 2, and a result page. Typing goes through afterTextChanged, updateSearchPage and
 * switchSearchFragments: empty text shows the start page, and other text shows the suggestion
 * fragment for searchIndex. Submitting from the keyboard, from the right button or from a default
 * text in the intent goes through onQueryTextChange to showResultPage, which shows the result page
 * and reports a statistics event. searchIndex and ignoreTextChange are shared by both paths, and
 * every transaction uses commitNow so later isAdded checks see its effect.
 */
package com.peldavex.mobile.cibn.search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.common.swipeback.SwipeBackListener;
import com.peldavex.mobile.cibn.common.view.BaseTopBarActivity;
import com.peldavex.mobile.cibn.search.fragment.SearchContainerFragment;
import com.peldavex.mobile.cibn.search.fragment.SearchResultContainerFragment;
import com.peldavex.mobile.cibn.statistics.StatisticsHelperDfsj;
import com.peldavex.mobile.cibn.statistics.StatisticsInfo;
import com.peldavex.mobile.cibn.util.InputMethodManagerUtils;

import java.util.HashMap;

public class SearchEngineActivity extends BaseTopBarActivity
        implements TextWatcher, SearchView.OnQueryTextListener, TextView.OnEditorActionListener, SwipeBackListener {
    @BindView(R.id.fK)
    EditText et_search_content;
    @BindView(R.id.Mj)
    TextView tv_search_right;
    @BindView(R.id.rv)
    LinearLayout ll_search_content_delete_container;
    private InputMethodManager inputMethodManager;
    /**
     * Raised by onQueryTextChange before it writes the field. Without it, that write would send
     * the submitted text down the typing path and replace the result page with the suggestion
     * fragment.
     */
    private boolean ignoreTextChange = false;
    /**
     * Keyed by the fully qualified class names in SearchFragmentContract, which are also used as
     * fragment tags; any other key yields null.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<>();
    /**
     * Chooses the suggestion fragment: 0, 1 or 2. Any other value makes updateSearchPage and
     * showResultPage do nothing. It stays -1 until onCreate reads the intent.
     */
    private int searchIndex = -1;
    private String defaultSearchText = "";
    private int showSearchTypeController = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // getExtras returns null when the launching intent has no extras, so callers must always
        // supply some. For a missing key, getInt yields 0 and getString yields null, and a null
        // text is treated as empty below.
        searchIndex = getIntent().getExtras().getInt("default_search_index");
        defaultSearchText = getIntent().getExtras().getString("default_search_text_string");
        showSearchTypeController = getIntent().getExtras().getInt("is_show_search_type_controller");
        // Order matters here. Fragments must be in fragmentMap before setupInitialState shows one.
        // The text watcher must be attached before a default search writes the field, or
        // ignoreTextChange would stay raised and swallow the user's first edit.
        initListeners();
        initFragments();
        setupInitialState();
        setOnEnableSwipeBack(true);
    }

    @Override
    public int generateContentLayoutId() {
        return R.layout.iM;
    }

    private void initListeners() {
        et_search_content.setOnEditorActionListener(this);
        et_search_content.addTextChangedListener(this);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * The three suggestion fragments are built by class name through Fragment.instantiate, while
     * the start and result pages are constructed directly with this activity. None of them is
     * added to the container here.
     */
    private void initFragments() {
        fragmentMap.put(SearchFragmentContract.suggestFragmentName, createFragment(SearchFragmentContract.suggestFragmentName));
        fragmentMap.put(SearchFragmentContract.appStoreSuggestFragmentName, createFragment(SearchFragmentContract.appStoreSuggestFragmentName));
        fragmentMap.put(SearchFragmentContract.picSuggestFragmentName, createFragment(SearchFragmentContract.picSuggestFragmentName));
        SearchContainerFragment fragment = new SearchContainerFragment(this);
        fragmentMap.put(SearchFragmentContract.containerFragmentName, fragment);
        SearchResultContainerFragment resultContainerFragment = new SearchResultContainerFragment(this);
        fragmentMap.put(SearchFragmentContract.resultContainerFragmentName, resultContainerFragment);
    }

    private void setupInitialState() {
        // The start page is added first with the intent's index. With a default text the search
        // runs at once. Otherwise the keyboard is raised after 500 ms, and only if it is not
        // already showing, because showSoftInput toggles and would hide a visible keyboard.
        showFragmentWithIndex(SearchFragmentContract.containerFragmentName, searchIndex);
        if (!TextUtils.isEmpty(defaultSearchText)) {
            startSearch(defaultSearchText);
        } else {
            et_search_content.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!InputMethodManagerUtils.isSoftInputShowing(SearchEngineActivity.this)) {
                        showSoftInput();
                    }
                }
            }, 500);
        }
    }

    /**
     * Exceptions from the input method service are swallowed, so they do not reach the caller.
     */
    private void hideSoftInput() {
        try {
            inputMethodManager.hideSoftInputFromWindow(et_search_content.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    /**
     * toggleSoftInput flips the keyboard state rather than forcing it open, so callers check
     * visibility first.
     */
    final void showSoftInput() {
        try {
            inputMethodManager.toggleSoftInput(0, 2);
        } catch (Exception e) {

        }
    }

    /**
     * Focus is switched off while the field is filled from code and is restored on the next
     * message-loop turn via post. onQueryTextSubmit only parses searchIndex back from its own
     * string form, so the value is unchanged. It must still run before onQueryTextChange, because
     * showResultPage reads searchIndex.
     */
    private void startSearch(String defaultSearchText) {
        et_search_content.setFocusable(false);
        et_search_content.setFocusableInTouchMode(false);
        onQueryTextSubmit("" + searchIndex);
        onQueryTextChange(defaultSearchText);
        et_search_content.post(new Runnable() {
            @Override
            public void run() {
                et_search_content.setFocusable(true);
                et_search_content.setFocusableInTouchMode(true);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is trimmed, so whitespace-only text counts as empty: the right button then gets
        // the label that onClickSearchRight treats as finish, and the delete icon is hidden. Any
        // other text gives the search label and shows the icon, so the label itself is the state
        // the click handler reads.
        if (TextUtils.isEmpty(et_search_content.getText().toString().trim())) {
            tv_search_right.setText("取消");
            ll_search_content_delete_container.setVisibility(View.INVISIBLE);
        } else {
            tv_search_right.setText("搜索");
            ll_search_content_delete_container.setVisibility(View.VISIBLE);
        }
        // Text set by onQueryTextChange is skipped once
        if (ignoreTextChange) {
            ignoreTextChange = false;
        } else {
            updateSearchPage(et_search_content.getText().toString().trim());
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // Only the search action is handled, and it returns true even when the field is blank, so
        // a blank submit is consumed and does nothing. Other actions return false.
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                if (!TextUtils.isEmpty(et_search_content.getText().toString().trim())) {
                    hideSoftInput();
                    // The check trims but the untrimmed text is passed on. For "  tv " the field
                    // keeps its spaces, and the result page receives "  tv " as its keyword.
                    onQueryTextChange(et_search_content.getText().toString());
                }
                result = true;
                break;
        }
        return result;
    }

    @OnClick(R.id.ru)
    public void onClickSearchBack() {
        finish();
    }

    @OnClick(R.id.Mj)
    public void onClickSearchRight() {
        // Dispatches on the label last written by afterTextChanged; a label that matches neither
        // string does nothing.
        if (tv_search_right.getText().toString().equals("取消")) {
            finish();
        } else if (tv_search_right.getText().toString().equals("搜索")) {
            hideSoftInput();
            onQueryTextChange(et_search_content.getText().toString());
        }
    }

    @OnClick(R.id.rv)
    public void onDeleteSearchContent() {
        // Clearing the text fires afterTextChanged with ignoreTextChange unset, which sends the
        // empty keyword to switchSearchFragments and brings back the start page.
        ll_search_content_delete_container.setVisibility(View.INVISIBLE);
        et_search_content.setText("");
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query must be a decimal integer string, or parseInt throws NumberFormatException.
        searchIndex = Integer.parseInt(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // setSelection puts the cursor after the last character. Empty text only clears the field
        // and leaves the current page as it is.
        ignoreTextChange = true;
        et_search_content.setText(newText);
        et_search_content.setSelection(newText.length());
        if (!TextUtils.isEmpty(et_search_content.getText().toString())) {
            hideSoftInput();
            showResultPage(et_search_content.getText().toString());
        }
        return false;
    }

    private void showResultPage(String keyword) {
        // Each index pairs the start page and the result page with its own suggestion fragment;
        // for searchIndex 1 it is appStoreSuggestFragmentName that gets hidden. Any other value
        // shows nothing and reports no event.
        if (searchIndex == 0) {
            showResultFragment(keyword, searchIndex, SearchFragmentContract.containerFragmentName, SearchFragmentContract.suggestFragmentName, SearchFragmentContract.resultContainerFragmentName);
        } else if (searchIndex == 1) {
            showResultFragment(keyword, searchIndex, SearchFragmentContract.containerFragmentName, SearchFragmentContract.appStoreSuggestFragmentName, SearchFragmentContract.resultContainerFragmentName);
        } else if (searchIndex == 2) {
            showResultFragment(keyword, searchIndex, SearchFragmentContract.containerFragmentName, SearchFragmentContract.picSuggestFragmentName, SearchFragmentContract.resultContainerFragmentName);
        }
    }

    /**
     * Uses the same index mapping as showResultPage, but for typed text.
     */
    private void updateSearchPage(String keyword) {
        if (searchIndex == 0) {
            switchSearchFragments(keyword, searchIndex, SearchFragmentContract.containerFragmentName, SearchFragmentContract.suggestFragmentName, SearchFragmentContract.resultContainerFragmentName);
        } else if (searchIndex == 1) {
            switchSearchFragments(keyword, searchIndex, SearchFragmentContract.containerFragmentName, SearchFragmentContract.appStoreSuggestFragmentName, SearchFragmentContract.resultContainerFragmentName);
        } else if (searchIndex == 2) {
            switchSearchFragments(keyword, searchIndex, SearchFragmentContract.containerFragmentName, SearchFragmentContract.picSuggestFragmentName, SearchFragmentContract.resultContainerFragmentName);
        }
    }

    private void showResultFragment(String keyword, int index, String containerFragmentName, String suggestFragmentName, String resultContainerFragmentName) {
        // Each hide and the show are separate synchronous commits. Every call reports the keyword
        // to the statistics helper, so submitting the same keyword twice reports it twice.
        hideFragment(containerFragmentName);
        hideFragment(suggestFragmentName);
        showFragmentWithArgs(resultContainerFragmentName, keyword, index);
        StatisticsHelperDfsj.getInstance().reportEventWithIdAndOptionalName(StatisticsInfo.homepageHomeResultSearch, keyword);
    }

    private void switchSearchFragments(String keyword, int index, String containerFragmentName, String suggestFragmentName, String resultContainerFragmentName) {
        // An empty keyword returns to the start page with the current index. Otherwise the start
        // and result pages are hidden and the suggestion fragment gets the new keyword. If it was
        // already added, it is hidden and then shown again in two commits, so it passes through a
        // hidden state on each keystroke.
        if (TextUtils.isEmpty(keyword)) {
            hideFragment(suggestFragmentName);
            hideFragment(resultContainerFragmentName);
            showFragmentWithIndex(containerFragmentName, index);
        } else {
            hideFragment(containerFragmentName);
            hideFragment(resultContainerFragmentName);
            if (getFragment(suggestFragmentName).isAdded()) {
                hideFragment(suggestFragmentName);
            }
            showFragmentWithArgs(suggestFragmentName, keyword, index);
        }
    }

    @Override
    public String topBarTitleContent() {
        // Returns null, so no title text is supplied to the base top bar.
        return null;
    }

    @Override
    public void setSwipeEnabled(boolean enabled) {
        setEnableSwipe(enabled);
    }

    private Fragment createFragment(String name) {
        return Fragment.instantiate(this, name);
    }

    /**
     * Returns null for any name that initFragments did not put in, and every caller dereferences
     * the result, so only SearchFragmentContract names may be passed.
     */
    private Fragment getFragment(String name) {
        return fragmentMap.get(name);
    }

    /**
     * A fragment that is not yet added is left alone; commitNow applies the hide before returning.
     */
    private void hideFragment(String tag) {
        if (getFragment(tag).isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(getFragment(tag));
            transaction.commitNow();
        }
    }

    private void showFragment(String tag) {
        showFragmentWithKeyword(tag, null);
    }

    /**
     * A null or empty keyword leaves the arguments untouched. An added fragment is expected to
     * hold the bundle from its first show, and that bundle is edited in place; a fragment not yet
     * added gets a fresh bundle before add, under the class name as tag.
     */
    private void showFragmentWithKeyword(String tag, String keyWord) {
        if (!TextUtils.isEmpty(keyWord)) {
            if (getFragment(tag).isAdded()) {
                getFragment(tag).getArguments().putString("keyword", keyWord);
            } else {
                Bundle arg = new Bundle();
                arg.putString("keyword", keyWord);
                getFragment(tag).setArguments(arg);
            }

        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getFragment(tag).isAdded()) {
            transaction.show(getFragment(tag));
        } else {
            transaction.add(R.id.gs, getFragment(tag), tag);
        }
        transaction.commitNow();
    }

    /**
     * Uses the same add-or-show pattern but writes only the index, so a keyword already in the
     * bundle is kept.
     */
    private void showFragmentWithIndex(String tag, int index) {
        if (getFragment(tag).isAdded()) {
            getFragment(tag).getArguments().putInt("index", index);
        } else {
            Bundle arg = new Bundle();
            arg.putInt("index", index);
            getFragment(tag).setArguments(arg);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getFragment(tag).isAdded()) {
            transaction.show(getFragment(tag));
        } else {
            transaction.add(R.id.gs, getFragment(tag), tag);
        }
        transaction.commitNow();
    }

    /**
     * Writes both index and keyword, overwriting the values from any earlier show, then shows or
     * adds the fragment in one synchronous commit.
     */
    private void showFragmentWithArgs(String tag, String keyword, int index) {
        if (getFragment(tag).isAdded()) {
            Bundle args = getFragment(tag).getArguments();
            args.putInt("index", index);
            args.putString("keyword", keyword);
        } else {
            Bundle arg = new Bundle();
            arg.putInt("index", index);
            arg.putString("keyword", keyword);
            getFragment(tag).setArguments(arg);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (getFragment(tag).isAdded()) {
            transaction.show(getFragment(tag));
        } else {
            transaction.add(R.id.gs, getFragment(tag), tag);
        }
        transaction.commitNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard through the field's window token after the base class has torn down.
        hideSoftInput();
    }

    /**
     * These class names serve as the Fragment.instantiate arguments for the three suggestion
     * entries and as map keys and transaction tags for all five.
     */
    public interface SearchFragmentContract {
        String suggestFragmentName = "com.peldavex.mobile.cibn.fragment.SearchSuggestFragment";
        String appStoreSuggestFragmentName = "com.jalredor.appstore.search.fragment.AppStoreSearchSuggestFragment";
        String picSuggestFragmentName = "com.bramerix.search.fragment.PicSearchSuggestFragment";
        String containerFragmentName = "com.peldavex.mobile.cibn.search.fragment.SearchContainerFragment";
        String resultContainerFragmentName = "com.peldavex.mobile.cibn.search.fragment.SearchResultContainerFragment";
    }
}

/*
 * Hosts the app search screen: a text box plus three fragments that share one container, each
 * driven by its own presenter. Typing non-blank text hides the search (home) fragment and shows
 * the suggestion fragment. Blank text brings the home fragment back. Submitting a query shows the
 * result fragment and loads page 0. The suggestion and result fragments are added lazily on first
 * use with the keyword in their arguments; after that they are only shown or hidden and reloaded
 * through their presenters. ignoreTextChange lets one programmatic text change skip the fragment
 * switching.
 */
package com.jalredor.appstore.search;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.jalredor.appstore.R;
import com.jalredor.appstore.search.contract.AppStoreSearchContract;
import com.jalredor.appstore.search.contract.AppStoreSearchResultContract;
import com.jalredor.appstore.search.contract.AppStoreSearchSuggestContract;
import com.jalredor.appstore.search.fragment.AppStoreSearchFragment;
import com.jalredor.appstore.search.fragment.AppStoreSearchResultFragment;
import com.jalredor.appstore.search.fragment.AppStoreSearchSuggestFragment;

/**
 * 应用搜索页
 */
public class AppStoreSearchActivity extends FragmentActivity implements TextWatcher, View.OnClickListener, SearchView.OnQueryTextListener, TextView.OnEditorActionListener {

    AppStoreSearchContract.Presenter searchPresenter;
    AppStoreSearchSuggestContract.Presenter suggestPresenter;
    AppStoreSearchResultContract.Presenter resultPresenter;

    private RelativeLayout backLayout;
    private RelativeLayout clearLayout;
    private EditText searchInput;
    private View dividerView;
    private AppStoreSearchFragment searchFragment;
    private AppStoreSearchResultFragment resultFragment;
    private AppStoreSearchSuggestFragment suggestFragment;
    private InputMethodManager inputMethodManager;
    /**
     * Set by onQueryTextChange and consumed by the next afterTextChanged, which then only updates
     * the clear button.
     */
    private boolean ignoreTextChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstore_activity_search);
        initViews();
        initFragments();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Presenters are built after initFragments so each constructor can call setPresenter on an
        // existing fragment instance.
        searchPresenter = new AppStoreSearchPresenter(searchFragment);
        suggestPresenter = new AppStoreSearchSuggestPresenter(suggestFragment);
        resultPresenter = new AppStoreOnSearchResultPresenter(resultFragment);
    }

    private void initViews() {
        backLayout = (RelativeLayout) findViewById(R.id.search_back);
        clearLayout = (RelativeLayout) findViewById(R.id.search_clear);
        searchInput = (EditText) findViewById(R.id.search_input);
        dividerView = findViewById(R.id.search_divider);

        backLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
    }

    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag reuses instances the fragment manager restored after
        // recreation instead of adding duplicates.
        searchFragment = (AppStoreSearchFragment) fragmentManager.findFragmentByTag("searchFragment");
        suggestFragment = (AppStoreSearchSuggestFragment) fragmentManager.findFragmentByTag("searchSuggestFragment");
        resultFragment = (AppStoreSearchResultFragment) fragmentManager.findFragmentByTag("searchResultFragment");
        if (searchFragment == null) {
            searchFragment = new AppStoreSearchFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.search_fragment_container, searchFragment, "searchFragment");
            transaction.commit();
        }

        // The suggestion and result fragments are only created here; they are added to the
        // container later, on the first input or submit.
        if (suggestFragment == null) {
            suggestFragment = new AppStoreSearchSuggestFragment();
        }
        if (resultFragment == null) {
            resultFragment = new AppStoreSearchResultFragment();
        }
    }

    private void hideKeyboard() {
        // Any exception from the input method manager is swallowed, so hiding the keyboard never
        // interrupts the flow.
        try {
            inputMethodManager.hideSoftInputFromWindow(
                    searchInput.getWindowToken(), 0);
        } catch (Exception ignored) {
        }
    }

    private void showKeyboard() {
        try {
            inputMethodManager.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_back) {
            finish();
        } else if (id != R.id.search_box && id == R.id.search_clear) {
            searchInput.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Not used
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The clear button is updated on every change, including ignored ones; whitespace-only
        // text counts as empty.
        if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
            clearLayout.setVisibility(View.GONE);
        } else {
            clearLayout.setVisibility(View.VISIBLE);
        }

        // The flag is reset here, so only a single change is skipped per onQueryTextChange call.
        if (ignoreTextChange) {
            ignoreTextChange = false;
        } else {
            dividerView.setVisibility(View.GONE);
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Blank input switches back to the search fragment, hiding whichever of the others
            // were added.
            if (searchInput.getText().toString().trim().equals("")) {
                if (suggestFragment != null && suggestFragment.isAdded()) {
                    suggestPresenter.clearSuggestions();
                    transaction.hide(suggestFragment);
                }
                if (resultFragment != null && resultFragment.isAdded()) {
                    transaction.hide(resultFragment);
                }
                transaction.show(searchFragment);
                transaction.commit();
            } else {
                transaction.hide(searchFragment);
                if (resultFragment != null && resultFragment.isAdded()) {
                    transaction.hide(resultFragment);
                }
                // An already added fragment is shown and reloaded through its presenter; on first
                // use the keyword travels in the arguments instead, and no presenter call is made.
                if (suggestFragment.isAdded()) {
                    transaction.show(suggestFragment);
                    transaction.commit();
                    suggestPresenter.loadSuggestions(searchInput.getText().toString());
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("keyword", searchInput.getText().toString());
                    suggestFragment.setArguments(bundle);
                    transaction.add(R.id.search_fragment_container, suggestFragment, "searchSuggestFragment");
                    transaction.commit();
                }
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Not used
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search action is consumed (true) even when the text is blank, in which case nothing
        // is submitted.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!searchInput.getText().toString().trim().equals("")) {
                hideKeyboard();
                onQueryTextSubmit(searchInput.getText().toString());
            }
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchPresenter != null) {
            searchPresenter.release();
        }
        if (suggestPresenter != null) {
            suggestPresenter.release();
        }
        if (resultPresenter != null) {
            resultPresenter.release();
        }
    }

    @Override
    public void onBackPressed() {
        // If the home view dismissed a showing dialog, the back press stops there and the activity
        // stays open.
        if (searchPresenter.hasSearchHistory()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        dividerView.setVisibility(View.VISIBLE);
        // setText fires afterTextChanged synchronously; with the flag still set, that pass only
        // resets the flag and keeps the suggestion list from reappearing over the results.
        if (ignoreTextChange) {
            searchInput.setText(query);
            searchInput.setSelection(query.length());
        }
        hideKeyboard();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(searchFragment);
        if (suggestFragment != null && suggestFragment.isAdded()) {
            transaction.hide(suggestFragment);
        }
        // Same lazy pattern as suggestions: a reused result fragment reloads page 0 with reset
        // true, while a new one receives the query in its arguments.
        if (resultFragment.isAdded()) {
            transaction.show(resultFragment);
            transaction.commit();
            resultPresenter.loadSearchResults(query, 0, true);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", query);
            resultFragment.setArguments(bundle);
            transaction.add(R.id.search_fragment_container, resultFragment, "searchResultFragment");
            transaction.commit();
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        ignoreTextChange = true;
        return false;
    }
}

/*
 * Runs a search screen where one container swaps among three fragments: a home fragment, a
 * suggestion fragment while the user types, and a result fragment after a search. Text edits
 * arrive in afterTextChanged, which shows the home fragment for blank input and otherwise a fresh
 * suggestion fragment carrying the current text. A search starts either from the keyboard's search
 * action or from the home fragment's onSearch callback, which hides the other fragments and adds a
 * fresh result fragment for the keyword. suppressNextTextChange lets onSearch put a keyword into
 * the field without that edit flipping the screen back to suggestions.
 */
package com.peldavex.mobile.cibn.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavex.mobile.cibn.R;
import com.peldavex.mobile.cibn.fragment.SearchFragment;
import com.peldavex.mobile.cibn.fragment.SearchResultFragment;
import com.peldavex.mobile.cibn.fragment.SearchSuggestFragment;

public class SearchActivity extends FragmentActivity implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        SearchFragment.IOnSearchClickListener {
    private EditText keywordInput;
    private SearchFragment searchFragment;//搜索信息
    private SearchSuggestFragment searchSuggestFragment;//搜索框改变后的界面切换
    private SearchResultFragment searchResultFragment;//搜索结果界面
    private RelativeLayout searchBar;
    private InputMethodManager inputMethodManager;
    /**
     * Set just before a programmatic setText so afterTextChanged skips exactly the one change that
     * call causes.
     */
    private boolean suppressNextTextChange = false;
    /**
     * Visible only while results are shown; any user edit hides it again.
     */
    private View resultContainerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iL);
        initViews();
        // The home fragment is added once here. The suggestion and result fragments are added
        // lazily into the same container, switched with hide/show and replaced for a new keyword.
        addSearchFragment();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        searchBar = (RelativeLayout) findViewById(R.id.BE);
        keywordInput = (EditText) findViewById(R.id.fK);
        resultContainerView = findViewById(R.id.Dk);
        searchBar.setOnClickListener(this);
        keywordInput.setOnEditorActionListener(this);
        keywordInput.addTextChangedListener(this);
    }

    private void addSearchFragment() {
        searchFragment = new SearchFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added once under the tag "searchFragment"; later it is only hidden and shown, never
        // removed.
        transaction.add(R.id.gs, searchFragment, "searchFragment");
        transaction.commit();
    }

    private void hideKeyboard() {
        try {
            // Failures while hiding the keyboard are ignored so they cannot interrupt a search.
            inputMethodManager.hideSoftInputFromWindow(keywordInput.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    private void showKeyboard() {
        try {
            inputMethodManager.showSoftInput(keywordInput, InputMethodManager.SHOW_FORCED);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the search bar is handled, and it closes the screen.
        switch (v.getId()) {
            //取消搜索
            case R.id.BE:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSearch(String keyword, boolean fillInput) {
        resultContainerView.setVisibility(View.VISIBLE);
        // When the keyword comes from the home fragment it is copied into the field with the
        // cursor at the end; the flag stops that copy from opening suggestions.
        if (fillInput) {
            suppressNextTextChange = true;
            keywordInput.setText(keyword);
            keywordInput.setSelection(keyword.length());
        }

        hideKeyboard();
        // Created on the first search only; later searches reach the removal branch below.
        if (searchResultFragment == null) {
            searchResultFragment = new SearchResultFragment();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(searchFragment);
        if (searchSuggestFragment != null && searchSuggestFragment.isAdded()) {
            transaction.hide(searchSuggestFragment);
        }
        // The keyword argument is set when the fragment is added. Later searches replace the
        // existing result fragment with a new one that carries the new keyword.
        if (searchResultFragment.isAdded()) {
            transaction.remove(searchResultFragment);
            searchResultFragment = new SearchResultFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        searchResultFragment.setArguments(bundle);
        transaction.add(R.id.gs, searchResultFragment, "searchResultFragment");
        transaction.commit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (suppressNextTextChange) {
            suppressNextTextChange = false;
            return;
        }
        resultContainerView.setVisibility(View.GONE);
        // Blank or whitespace-only input returns to the home fragment.
        if (keywordInput.getText().toString().trim().equals("")) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (searchSuggestFragment != null && searchSuggestFragment.isAdded()) {
                transaction.hide(searchSuggestFragment);
            }
            if (searchResultFragment != null && searchResultFragment.isAdded()) {
                transaction.hide(searchResultFragment);
            }
            transaction.show(searchFragment);
            transaction.commit();
        } else {
            // Created on the first non-blank edit; afterwards each edit replaces it with a new
            // instance.
            if (searchSuggestFragment == null) {
                searchSuggestFragment = new SearchSuggestFragment();
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(searchFragment);
            if (searchResultFragment != null && searchResultFragment.isAdded()) {
                transaction.hide(searchResultFragment);
            }
            // The suggestion fragment receives the keyword as an argument when it is added; an
            // existing one is replaced by a new one carrying the current text.
            if (searchSuggestFragment.isAdded()) {
                transaction.remove(searchSuggestFragment);
                searchSuggestFragment = new SearchSuggestFragment();
            }
            Bundle bundle = new Bundle();
            // The untrimmed text is passed on, so leading or trailing spaces reach the suggestion
            // fragment.
            bundle.putString("keyword", keywordInput.getText().toString());
            searchSuggestFragment.setArguments(bundle);
            transaction.add(R.id.gs, searchSuggestFragment, "searchSuggestFragment");
            transaction.commit();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // A search action on blank text is still consumed but does nothing; other actions return
        // false so default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!keywordInput.getText().toString().trim().equals("")) {
                hideKeyboard();
                // false because the keyword is already in the field and must not be written back.
                onSearch(keywordInput.getText().toString(), false);
            }
            return true;
        }
        return false;
    }
}

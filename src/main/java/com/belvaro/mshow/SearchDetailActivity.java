/*
 * Shows the search term as the screen title and places a SearchFragment built from the same term
 * in content_search.
 */
package com.belvaro.mshow;

import android.widget.TextView;

import com.belvaro.mshow.base.BaseActivity;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.fragment.SearchFragment;

/**
 * Shows the titles found for the SEARCH_KEY extra.
 */
public class SearchDetailActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
        // The key is null when the intent carries no SEARCH_KEY, and that null goes to both the
        // title and the fragment.
        String key = getIntent().getStringExtra(Constants.SEARCH_KEY);
        ((TextView) findViewById(R.id.tvTitle)).setText(key);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_search, SearchFragment.newInstance(key)).commit();
    }

    @Override
    public void cancelRequest() {
    }
}

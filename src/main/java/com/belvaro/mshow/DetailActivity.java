/*
 * Opens the details screen for a title. start copies the title's fields into intent extras under
 * Constants names. loadData, which BaseActivity.onCreate runs after the layout is set, passes all
 * the extras on as the details fragment's arguments.
 */
package com.belvaro.mshow;

import android.content.Context;
import android.content.Intent;

import com.belvaro.mshow.base.BaseActivity;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.fragment.DetailFragmentMobile;
import com.belvaro.mshow.model.Movies;

/**
 * Hosts DetailFragmentMobile, with this screen's extras as its arguments.
 */
public class DetailActivity extends BaseActivity {

    /** Opens the details screen of the title. */
    public static void start(Context context, Movies movies) {
        // The fields put here are what DetailFragmentMobile later receives through its arguments.
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra(Constants.MOVIE_ID, movies.getId());
        intent.putExtra(Constants.MOVIE_TYPE, movies.getType());
        intent.putExtra(Constants.MOVIE_TITLE, movies.getTitle());
        intent.putExtra(Constants.MOVIE_YEAR, movies.getYear());
        intent.putExtra(Constants.MOVIE_OVERVIEW, movies.getOverview());
        intent.putExtra(Constants.MOVIE_THUMB, movies.getThumb());
        intent.putExtra(Constants.MOVIE_COVER, movies.getCover());
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initView() {
    }

    @Override
    public void loadData() {
        DetailFragmentMobile fragment = DetailFragmentMobile.newInstance();
        // Without extras the fragment keeps the arguments newInstance gave it;
        // fragment.getArguments() must not be null here.
        if (getIntent().getExtras() != null) {
            fragment.getArguments().putAll(getIntent().getExtras());
        }
        // replace leaves only this fragment in detail_container.
        getSupportFragmentManager().beginTransaction().replace(R.id.detail_container, fragment).commit();
    }

    @Override
    public void cancelRequest() {
    }
}

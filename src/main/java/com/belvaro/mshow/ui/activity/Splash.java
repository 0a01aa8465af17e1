/*
 * Launcher screen whose three buttons each open another screen; the latest instance to run
 * initView is kept in a static field for getInstance.
 */
package com.belvaro.mshow.ui.activity;

import android.content.Intent;
import android.view.View;

import com.belvaro.mshow.R;
import com.belvaro.mshow.RecentActivity;
import com.belvaro.mshow.SearchActivity;
import com.belvaro.mshow.WatchListActivity;
import com.belvaro.mshow.base.BaseActivity;

/**
 * The launcher: offers History, Search and Watchlist.
 */
public class Splash extends BaseActivity {
    private static Splash instance;

    /**
     * Returns null until some Splash has run initView.
     */
    public static Splash getInstance() {
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        instance = this;
    }

    @Override
    public void loadData() {
        open(R.id.btnHistory, RecentActivity.class);
        open(R.id.btnSearch, SearchActivity.class);
        open(R.id.btnWatchlist, WatchListActivity.class);
    }

    /**
     * Wires one button to start the given activity from this screen.
     */
    private void open(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Splash.this, screen));
            }
        });
    }

    @Override
    public void cancelRequest() {
    }
}

package com.belvaro.mshow.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Sets the screen's layout, then looks up its views and loads its data; requests are cancelled
 * when the screen is destroyed.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected RequestManager requestManager;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void loadData();

    public abstract void cancelRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        requestManager = Glide.with(this);
        initView();
        loadData();
    }

    @Override
    protected void onDestroy() {
        cancelRequest();
        super.onDestroy();
    }
}

/*
 * Gives fragments a fixed order of steps. onCreateView inflates getLayoutId, creates the Glide
 * RequestManager, then calls loadView and loadData. onDestroyView calls cancelRequest. The class
 * also keeps the Context from onAttach for subclasses and opens DetailActivity for a tapped title.
 */
package com.belvaro.mshow.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvaro.mshow.DetailActivity;
import com.belvaro.mshow.model.Movies;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Inflates the fragment's layout, hands it to loadView, then loads the data; requests are
 * cancelled when the view goes.
 */
public abstract class BaseFragment extends Fragment {
    protected RequestManager requestManager;
    private Context mContext;

    public abstract int getLayoutId();

    public abstract void loadView(View view);

    public abstract void loadData();

    public abstract void cancelRequest();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getmContext returns null until the first attach.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container; the fragment manager adds the returned view.
        View view = inflater.inflate(getLayoutId(), container, false);
        // Created before loadView and loadData so both can use it.
        requestManager = Glide.with(this);
        loadView(view);
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        super.onDestroyView();
    }

    public Context getmContext() {
        return mContext;
    }

    /** Opens the details screen of the title. */
    public void handClickMovies(Movies movies) {
        DetailActivity.start(getmContext(), movies);
    }
}

/*
 * Shows title search results in a list fed by one adapter over the movies field, so the screen
 * changes by clearing or filling that list and then notifying the adapter. Every text change in
 * the field runs search, which cancels the request in flight and empties the list. For a non-blank
 * query it then subscribes to a movie search off the main thread and adds the parsed rows on the
 * main thread. loadData either feeds a given key through the hidden field or focuses the field,
 * and the focus listener keeps showKeyboard in step for callers outside.
 */
package com.belvaro.mshow.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.belvaro.mshow.R;
import com.belvaro.mshow.base.BaseFragment;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.model.Movies;
import com.belvaro.mshow.network.TraktMovieApi;
import com.belvaro.mshow.utils.JsonUtils;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A search field over the list of titles that match what is typed; a tap opens the title's
 * details. Given a SEARCH_KEY argument, it shows that search's titles without the field.
 */
public class SearchFragment extends BaseFragment {
    private EditText edtSearch;
    private ListView lvSearch;
    /**
     * True while the search field has focus; the focus listener and setShowKeyboard both write it,
     * so it can be set from outside without any focus change.
     */
    private boolean showKeyboard;
    /**
     * Final so the adapter built in loadView keeps backing the same list; search clears and
     * refills it in place.
     */
    private final ArrayList<Movies> movies = new ArrayList<>();
    private ArrayAdapter<Movies> adapter;
    /**
     * The search subscription in flight, if any, kept so that a newer query or cancelRequest can
     * dispose it.
     */
    private Disposable request;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    public static SearchFragment newInstance(String key) {
        SearchFragment fragment = new SearchFragment();
        Bundle args = new Bundle();
        args.putString(Constants.SEARCH_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search;
    }

    @Override
    public void loadView(View view) {
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        lvSearch = (ListView) view.findViewById(R.id.lvSearch);
        // ArrayAdapter labels each row with the item's toString, which for Movies is the title
        // followed by its year.
        adapter = new ArrayAdapter<>(getmContext(), R.layout.item_list, movies);
        lvSearch.setAdapter(adapter);
        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the movies list directly, as the adapter shows that list in the
                // same order.
                handClickMovies(movies.get(position));
            }
        });
        edtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                showKeyboard = hasFocus;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke starts a fresh search; trimming makes a
                // field holding only spaces count as empty.
                search(s.toString().trim());
            }
        });
    }

    @Override
    public void loadData() {
        String key = getArguments() == null ? null : getArguments().getString(Constants.SEARCH_KEY);
        if (key != null) {
            // setText below fires the text watcher added in loadView, so the hidden field still
            // drives the search: a key of "alien" shows that query's results. This needs loadView
            // to have run first.
            edtSearch.setVisibility(View.GONE);
            edtSearch.setText(key);
        } else {
            // focus (and the keyboard) go to the field once it is on screen
            edtSearch.post(new Runnable() {
                @Override
                public void run() {
                    edtSearch.requestFocus();
                }
            });
        }
    }

    private void search(String query) {
        // Disposing first stops a slower reply to an older query from adding its rows after the
        // list was cleared for the newer one.
        cancelRequest();
        movies.clear();
        adapter.notifyDataSetChanged();
        // An empty or blank query ends here, with the list already emptied and no request made.
        if (TextUtils.isEmpty(query)) {
            return;
        }
        request = TraktMovieApi.searchMovies(getmContext(), query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        // Runs on the main thread because observeOn moves it there, which the
                        // adapter requires.
                        movies.addAll(JsonUtils.parseListMovie(jsonElement, 0));
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public EditText getEdtSearch() {
        return edtSearch;
    }

    /** Moves the focus from the field to the list's first row. */
    public void requestFocusListview() {
        lvSearch.requestFocus();
        lvSearch.setSelection(0);
    }

    public boolean isShowKeyboard() {
        return showKeyboard;
    }

    public void setShowKeyboard(boolean showKeyboard) {
        this.showKeyboard = showKeyboard;
    }

    @Override
    public void cancelRequest() {
        if (request != null) {
            request.dispose();
        }
    }
}

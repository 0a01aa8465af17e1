/*
 * Loads the signed-in user's watchlist for the current type into a list shared with the adapter,
 * and loads it again whenever the type changes. loadWatchList cancels the prior request, empties
 * the list and reads the token from TinDB. If a token is stored, it subscribes to the watchlist
 * call off the main thread and builds a Movies row from each item on the main thread. sortData
 * reorders the loaded rows in place, alternating direction on each call.
 */
package com.belvaro.mshow.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belvaro.mshow.R;
import com.belvaro.mshow.base.BaseFragment;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.model.Movies;
import com.belvaro.mshow.network.TraktMovieApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The Trakt watchlist of one type (0 movies, 1 TV shows), for the stored token; a tap opens the
 * title's details.
 */
public class WatchListFragment extends BaseFragment {
    /**
     * Stays 0 when no arguments were given, so movies are shown by default.
     */
    private int mType;
    /**
     * Direction of the next sortData call; a reload does not reset it, so the alternation carries
     * on across types.
     */
    private boolean sortAscending = true;
    private ListView lvList;
    private final ArrayList<Movies> movies = new ArrayList<>();
    private ArrayAdapter<Movies> adapter;
    private Disposable request;

    public static WatchListFragment newInstance() {
        return new WatchListFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void loadView(View view) {
        lvList = (ListView) view.findViewById(R.id.lvList);
        adapter = new ArrayAdapter<>(getmContext(), R.layout.item_list, movies);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handClickMovies(movies.get(position));
            }
        });
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            // getInt yields 0 when the key is absent.
            mType = getArguments().getInt(Constants.MOVIE_TYPE);
        }
        loadWatchList();
    }

    private void loadWatchList() {
        cancelRequest();
        movies.clear();
        // Clearing before the token check means a missing login also leaves an empty list behind
        // the toast.
        adapter.notifyDataSetChanged();
        String token = new TinDB(getmContext()).getString(Constants.TOKEN_TRAKT);
        if (TextUtils.isEmpty(token)) {
            Toast.makeText(getmContext(), "Please login Trakt.tv", Toast.LENGTH_SHORT).show();
            return;
        }
        // The singular form names each item's member and the plural forms the URL path: with mType
        // 1 the call asks for "shows" and reads item.show.
        final String key = mType == 0 ? "movie" : "show";
        request = TraktMovieApi.getWatchList(key + "s", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) {
                        for (JsonElement item : jsonElement.getAsJsonArray()) {
                            JsonObject title = item.getAsJsonObject().getAsJsonObject(key);
                            Movies movie = new Movies();
                            // Of the ids object only the tmdb value is kept, along with the title
                            // and year.
                            movie.setId(title.getAsJsonObject("ids").get("tmdb").getAsLong());
                            movie.setTitle(title.get("title").getAsString());
                            movie.setYear(title.get("year").getAsString());
                            // Each row takes the type it was fetched for, not anything in the
                            // reply.
                            movie.setType(mType);
                            movies.add(movie);
                        }
                        // One notify after the whole array is added, rather than one per row.
                        adapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                    }
                });
    }

    public int getmType() {
        return mType;
    }

    public void changeType(int type) {
        mType = type;
        // Reloads from the network: the list is emptied at once and refilled when the reply
        // arrives.
        loadWatchList();
    }

    /** Orders the list by title, A to Z, then Z to A on the next call, and so on. */
    public void sortData() {
        Comparator<Movies> byTitle = new Comparator<Movies>() {
            @Override
            public int compare(Movies first, Movies second) {
                // Case is ignored, so "alien" and "Alien" compare equal, and "beta" sorts after
                // "Alpha" on an ascending pass.
                return first.getTitle().compareToIgnoreCase(second.getTitle());
            }
        };
        // reverseOrder flips the same comparator for the descending pass; Collections.sort is
        // stable, so equal titles keep their order.
        Collections.sort(movies, sortAscending ? byTitle : Collections.reverseOrder(byTitle));
        sortAscending = !sortAscending;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void cancelRequest() {
        if (request != null) {
            request.dispose();
        }
    }
}

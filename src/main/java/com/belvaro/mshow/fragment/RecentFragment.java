/*
 * Lists recent titles from DatabaseHelper in a multi-choice ListView. showRecent reloads the
 * shared list and clears the marks whenever the type changes or rows are deleted. removeSelect and
 * deleteRecent act on the marks the ListView keeps.
 */
package com.belvaro.mshow.fragment;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvaro.mshow.R;
import com.belvaro.mshow.RecentActivity;
import com.belvaro.mshow.base.BaseFragment;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.database.DatabaseHelper;
import com.belvaro.mshow.model.Movies;

import java.util.ArrayList;

/**
 * The recent titles of one type (0 movies, 1 TV shows). While RecentActivity is in select mode a
 * tap marks a row; otherwise it opens the title's details.
 */
public class RecentFragment extends BaseFragment {
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int mType;
    private ListView lvList;
    /**
     * The adapter holds this same list, so it is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<Movies> movies = new ArrayList<>();
    private ArrayAdapter<Movies> adapter;

    public static RecentFragment newInstance() {
        return new RecentFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    public void loadView(View view) {
        lvList = (ListView) view.findViewById(R.id.lvList);
        lvList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // ArrayAdapter shows each Movies' toString() and needs item_list to be a TextView.
        adapter = new ArrayAdapter<>(getmContext(), R.layout.item_list, movies);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The host must be a RecentActivity, or this cast throws.
                if (!((RecentActivity) getActivity()).isActiveSelected()) {
                    // In multiple choice mode the tap has already toggled the mark, so it is
                    // undone before the details open.
                    lvList.setItemChecked(position, false);
                    handClickMovies(movies.get(position));
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (getArguments() != null) {
            mType = getArguments().getInt(Constants.MOVIE_TYPE);
        }
        showRecent();
    }

    private void showRecent() {
        movies.clear();
        movies.addAll(new DatabaseHelper(getmContext()).getRecent(mType));
        // Positions change after a reload, so the old marks are dropped.
        lvList.clearChoices();
        adapter.notifyDataSetChanged();
    }

    public int getType() {
        return mType;
    }

    public void changeType(int type) {
        mType = type;
        showRecent();
    }

    /** Clears the marks. */
    public void removeSelect() {
        lvList.clearChoices();
        adapter.notifyDataSetChanged();
    }

    /** Removes the marked rows from the recent table and the list. */
    public void deleteRecent() {
        // Holds the marked positions; get(i) is false for the rest.
        SparseBooleanArray checked = lvList.getCheckedItemPositions();
        DatabaseHelper helper = new DatabaseHelper(getmContext());
        for (int i = movies.size() - 1; i >= 0; i--) {
            if (checked.get(i)) {
                // Deletes every row of the title for this type, episodes included.
                helper.deleteRecent(String.valueOf(movies.get(i).getId()), mType);
            }
        }
        // Reloading also clears the marks.
        showRecent();
    }

    @Override
    public void cancelRequest() {
    }
}

/*
 * Feeds a list of Subtitles to a ListView with one item_subtitle row each, putting the file name
 * in tvNameItem and the language and source in tvLanguageItem.
 */
package com.belvaro.mshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvaro.mshow.R;
import com.belvaro.mshow.model.Subtitles;

import java.util.ArrayList;

/**
 * Subtitle rows: the file's name, its language and its source.
 */
public class SubtitlesAdapter extends BaseAdapter {
    private final ArrayList<Subtitles> subtitles;
    private final LayoutInflater inflater;

    public SubtitlesAdapter(ArrayList<Subtitles> subtitles, Context context) {
        this.subtitles = subtitles;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return subtitles.size();
    }

    @Override
    public Subtitles getItem(int position) {
        return subtitles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the positions, so they change when the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place; only a new row is inflated.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.item_subtitle, parent, false);
        Subtitles subtitle = subtitles.get(position);
        ((TextView) view.findViewById(R.id.tvNameItem)).setText(subtitle.getName());
        ((TextView) view.findViewById(R.id.tvLanguageItem)).setText(subtitle.getCountryName() + " - " + subtitle.getSource());
        return view;
    }
}

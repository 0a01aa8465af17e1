/*
 * Binds Movies to item_movie rows with title, year and poster. Two flags fixed at construction
 * hide the text views or the poster, and a hidden poster also skips the Glide load. A tap passes
 * the row's current position to OnClickItemPos.
 */
package com.belvaro.mshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvaro.mshow.R;
import com.belvaro.mshow.callback.OnClickItemPos;
import com.belvaro.mshow.model.Movies;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

/**
 * Titles, each a poster with its name and year; the settings can hide the text or the poster. A
 * tap reports the title's position.
 */
public class SeeAlsoAdapterMobile extends RecyclerView.Adapter<SeeAlsoAdapterMobile.ViewHolder> {
    /**
     * Both flags are final, so new settings need a new adapter.
     */
    private final boolean hideInfo;
    private final boolean hidePoster;
    private final ArrayList<Movies> movies;
    private final RequestManager requestManager;
    private final OnClickItemPos onClickItemPos;

    public SeeAlsoAdapterMobile(boolean hideInfo, boolean hidePoster, ArrayList<Movies> movies,
                                RequestManager requestManager, OnClickItemPos onClickItemPos) {
        this.hideInfo = hideInfo;
        this.hidePoster = hidePoster;
        this.movies = movies;
        this.requestManager = requestManager;
        this.onClickItemPos = onClickItemPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Movies item = movies.get(position);
        holder.tvName.setText(item.getTitle());
        holder.tvYear.setText(item.getYear());
        // Visibility is set on every bind, and GONE also takes the views' space out of the row.
        holder.tvName.setVisibility(hideInfo ? View.GONE : View.VISIBLE);
        holder.tvYear.setVisibility(hideInfo ? View.GONE : View.VISIBLE);
        holder.imgThumb.setVisibility(hidePoster ? View.GONE : View.VISIBLE);
        // With the poster hidden, no image request is made at all.
        if (!hidePoster) {
            requestManager.load(item.getThumb()).placeholder(R.drawable.place_holder).into(holder.imgThumb);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time so it follows rows that moved; NO_POSITION (-1) for a row being
                // removed is passed on unchecked.
                onClickItemPos.onClickItemPos(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumb;
        final TextView tvName;
        final TextView tvYear;

        ViewHolder(View itemView) {
            super(itemView);
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumbItem);
            tvName = (TextView) itemView.findViewById(R.id.tvNameItem);
            // tvYearItem is needed here but not by SeasonAdapterMobile, which shares the same
            // layout.
            tvYear = (TextView) itemView.findViewById(R.id.tvYearItem);
        }
    }
}

/*
 * Binds the Season list to item_movie rows. Each bind sets the season name and starts a Glide load
 * of the thumbnail through the given RequestManager. It also hooks a click that passes the row's
 * current position to OnClickItemPos.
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
import com.belvaro.mshow.model.Season;
import com.bumptech.glide.RequestManager;

import java.util.ArrayList;

/**
 * The seasons of a show, each a poster and its name; a tap reports the season's position.
 */
public class SeasonAdapterMobile extends RecyclerView.Adapter<SeasonAdapterMobile.ViewHolder> {
    /**
     * The caller's list is kept, not copied, so the caller's changes show once the adapter is
     * notified.
     */
    private final ArrayList<Season> seasons;
    private final RequestManager requestManager;
    private final OnClickItemPos onClickItemPos;

    public SeasonAdapterMobile(ArrayList<Season> seasons, RequestManager requestManager, OnClickItemPos onClickItemPos) {
        this.seasons = seasons;
        this.requestManager = requestManager;
        this.onClickItemPos = onClickItemPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Season season = seasons.get(position);
        holder.tvName.setText(season.getName());
        // The placeholder shows until the image arrives; when the view is rebound, the new load
        // replaces the old one.
        requestManager.load(season.getThumb()).placeholder(R.drawable.place_holder).into(holder.imgThumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time, so it follows rows that moved after binding.
                // It is RecyclerView.NO_POSITION (-1) for a row being removed and is passed on
                // unchecked.
                onClickItemPos.onClickItemPos(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return seasons.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgThumb;
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            // Both ids must be in item_movie, or the lookups give null and binding fails.
            imgThumb = (ImageView) itemView.findViewById(R.id.imgThumbItem);
            tvName = (TextView) itemView.findViewById(R.id.tvNameItem);
        }
    }
}

/*
 * Holds one title's list data and passes it between screens as a Parcelable. The fragments fill it
 * from JSON, show it through toString in ArrayAdapter lists and sort it by title. The parcel
 * constructor and writeToParcel mirror each other field by field.
 */
package com.belvaro.mshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A movie or TV show in a list. type 0 is a movie, 1 a TV show.
 */
public class Movies implements Parcelable {
    /**
     * The title's id in the source it was loaded from; the watchlist screen stores the ids.tmdb
     * value here.
     */
    private long id;
    private String title;
    /**
     * Kept as text, as the watchlist screen reads it with getAsString and it is only shown in
     * labels.
     */
    private String year;
    private String overview;
    private String thumb;
    private String cover;
    private int type;

    public Movies() {
    }

    protected Movies(Parcel in) {
        // Reads in exactly the order writeToParcel writes (id, title, year, overview, thumb,
        // cover, type); a mismatch would shift every later field.
        id = in.readLong();
        title = in.readString();
        year = in.readString();
        overview = in.readString();
        thumb = in.readString();
        cover = in.readString();
        type = in.readInt();
    }

    public static final Creator<Movies> CREATOR = new Creator<Movies>() {
        @Override
        public Movies createFromParcel(Parcel in) {
            return new Movies(in);
        }

        @Override
        public Movies[] newArray(int size) {
            return new Movies[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The list label: the title and its year. */
    @Override
    public String toString() {
        // For title "Alien" and year "1979" this gives "Alien (1979)".
        return title + " (" + year + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(year);
        dest.writeString(overview);
        dest.writeString(thumb);
        dest.writeString(cover);
        dest.writeInt(type);
    }
}

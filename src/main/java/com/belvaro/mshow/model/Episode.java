package com.belvaro.mshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable {
    private long id;
    private int episode_number;
    private int season_number;
    private String name;
    private String overview;
    private String air_date;
    private String still;

    public Episode() {
    }

    protected Episode(Parcel in) {
        id = in.readLong();
        episode_number = in.readInt();
        season_number = in.readInt();
        name = in.readString();
        overview = in.readString();
        air_date = in.readString();
        still = in.readString();
    }

    public static final Creator<Episode> CREATOR = new Creator<Episode>() {
        @Override
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        @Override
        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getEpisode_number() {
        return episode_number;
    }

    public void setEpisode_number(int episode_number) {
        this.episode_number = episode_number;
    }

    public int getSeason_number() {
        return season_number;
    }

    public void setSeason_number(int season_number) {
        this.season_number = season_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOverview() {
        return overview;
    }

    public void setOverview(String overview) {
        this.overview = overview;
    }

    public String getAir_date() {
        return air_date;
    }

    public void setAir_date(String air_date) {
        this.air_date = air_date;
    }

    public String getStill() {
        return still;
    }

    public void setStill(String still) {
        this.still = still;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(episode_number);
        dest.writeInt(season_number);
        dest.writeString(name);
        dest.writeString(overview);
        dest.writeString(air_date);
        dest.writeString(still);
    }
}

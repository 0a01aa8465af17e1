/*
 * Carries one episode number as a Parcelable, so it can travel in a Bundle or Intent; the parcel
 * holds just that one int.
 */
package com.belvaro.mshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Episode implements Parcelable {
    private int episode_number;

    public Episode() {
    }

    protected Episode(Parcel in) {
        // Reads back the single int that writeToParcel writes; the two must change together if
        // fields are added.
        episode_number = in.readInt();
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

    public int getEpisode_number() {
        return episode_number;
    }

    public void setEpisode_number(int episode_number) {
        this.episode_number = episode_number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(episode_number);
    }
}

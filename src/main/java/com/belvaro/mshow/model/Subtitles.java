/*
 * Describes one subtitle found by a search, including the zip address that DownloadSubTask
 * fetches, and passes it between components as a Parcelable. GetOpenSubTask fills every field, the
 * slot index among them. The parcel constructor and writeToParcel carry the five strings in the
 * same order.
 */
package com.belvaro.mshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One subtitle row: a zip to download, the language slot it was fetched for and its source.
 */
public class Subtitles implements Parcelable {
    private String url;
    private String name;
    /**
     * The slot of the search that found this row; GetOpenSubTask sets it from its mPos.
     */
    private int index;
    private String encoding;
    private String source;
    private String countryName;

    public Subtitles() {
    }

    protected Subtitles(Parcel in) {
        // Reads url, name, encoding, source and countryName in writeToParcel's order; swapping two
        // of these lines would mix values of the same type without any error.
        url = in.readString();
        name = in.readString();
        encoding = in.readString();
        source = in.readString();
        countryName = in.readString();
    }

    public static final Creator<Subtitles> CREATOR = new Creator<Subtitles>() {
        @Override
        public Subtitles createFromParcel(Parcel in) {
            return new Subtitles(in);
        }

        @Override
        public Subtitles[] newArray(int size) {
            return new Subtitles[size];
        }
    };

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getEncoding() {
        return encoding;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(encoding);
        dest.writeString(source);
        dest.writeString(countryName);
    }
}

/*
 * Writes and reads nothing, so every Link rebuilt from a parcel is a fresh empty instance; the
 * parcel constructor and writeToParcel must change together if fields are added.
 */
package com.belvaro.mshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A playable link of a title, handed on with the play list.
 */
public class Link implements Parcelable {
    public Link() {
    }

    protected Link(Parcel in) {
    }

    public static final Creator<Link> CREATOR = new Creator<Link>() {
        @Override
        public Link createFromParcel(Parcel in) {
            return new Link(in);
        }

        @Override
        public Link[] newArray(int size) {
            return new Link[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

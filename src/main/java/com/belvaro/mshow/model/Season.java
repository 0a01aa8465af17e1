/*
 * Carries a season's number, name and thumbnail as a Parcelable; the parcel holds the int first
 * and then the two strings.
 */
package com.belvaro.mshow.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Season implements Parcelable {
    private int number;
    private String name;
    private String thumb;

    public Season() {
    }

    protected Season(Parcel in) {
        // The order must match writeToParcel exactly, as a Parcel has no field names: number, then
        // name, then thumb.
        number = in.readInt();
        name = in.readString();
        thumb = in.readString();
    }

    public static final Creator<Season> CREATOR = new Creator<Season>() {
        @Override
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        @Override
        public Season[] newArray(int size) {
            return new Season[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back, so an unset name or thumb comes
        // back as null.
        dest.writeInt(number);
        dest.writeString(name);
        dest.writeString(thumb);
    }
}

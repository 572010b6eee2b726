/*
 * Carries an album's name and featured photo URL, and writes both to a Parcel so an album can
 * travel as an Intent extra.
 */
package com.ixrovia.blackpink.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    private final String name;
    private final String featuredPhotoUrl;

    public Album(String name, String featuredPhotoUrl) {
        this.name = name;
        this.featuredPhotoUrl = featuredPhotoUrl;
    }

    public String getName() {
        return name;
    }

    public String getFeaturedPhotoUrl() {
        return featuredPhotoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(featuredPhotoUrl);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the two reads match the order
            // writeToParcel writes name then featuredPhotoUrl; swapping either side swaps the
            // fields.
            return new Album(in.readString(), in.readString());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}

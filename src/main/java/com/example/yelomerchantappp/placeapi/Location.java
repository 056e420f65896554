/*
 * Coordinate pair built by Gson from a place details reply and passed between screens as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the two doubles in the
 * same order, latitude first. If the orders differ, the coordinates come back swapped.
 */
package com.example.yelomerchantappp.placeapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place's coordinates, handed back to the screen that asked for a place.
 */
public class Location implements Parcelable {
    private double lat;
    private double lng;

    /**
     * No other constructor exists, so instances come only from a Parcel or from deserialization.
     */
    private Location(Parcel in) {
        lat = in.readDouble();
        lng = in.readDouble();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lng);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}

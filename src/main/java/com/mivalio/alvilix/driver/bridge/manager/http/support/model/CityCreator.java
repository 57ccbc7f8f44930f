package com.mivalio.alvilix.driver.bridge.manager.http.support.model;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a City from a parcel that City.writeToParcel wrote. */
public class CityCreator implements Parcelable.Creator<City> {

    @Override
    public City createFromParcel(Parcel in) {
        return new City(in);
    }

    @Override
    public City[] newArray(int size) {
        return new City[size];
    }
}

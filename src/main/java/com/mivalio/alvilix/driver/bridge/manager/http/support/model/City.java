/*
 * A city with a name, id, pinyin and hot flag. Android can write it to a Parcel with writeToParcel
 * and rebuild it through the static CREATOR, and a list of cities sorts by pinyin.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.support.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.alvilix.driver.util.ModelBean;

public class City implements Parcelable, ModelBean, Comparable<City> {

    public String cityName;
    public int cityId;
    public String pinYin;
    public boolean isHotCity;

    public City() {
    }

    /**
     * cityId stays 0 and the city is marked not hot.
     */
    public City(String cityName, String pinYin) {
        this(cityName, pinYin, false);
    }

    public City(String cityName, String pinYin, boolean isHotCity) {
        this.cityName = cityName;
        this.pinYin = pinYin;
        this.isHotCity = isHotCity;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: name, id, pinyin, hot flag. Both must change
     * together.
     */
    public City(Parcel in) {
        cityName = in.readString();
        cityId = in.readInt();
        pinYin = in.readString();
        isHotCity = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeInt(cityId);
        dest.writeString(pinYin);
        // Parcel has no boolean slot here, so the flag goes out as one byte, 1 or 0; the reading
        // constructor treats any non-zero byte as true.
        dest.writeByte((byte) (isHotCity ? 1 : 0));
    }

    public static final Parcelable.Creator<City> CREATOR = new CityCreator();

    @Override
    public int compareTo(City another) {
        // Upper-cases both sides so letter case is ignored, and "beijing" and "Beijing" compare
        // equal; name, id and hot flag play no part, and both pinYin values must be non-null.
        return this.pinYin.toUpperCase().compareTo(another.pinYin.toUpperCase());
    }
}

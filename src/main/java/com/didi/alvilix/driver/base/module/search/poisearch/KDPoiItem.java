package com.didi.alvilix.driver.base.module.search.poisearch;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.didi.alvilix.driver.base.module.map.model.DDLatLng;

/**
 * A searched place, built from an AMap PoiItem or filled from a DiDi poi answer, with the point
 * as DDLatLng. The place pages hand it back to their caller as the extra "ARG_POI_ITEM".
 */
public class KDPoiItem implements Parcelable {

    private String poiId;
    private String title;
    private String snippet;
    private DDLatLng latLonPoint;
    private String cityName;
    private String cityCode;
    private String provinceName;
    private int distance = -1;
    private String typeDes;

    public KDPoiItem() {
    }

    public KDPoiItem(PoiItem poiItem) {
        LatLonPoint point = poiItem.getLatLonPoint();
        if (point != null) {
            this.latLonPoint = new DDLatLng(point.getLatitude(), point.getLongitude());
        }
        this.poiId = poiItem.getPoiId();
        this.title = poiItem.getTitle();
        this.snippet = poiItem.getSnippet();
        this.cityName = poiItem.getCityName();
        this.cityCode = poiItem.getCityCode();
        this.provinceName = poiItem.getProvinceName();
        this.distance = poiItem.getDistance();
        this.typeDes = poiItem.getTypeDes();
    }

    protected KDPoiItem(Parcel in) {
        poiId = in.readString();
        title = in.readString();
        snippet = in.readString();
        latLonPoint = in.readParcelable(DDLatLng.class.getClassLoader());
        cityName = in.readString();
        cityCode = in.readString();
        provinceName = in.readString();
        distance = in.readInt();
        typeDes = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(poiId);
        dest.writeString(title);
        dest.writeString(snippet);
        dest.writeParcelable(latLonPoint, flags);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(provinceName);
        dest.writeInt(distance);
        dest.writeString(typeDes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KDPoiItem> CREATOR = new Creator<KDPoiItem>() {
        @Override
        public KDPoiItem createFromParcel(Parcel in) {
            return new KDPoiItem(in);
        }

        @Override
        public KDPoiItem[] newArray(int size) {
            return new KDPoiItem[size];
        }
    };

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public DDLatLng getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(DDLatLng latLonPoint) {
        this.latLonPoint = latLonPoint;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /** Metres from the search centre, as AMap gave it; -1 when unknown. */
    public int getDistance() {
        return distance;
    }

    public KDPoiItemTypeDetail getTypeDetail() {
        return typeDes == null ? null : new KDPoiItemTypeDetail(typeDes);
    }

    @Override
    public String toString() {
        return "KDPoiItem{" + poiId + ", " + title + ", " + latLonPoint + "}";
    }
}

/*
 * Immutable pairing of a latitude and longitude as doubles with address, city and province text;
 * all values are fixed by the constructor and only read afterwards.
 */
package com.privinex.dg.gdlibrary.modle;

/**
 * 封装经纬度与地址信息的bean类
 *
 */

public class GDAddress {
    private double mLat;
    private double mLng;
    private String mAddress;
    private String mCity;
    private String mProvince;

    /**
     * Arguments are stored as given: strings may be null and coordinates are not range-checked.
     */
    public GDAddress(double lat, double lng, String address, String city, String province) {
        this.mLat = lat;
        this.mLng = lng;
        this.mAddress = address;
        this.mCity = city;
        this.mProvince = province;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public double getLatitude() {
        return mLat;
    }

    public double getLongitude() {
        return mLng;
    }

    public String getProvince() {
        return mProvince;
    }



}

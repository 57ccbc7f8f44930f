package com.sdk.address.address.model.old;

import java.io.Serializable;

/**
 * The selector's flat form of a poi (see DepartureAddressConverter): ids, names, the coordinate
 * with its coordinate code (2 gcj02, 3 wgs84), the city, and what the search said about it.
 * status 1 marks an address the user has confirmed.
 */
public class Address implements Serializable {

    public String uid;

    public String displayName;

    public String address;

    public String fullName;

    public double latitude;

    public double longitude;

    public String srcTag;

    public int isRecommendTag;

    public int cotype;

    public double weight;

    public int cityId;

    public String cityName;

    public String language;

    public String airportStr;

    public String searchId;

    public String category;

    public String categoryCode;

    public String rawtag;

    public int[] geofence;

    public int status;

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }
}

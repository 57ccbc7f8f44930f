package com.didi.bike.services.map.departure;

import java.io.Serializable;

/**
 * A place picked as the departure: its city, names, coordinates (also in the GaoDe system, which
 * the map draws with) and the ids of the search that found it.
 */
public class Address implements Serializable {

    public int cityId;
    public String cityName;
    public String displayName;
    public String address;
    public double latitude;
    public double longitude;
    public double latitudeGaoDe;
    public double longitudeGaoDe;
    public String uid;
    public String searchId;
    public String srcTag;

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }
}

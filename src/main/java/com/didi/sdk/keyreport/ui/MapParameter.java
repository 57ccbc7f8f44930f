package com.didi.sdk.keyreport.ui;

import java.io.Serializable;

/**
 * Where a report is made (longitude, latitude, the place's address, name and poi id, whether it
 * came from a suggestion) and for which business and user type.
 */
public class MapParameter implements Serializable {

    public String longitude;
    public String latitude;
    public String address;
    public String addressAmend;
    public String poiid;
    public boolean isFromSug;
    public String bussinessId;
    public String userType;

    public MapParameter(String bussinessId, String userType) {
        this.bussinessId = bussinessId;
        this.userType = userType;
    }

    public MapParameter(String longitude, String latitude, String bussinessId, String userType) {
        this(bussinessId, userType);
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public MapParameter(String longitude, String latitude, String address, String bussinessId, String userType) {
        this(longitude, latitude, bussinessId, userType);
        this.address = address;
    }
}

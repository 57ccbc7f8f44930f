package com.sdk.poibase.model.reversegeotop;

/**
 * Parameters of the top reverse-geocoding query (IPoiBaseApi.reverseGeocodeTop): the point to
 * resolve, where the user is, and who asks. PoiBaseApiImpl turns them into the request's query.
 */
public class ReverseParam {
    public int productid;
    public int isPassenger;
    public String mapType;
    public String mapSdkType;
    public double reverseLat;
    public double reverseLng;
    public double userLat;
    public double userLng;
    public float accuracy;
    public String provider;
    public boolean isHistory;
    public boolean isFilterRecom;
    public boolean isFence;
    public String passengerId;
    public String userId;
    public String passengerType;
    public int strategy;
    public String maplevel;
    public String callerId;
    public String extendParam;
}

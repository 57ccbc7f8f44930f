/*
 * Parameter bag with public fields for a route request: business and order type, user id and
 * token, start and end city IDs, and a routeType that starts at 2.
 */
package com.didi.hummerx.internal.didimap.multiroute.model;

public class DJRouteParam {

    public int bizType;
    public String uid;
    public String token;
    public int orderType;
    public int startCityID;
    public int endCityID;
    public int routeType = 2;

    @Override
    public String toString() {
        return "DJRouteParam{" +
                "bizType=" + bizType +
                ", uid='" + uid + '\'' +
                ", token='" + token + '\'' +
                ", orderType=" + orderType +
                ", startCityID=" + startCityID +
                ", endCityID=" + endCityID +
                ", routeType=" + routeType +
                '}';
    }
}

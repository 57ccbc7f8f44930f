package com.didi.map.sdk.assistant.action.bean;

/**
 * The properties of an action that names a destination: end_poi.base_info is the place, in the
 * same fields as the page properties send it.
 */
public class EndPoiData {
    public EndPoi end_poi;

    public static class EndPoi {
        public BaseInfo base_info;
    }

    /** A place: its id, names, address, coordinate and city. */
    public static class BaseInfo {
        public String poi_id;
        public String displayname;
        public String address;
        public String addressAll;
        public double lat;
        public double lng;
        public String srctag;
        public String coordinate_type;
        public int city_id;
        public String city_name;
    }
}

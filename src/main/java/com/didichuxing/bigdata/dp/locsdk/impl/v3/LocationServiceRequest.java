package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.LocDataDef.LocWifiInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A network locate request as DIDINLPRequester fills it: the latest GPS and platform network
 * fixes, the cells and Wi-Fi access points seen, the recent fixes and answers the cache keeps, the
 * phone's state and who asks, the city, the scene and what the request can be answered from
 * (valid_flag). It is sent as JSON (toJson), whose keys are the field names.
 */
public class LocationServiceRequest {
    public gps_info_t gps = new gps_info_t();
    public sys_nlp_t sys_nlp = new sys_nlp_t();
    public cell_info_t cell = new cell_info_t();
    public List<LocWifiInfo> wifis = new ArrayList<>();
    public List<pre_gps_t> pre_gps = new ArrayList<>();
    public List<sys_nlp_t> pre_sys_nlp = new ArrayList<>();
    public List<pre_didi_nlp_t> pre_nlps = new ArrayList<>();
    public user_sensors_info_t user_sensors_info = new user_sensors_info_t();
    public location_user_info_t user_info = new location_user_info_t();
    public String sdk_version;
    public long trace_id;
    public int valid_flag;
    public int cityid;
    public long scene;

    public String toJson() {
        return new Gson().toJson(this);
    }
}

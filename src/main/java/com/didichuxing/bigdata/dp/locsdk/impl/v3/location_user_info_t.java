package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.google.gson.Gson;

/**
 * Who asks, in a request to the location servers: the phone's model and SDK level, the app, its
 * version, the trace uid, the user id and the device id (the poi locate request sends it), and when the request was made (ms).
 */
public class location_user_info_t {
    public long timestamp;
    public String modellevel;
    public String app_id;
    public String uid;
    public String user_id;
    public String app_version;
    public String imei;

    public String toJson() {
        return new Gson().toJson(this);
    }
}

package com.didi.loc.business.locatepoi;

import com.didichuxing.bigdata.dp.locsdk.impl.v3.cell_info_t;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.location_user_info_t;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.user_sensors_info_t;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a locate-and-recommend request, sent as JSON: the serving cell and its neighbours,
 * the Wi-Fi access points seen, the phone's sensor switches and who asks; valid_flag says which
 * of cell and Wi-Fi the answer can rest on (a {@code ValidFlagEnum} ordinal).
 */
public class LocationServiceRequest {
    public cell_info_t cell = new cell_info_t();
    public List<wifi_info_t> wifis = new ArrayList<>();
    public user_sensors_info_t user_sensors_info = new user_sensors_info_t();
    public location_user_info_t user_info = new location_user_info_t();
    public int version;
    public long trace_id;
    public int valid_flag;
}

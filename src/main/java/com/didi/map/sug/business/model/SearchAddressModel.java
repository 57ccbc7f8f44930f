/*
 * Builds the parameter maps for the address suggestion requests and sends them through
 * AddressService, and the caller's ResultCallback receives the results. The keyword search and the
 * recommendation request follow one pattern. They set fixed request fields, then take coordinates
 * from the device's last known location or, failing that, from the driver info, then add the
 * driver's token and ids. Reverse geocoding uses the point the caller passes instead of any stored
 * location. getReverseGeoParam does no network work; it fills and returns one reusable parameter
 * object for the caller.
 */
package com.didi.map.sug.business.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.Constant;
import com.didi.map.sug.base.BaseModel;
import com.didi.map.sug.base.ResultCallback;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.QueryAddressRec;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.utils.AppUtils;
import com.didi.map.sug.utils.MarketChannelHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索相关请求数据
 */
public class SearchAddressModel extends BaseModel implements ISearchAddressModel {

    /**
     * Built once and reused; later calls move its coordinates and set its user-info callback, so all callers share one
     * instance.
     */
    private ReverseGeoParam reverseGeoParam;

    /**
     * Passes context to BaseModel, which throws if it is null.
     */
    public SearchAddressModel(Context context) {
        super(context);
    }

    /**
     * Runs a keyword search scoped to cityId; query is sent as given, with no trimming or empty
     * check here.
     */
    @Override
    public void getQueryAddress(@NonNull Context context, SugDriverInfo sugDriverInfo, String query, int cityId, ResultCallback<QueryAddress> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0.1");
        params.put("product_id", Constant.BIZID_QUICK_CAR);
        params.put("acc_key", "ACC_KEY_PLACEHOLDER");
        params.put("app_version", WsgSecInfo.q(context));
        params.put("platform", "2");
        params.put("app_id", WsgSecInfo.k(context));
        params.put("map_type", "dmap");
        params.put("coordinate_type", "gcj02");
        params.put("requester_type", "2");

        // The device location is read first; when it exists, the same point fills both the
        // selected and the user position fields.
        DIDILocation didiLocation = DIDILocationManager.getInstance(context.getApplicationContext()).getLastLocation();
        if (didiLocation != null) {
            params.put("select_lat", didiLocation.getLatitude());
            params.put("select_lng", didiLocation.getLongitude());
            params.put("user_loc_lat", didiLocation.getLatitude());
            params.put("user_loc_lng", didiLocation.getLongitude());
        }

        // With null driver info, no token, user_id or caller_id is sent, and only the device
        // location can supply coordinates.
        if (sugDriverInfo != null) {
            params.put("token", sugDriverInfo.token);
            String driverId = "" + sugDriverInfo.driverId;
            if (!TextUtils.isEmpty(driverId)) {
                params.put("user_id", driverId);
            }
            // A null or empty callerId falls back to a fixed default.
            params.put("caller_id", TextUtils.isEmpty(sugDriverInfo.callerId) ? "didi_driver" : sugDriverInfo.callerId);
            // Driver-info coordinates are used only when there is no device location and both
            // values are non-zero. For example, lat 39.9 with lng 0 is skipped, so the request
            // goes out with no coordinates at all.
            if (didiLocation == null && sugDriverInfo.lat != 0 && sugDriverInfo.lng != 0) {
                params.put("select_lat", sugDriverInfo.lat);
                params.put("select_lng", sugDriverInfo.lng);
                params.put("user_loc_lat", sugDriverInfo.lat);
                params.put("user_loc_lng", sugDriverInfo.lng);
            }
        }

        params.put("lang", "zh-CN");
        params.put("passenger_type", "null");

        params.put("urbo", cityId);
        params.put("query", query);

        params.put("assist", null);
        params.put("mansearch", 0);
        params.put("is_test", null);
        params.put("place_type", 1);
        params.put("order_type", 0);
        params.put("channel", MarketChannelHelper.getChannelID());

        // The callback goes straight to the service, so the result arrives through
        // ResultCallback's success or failure hook.
        getService(AddressService.class, "https://poi.example").getQueryAddress(params, callback);
    }

    /**
     * Fetches recommended places for cityId without a keyword; the parameters mirror the search
     * request, plus departure_time and optional extension fields.
     */
    @Override
    public void getRecommendAddress(@NonNull Context context, SugDriverInfo sugDriverInfo, int cityId, ResultCallback<QueryAddressRec> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("api_version", "1.0.1");
        params.put("product_id", Constant.BIZID_QUICK_CAR);
        params.put("acc_key", "ACC_KEY_PLACEHOLDER");
        // app_version here comes from AppUtils.getCurrentVersion, unlike the other two requests in
        // this class.
        params.put("app_version", AppUtils.getCurrentVersion(context));
        params.put("platform", "2");
        params.put("app_id", WsgSecInfo.k(context));
        params.put("map_type", "dmap");
        params.put("coordinate_type", "gcj02");
        params.put("requester_type", "2");
        // Current time in milliseconds since the epoch, taken when the map is built.
        params.put("departure_time", System.currentTimeMillis());
        DIDILocation didiLocation = DIDILocationManager.getInstance(context.getApplicationContext()).getLastLocation();
        if (didiLocation != null) {
            params.put("select_lat", didiLocation.getLatitude());
            params.put("select_lng", didiLocation.getLongitude());
            params.put("user_loc_lat", didiLocation.getLatitude());
            params.put("user_loc_lng", didiLocation.getLongitude());
        }

        if (sugDriverInfo != null) {
            // Same fallback rule as the search request: driver coordinates replace only a missing
            // device location, and only when neither value is zero.
            if (didiLocation == null && sugDriverInfo.lat != 0 && sugDriverInfo.lng != 0) {
                params.put("select_lat", sugDriverInfo.lat);
                params.put("select_lng", sugDriverInfo.lng);
                params.put("user_loc_lat", sugDriverInfo.lat);
                params.put("user_loc_lng", sugDriverInfo.lng);
            }
            params.put("token", sugDriverInfo.token);
            String driverId = "" + sugDriverInfo.driverId;
            if (!TextUtils.isEmpty(driverId)) {
                params.put("user_id", driverId);
            }
            params.put("caller_id", TextUtils.isEmpty(sugDriverInfo.callerId) ? "didi_driver" : sugDriverInfo.callerId);
            JSONObject extendJson = new JSONObject();
            // Only a non-empty oldManSignKey turns on is_need_common and adds the key to the
            // extension JSON.
            if(!TextUtils.isEmpty(sugDriverInfo.oldManSignKey)){
                params.put("is_need_common", 1);
                try {
                    extendJson.put("old_man_sign_key", sugDriverInfo.oldManSignKey);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // extend_params is sent only when the JSON gained a field; if the put above threw,
            // is_need_common is still 1 but no extend_params goes out.
            if(extendJson.length() > 0){
                params.put("extend_params", extendJson.toString());
            }
        }

        params.put("lang", "zh-CN");
        params.put("passenger_type", "null");
        params.put("urbo", cityId);
        params.put("assist", null);
        params.put("mansearch", 0);
        params.put("is_test", null);
        params.put("place_type", 1);
        params.put("order_type", 0);
        params.put("channel", MarketChannelHelper.getChannelID());

        getService(AddressService.class, "https://poi.example").getRecommendAddress(params, callback);
    }

    /**
     * Looks up the address for dpPoint; a null point returns at once without calling the callback,
     * so the caller gets neither success nor failure.
     */
    @Override
    public void getReverseAddress(@NonNull Context context, SugDriverInfo sugDriverInfo, LatLng dpPoint, ResultCallback<ReverseAddress> callback) {
        if (dpPoint == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();

        params.put("api_version", "1.0.1");
        if (sugDriverInfo != null) {
            params.put("token", sugDriverInfo.token);
            String driverId = "" + sugDriverInfo.driverId;
            if (!TextUtils.isEmpty(driverId)) {
                params.put("user_id", driverId);
            }
        }
        params.put("product_id", Constant.BIZID_QUICK_CAR);
        params.put("acc_key", "ACC_KEY_PLACEHOLDER");
        params.put("app_version", WsgSecInfo.q(context));
        params.put("app_id", WsgSecInfo.k(context));
        params.put("platform", "2");
        params.put("map_type", "dmap");
        params.put("coordinate_type", "gcj02");
        params.put("requester_type", "2");

        params.put("lang", "zh-CN");
        // The passed point fills both the user and the selected position; the device location is
        // not consulted.
        params.put("user_loc_lat", dpPoint.latitude);
        params.put("user_loc_lng", dpPoint.longitude);
        params.put("select_lat", dpPoint.latitude);
        params.put("select_lng", dpPoint.longitude);

        params.put("openid", "null");
        params.put("user_loc_accuracy", "null");
        params.put("user_loc_provider", "null");
        //额外参数
        params.put("networky_type", "null");
        params.put("channel", "null");
        // caller_id is fixed here and not taken from driver info, unlike the other two requests.
        params.put("caller_id", "map_default");

        getService(AddressService.class, "https://poi.example").getReverseAddress(params, callback);
        // Recorded on each call that passes the null check, right after the request is handed to
        // the service.
        Omega.trackEvent("send_checkcarpoolorderstatus_request", "", null);
    }

    /**
     * Builds the shared parameter object on the first call and fills its fixed fields once; later
     * calls only update the callback and coordinates. latLng must be non-null, as it is read
     * without a check.
     */
    @Override
    public ReverseGeoParam getReverseGeoParam(@NonNull Context context, AddressGetUserInfoCallback getUserInfoCallback,LatLng latLng) {
        if(reverseGeoParam == null){
            reverseGeoParam = new ReverseGeoParam();
            reverseGeoParam.getUserInfoCallback = getUserInfoCallback;
            reverseGeoParam.productid = Constant.BIZID_QUICK_CAR;
            reverseGeoParam.accKey = "ACC_KEY_PLACEHOLDER";
            reverseGeoParam.appVersion = WsgSecInfo.q(context);
            reverseGeoParam.platform = "2";
            reverseGeoParam.mapType = "dmap";
            reverseGeoParam.coordinate_type = "gcj02";
            reverseGeoParam.requester_type = "2";
            reverseGeoParam.callerId = "map_default";
            reverseGeoParam.lang = "zh-CN";
            reverseGeoParam.currentAddress = new RpcPoiBaseInfo();
            reverseGeoParam.targetAddress = new RpcPoiBaseInfo();
        }

        // Reassigned on every call, so the reused instance always holds the latest caller's
        // callback.
        reverseGeoParam.getUserInfoCallback = getUserInfoCallback;
        // Current and target address both get the same point, overwriting what an earlier call
        // stored in the shared instance.
        reverseGeoParam.currentAddress.lat = latLng.latitude;
        reverseGeoParam.currentAddress.lng = latLng.longitude;
        reverseGeoParam.targetAddress.lat = latLng.latitude;
        reverseGeoParam.targetAddress.lng = latLng.longitude;
        return reverseGeoParam;
    }
}

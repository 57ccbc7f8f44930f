/*
 * Stores go-home destination history in global preferences and posts team-return requests to the
 * server. History is a JSON list of up to five POI names under one key, newest first, and each
 * name is also used as its own preference key holding that POI's coordinates as JSON, which
 * loadLatLng reads back. The three team-return methods build a request with the current driver id
 * and optional coordinates, then post it to a named endpoint with version "1.0.0", decoding the
 * reply through a Gson type token.
 */
package com.didi.daijia.driver.component.gohome.biz;

import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.map.model.KDLocation;
import com.didi.alvilix.driver.base.proxy.DJDriverManager;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.component.gohome.net.RefreshTogetherRequest;
import com.didi.daijia.driver.component.gohome.net.SetPoiTogetherRequest;
import com.didi.daijia.driver.component.gohome.net.StopTogetherRequest;
import com.didi.daijia.driver.component.gohome.net.StopTogetherResponse;
import com.didi.daijia.driver.component.gohome.net.TogetherDataResponse;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.voicecollect.EventPostListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GoHomeHttpManager {

    public static final String KEY_GO_HOME_POI_HISTORY = "key_go_home_poi_history";
    public static final String KEY_WORKSPACE_DETAIL = "key_workspace_detail";
    public static final String KEY_HEATMAP_TEACHING_COUNT = "key_heatmap_teaching_count";
    public static final String KEY_TEAMBACK_TEACHING_COUNT = "key_teamback_teaching_count";
    public static final String DESKTOP_CONFIG_KEY = "DESKTOP_CONFIG";
    /**
     * Cap on saved history names; savePoiHistory deletes the coordinate entry of any name pushed
     * past it.
     */
    public static final int MAX_HISTORY_SIZE = 5;

    /**
     * Pass a POI name saved by savePoiHistory; Gson returns null when the stored string is absent.
     */
    public static LatLng loadLatLng(String keyAddress) {
        String data = PrefGlobal.getString(keyAddress, null);
        Gson gson = new Gson();
        return gson.fromJson(data, LatLng.class);
    }

    @SuppressWarnings("unchecked")
    public static List<String> getPoiHistory() {
        List<String> poiHistory = null;
        Gson gson = new Gson();
        String data = PrefGlobal.getString(KEY_GO_HOME_POI_HISTORY, null);
        poiHistory = new ArrayList<String>();
        if (!TextUtils.isEmpty(data)) {
            // A missing or empty stored entry yields an empty list; otherwise the stored JSON
            // array is read as a plain ArrayList and copied in.
            poiHistory.addAll(gson.fromJson(data, poiHistory.getClass()));
        }
        return poiHistory;
    }

    public static void savePoiHistory(String poiName, LatLng latlng) {

        if (TextUtils.isEmpty(poiName)) {
            return;
        }
        Gson gson = new Gson();
        List<String> poiHistory = null;
        String data = PrefGlobal.getString(KEY_GO_HOME_POI_HISTORY, null);
        poiHistory = new ArrayList<String>();
        if (!TextUtils.isEmpty(data)) {
            poiHistory.addAll(gson.fromJson(data, poiHistory.getClass()));
        }

        // Moving an existing name to the front keeps the list free of duplicates: [A, B, C] after
        // saving B becomes [B, A, C].
        if (poiHistory.contains(poiName)) {
            poiHistory.remove(poiName);
        }
        poiHistory.add(0, poiName);
        // After the insert a sixth entry sits at index 5 and is the oldest name, so its coordinate
        // entry is removed and the list is cut back to five.
        if (poiHistory.size() > MAX_HISTORY_SIZE) {
            PrefGlobal.remove(poiHistory.get(MAX_HISTORY_SIZE));
            poiHistory = poiHistory.subList(0, MAX_HISTORY_SIZE);
        }
        PrefGlobal.putString(KEY_GO_HOME_POI_HISTORY, gson.toJson(poiHistory));
        // Coordinates are stored under the POI name itself, so loadLatLng(poiName) can find them.
        PrefGlobal.putString(poiName, gson.toJson(latlng));
    }

    /********************************** 溜回 ********************************/

    public static void refreshTogether(KDLocation location) {
        RefreshTogetherRequest request = new RefreshTogetherRequest();
        // Driver id and coordinates keep the request's defaults when no driver or location is
        // available.
        if (DJDriverManager.getInstance().getDriver() != null) {
            request.did = DJDriverManager.getInstance().getDriver().did;
        }
        if (location != null) {
            request.lat = location.lat;
            request.lng = location.lng;
        }
        // The anonymous TypeToken subclass keeps the generic type
        // ResponseBean<TogetherDataResponse> available at runtime for decoding the reply.
        HttpManager.getInstance().post(request, "lj.u.d.refreshTeamReturn", new EventPostListener<TogetherDataResponse>(),
                new TypeToken<ResponseBean<TogetherDataResponse>>() {
                }.getType(), "1.0.0");
    }

    public static void setTogetherPoi(String poi, LatLng poiLocation, LatLng driverLocation) {
        SetPoiTogetherRequest request = new SetPoiTogetherRequest();
        // Unlike the other two calls, a missing driver sends id 0 explicitly and a null POI name
        // is sent as an empty string.
        request.did = DJDriverManager.getInstance().getDriver() == null ? 0L : DJDriverManager.getInstance().getDriver().did;
        request.poi = poi == null ? "" : poi;
        if (poiLocation != null) {
            request.poiLat = poiLocation.latitude;
            request.poiLng = poiLocation.longitude;
        }
        if (driverLocation != null) {
            request.lat = driverLocation.latitude;
            request.lng = driverLocation.longitude;
        }
        HttpManager.getInstance().post(request, "lj.u.d.setTeamReturnPoi", new EventPostListener<TogetherDataResponse>(),
                new TypeToken<ResponseBean<TogetherDataResponse>>() {
                }.getType(), "1.0.0");
    }

    public static void stopTogether() {
        StopTogetherRequest request = new StopTogetherRequest();
        if (DJDriverManager.getInstance().getDriver() != null) {
            request.did = DJDriverManager.getInstance().getDriver().did;
        }
        // Same posting pattern as the other calls, but the reply is decoded as a
        // StopTogetherResponse bean.
        HttpManager.getInstance().post(request, "lj.u.d.closeTeamReturn", new EventPostListener<StopTogetherResponse>(),
                new TypeToken<ResponseBean<StopTogetherResponse>>() {
                }.getType(), "1.0.0");
    }
}

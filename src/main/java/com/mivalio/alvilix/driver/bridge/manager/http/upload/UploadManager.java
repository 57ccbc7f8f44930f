package com.mivalio.alvilix.driver.bridge.manager.http.upload;

import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didichuxing.kop.ResponseBean;
import com.didichuxing.kop.listener.IHttpListener;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The older version's uploads. They go through the app's gateway client ({@link HttpManager}),
 * as the driver requests of {@code DriverApi} do.
 */
public final class UploadManager {

    /** The api name of the request that takes the installed apps, chosen here. */
    static final String API_UPLOAD_INSTALLED_APPS = "lj.ops.d.uploadInstalledApps";

    /** The api name of the request that takes the recorded locations, chosen here. */
    static final String API_UPLOAD_LOCATIONS = "lj.u.d.uploadLocations";

    private UploadManager() {
    }

    /**
     * Sends the monitored apps found on the phone, each followed by ';' (or "NO_PERMISSION" when
     * no app list could be read), for the given driver.
     */
    public static void uploadInstalledApps(long driverId, String apps, IHttpListener<Void> callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("did", driverId);
        body.put("apps", apps);
        HttpManager.getInstance().post(body, API_UPLOAD_INSTALLED_APPS, callback,
                new TypeToken<ResponseBean<Void>>() {
                }.getType(), "1.0");
    }

    /** Sends a driver's recorded locations (each lat, lng, accuracy and time), oldest first. */
    public static void uploadLocations(long driverId, java.util.List<com.mivalio.alvilix.driver.component.gaode.domain.KDLocation> locations,
                                       IHttpListener<Void> callback) {
        java.util.List<Map<String, Object>> points = new java.util.ArrayList<>();
        for (com.mivalio.alvilix.driver.component.gaode.domain.KDLocation location : locations) {
            Map<String, Object> point = new HashMap<>();
            point.put("lat", location.lat);
            point.put("lng", location.lng);
            point.put("accuracy", location.accuracy);
            point.put("time", location.time);
            points.add(point);
        }
        Map<String, Object> body = new HashMap<>();
        body.put("did", driverId);
        body.put("locations", points);
        HttpManager.getInstance().post(body, API_UPLOAD_LOCATIONS, callback,
                new TypeToken<ResponseBean<Void>>() {
                }.getType(), "1.0");
    }
}

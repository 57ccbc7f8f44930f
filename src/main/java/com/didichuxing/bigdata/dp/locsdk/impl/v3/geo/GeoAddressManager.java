/*
 * Keeps the most recent reverse-geocoded address for the device and refreshes it from location
 * updates. onLocationUpdate filters updates by app foreground state, provider, elapsed time and
 * distance, then sets the requesting flag and starts an asynchronous reverse-geocode call. Its
 * callbacks, and setLastKnownAddress, post messages to a handler on the main looper, and
 * handleMessage2 then replaces lastAddress, reports a city change, persists the result and clears
 * the flag. getReverseGeoResult falls back to the result saved in the POI store when nothing
 * usable is held in memory. The distance, interval and tracking thresholds come from the integer
 * array passed to the constructor.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.geo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.flp.utils.CoordinateUtils;
import com.didi.mapbizinterface.common.AppStateMonitor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.homecompany.PoiStoreWrapper;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoParam;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class GeoAddressManager {
    public static final String LOG_PREFIX = "GeoAddressManager: ";

    /**
     * The three store keys hold the result object, the reverse time of the last reported city
     * change, and the serialized wrapper fields.
     */
    public static final String PREFS_CACHED_GEOADDRESS_KEY = "PREFS_CACHED_GEOADDRESS";
    public static final String PREFS_LAST_GEOADDRESS_TRACK_ID_KEY = "PREFS_LAST_GEOADDRESS_TRACK_ID";
    public static final String PREFS_LAST_GEOADDRESS_INFO_KEY = "PREFS_LAST_GEOADDRESS_INFO";

    /**
     * Compared against CoordinateUtils.distanceMeters, so it is in meters.
     */
    public final int minDistance;
    public final int minIntervalMs;
    public final boolean saveToLocal;
    public final boolean useNonGps;
    public final boolean trackDiffCity;
    public final int trackDistance;

    public Context context;
    public AddressWrapper lastAddress;
    /**
     * True from postRequest until handleMessage2 processes any message; while it is set,
     * onLocationUpdate drops every update, so at most one request started there is in flight.
     */
    public boolean requesting;
    public final Handler handler;
    public IPoiBaseApi poiApi;
    public ReverseGeoParam reverseParam;

    public final void log(String msg) {
        LogHelper.log(LOG_PREFIX + msg);
    }

    /**
     * values needs at least six entries: [0] minimum distance in meters, [1] minimum interval in
     * seconds (30 becomes 30000 ms), [2] persist results when 1, [3] accept non-gps providers when
     * 1, [4] report city changes when 1, [5] distance above which a change is reported.
     */
    public GeoAddressManager(@NonNull Context context, @NonNull int[] values) {
        this.context = context.getApplicationContext();
        this.minDistance = values[0];
        this.minIntervalMs = values[1] * 1000;
        this.saveToLocal = values[2] == 1;
        this.useNonGps = values[3] == 1;
        this.trackDiffCity = values[4] == 1;
        this.trackDistance = values[5];
        this.handler = new MyHandler(this);
        this.poiApi = PoiBaseApiFactory.createPoiBaseApi(this.context);
        log("GeoAddressManager init, dis:" + minDistance
                + ", time:" + minIntervalMs + ", mSaveToLocal:"
                + saveToLocal + ", mUseNoneGps:" + useNonGps
                + ", mTrackDiffCity:" + trackDiffCity
                + ", d:" + trackDistance);
    }

    @Nullable
    public ReverseGeoResult getReverseGeoResult() {
        // The in-memory address wins; the store is read only when there is none, or when it has no
        // result.
        if (lastAddress != null && lastAddress.getReverseAddress() != null) {
            return lastAddress.getReverseAddress();
        }
        AddressWrapper cached = loadAddressFromLocal();
        if (cached != null) {
            // Compares whatever is held in memory with the loaded entry before replacing it; with
            // nothing in memory trackDiffCityEvent returns at once.
            trackDiffCityEvent(lastAddress, cached);
            lastAddress = cached;
            return lastAddress.getReverseAddress();
        }
        return null;
    }

    /**
     * Returns null when persistence is off, when no result is stored, or when reading or parsing
     * throws.
     */
    public final AddressWrapper loadAddressFromLocal() {
        if (!saveToLocal) {
            return null;
        }
        try {
            ReverseGeoResult reverseGeoResult = PoiStoreWrapper.getPoiStore(context).getBean(PREFS_CACHED_GEOADDRESS_KEY, ReverseGeoResult.class);
            if (reverseGeoResult == null) {
                log("loadAddressFromLocal, f:none");
                return null;
            }

            // With the empty default, splitting gives one part, so the else branch supplies the
            // fields.
            String fullInfo = PoiStoreWrapper.getPoiStore(context).getString(PREFS_LAST_GEOADDRESS_INFO_KEY, "");
            String[] data = fullInfo.split(",");
            String providerStr = AddressWrapper.DEFAULT_PROVIDER;
            long timeStampLong = -1;
            double latitudeD, longitudeD;
            if (data.length == 4) {
                providerStr = data[0];
                timeStampLong = Long.parseLong(data[1]);
                latitudeD = Double.parseDouble(data[2]);
                longitudeD = Double.parseDouble(data[3]);
            } else {
                latitudeD = -1;
                longitudeD = -1;
                if (reverseGeoResult.rego_result != null && reverseGeoResult.rego_result.size() > 0) {
                    RpcPoiBaseInfo info = reverseGeoResult.rego_result.get(0).base_info;
                    if (info != null) {
                        latitudeD = info.lat;
                        longitudeD = info.lng;
                    }
                }
            }
            AddressWrapper addressWrapper = new AddressWrapper(providerStr, timeStampLong,
                    latitudeD, longitudeD, reverseGeoResult);
            log("loadAddressFromLocal, ok:" + addressWrapper);
            return addressWrapper;
        } catch (Exception e) {
            e.printStackTrace();
            log("loadAddressFromLocal, e:" + e.getMessage());
            return null;
        }
    }

    /**
     * Writes only when persistence is on and both the wrapper and its result are non-null. The
     * result and the info string are two separate puts that the loader reads back together.
     */
    public final void saveAddressToLocal(AddressWrapper addressWrapper) {
        if (!saveToLocal) {
            return;
        }
        if (addressWrapper == null) {
            return;
        }
        ReverseGeoResult reverseAddress = addressWrapper.getReverseAddress();
        if (reverseAddress == null) {
            return;
        }

        try {
            PoiStoreWrapper.getPoiStore(context).putObject(PREFS_CACHED_GEOADDRESS_KEY, reverseAddress);
            PoiStoreWrapper.getPoiStore(context).putString(PREFS_LAST_GEOADDRESS_INFO_KEY, addressWrapper.serialize());
            log("saveToLocal, ok");
        } catch (Exception e) {
            e.printStackTrace();
            log("saveDataToLocal, fail, e:" + e.getMessage());
        }
    }

    /**
     * Checks run cheapest first: foreground state, pending request, provider, then elapsed time
     * and distance from the last address.
     */
    public void onLocationUpdate(@NonNull DIDILocation location) {
        AppStateMonitor.AppState appState = AppStateMonitor.getInstance().getAppState();
        if (appState != AppStateMonitor.AppState.FOREGROUND) {
            return;
        }

        if (requesting) {
            return;
        }

        if (!useNonGps) {
            String provider = location.getProvider();
            if (!"gps".equals(provider)) {
                return;
            }
        }

        // With no address in memory the update always triggers a request, whatever its time or
        // position.
        if (lastAddress == null) {
            postRequest(location, "first");
        } else {
            // Example: with a 30000 ms interval and 100 m distance, an update 20 s later is
            // dropped, while one 40 s later and 150 m away is sent. Both limits must be met.
            long timeDelta = System.currentTimeMillis() - lastAddress.getReverseTime();
            if (timeDelta < minIntervalMs) {
                return;
            }
            int distance;
            distance = (int) CoordinateUtils.distanceMeters(lastAddress.getLongitude(), lastAddress.getLatitude()
                    , location.getLongitude(), location.getLatitude());
            if (distance < minDistance) {
                return;
            }
            // The reason text is used only in the log.
            postRequest(location, "detalTime:" + timeDelta
                    + ", distance:" + distance);
        }
    }

    /**
     * Sends an externally obtained result through the same handler path as a network success,
     * stamped with the current time and the first entry's coordinates. idsId only appears in the
     * log.
     */
    public void setLastKnownAddress(@NonNull ReverseGeoResult reverseGeoResult, @NonNull String idsId) {
        if (reverseGeoResult != null && reverseGeoResult.rego_result != null && reverseGeoResult.rego_result.size() > 0) {
            RpcPoiBaseInfo info = reverseGeoResult.rego_result.get(0).base_info;
            if (info != null) {
                Message message = handler.obtainMessage(MyHandler.MSG_ADDRESS_OK);
                message.obj = new AddressWrapper(AddressWrapper.DEFAULT_PROVIDER, System.currentTimeMillis(),
                        info.lat, info.lng, reverseGeoResult);
                handler.sendMessage(message);
                log("setLastKnownAddress ok, refer:" + idsId
                        + ", city:" + reverseGeoResult.city_name
                        + ", " + reverseGeoResult.city_id
                        + ", " + info.lng
                        + ", " + info.lat);
                return;
            }
        }
        log("setLastKnownAddress fail, refer:" + idsId
                + ", city:" + reverseGeoResult.city_name
                + ", " + reverseGeoResult.city_id);
    }

    public final void postRequest(@NonNull DIDILocation location, String reason) {
        log("postTask: " + reason);
        // The flag is set before the call, so updates arriving while the call runs are ignored.
        requesting = true;
        requestReverseGeo(location);
    }

    public final void requestReverseGeo(@NonNull DIDILocation location) {
        // The parameter object is built once and reused; each request overwrites only the
        // location, accuracy and provider fields.
        if (reverseParam == null) {
            reverseParam = new ReverseGeoParam();
            reverseParam.productid = 30001;
            reverseParam.accKey = "YOUR_ACC_KEY";
            reverseParam.platform = "2";
            reverseParam.mapType = "dmap";
            reverseParam.coordinate_type = "gcj02";
            reverseParam.requester_type = "2";
            reverseParam.callerId = "map_default";
            reverseParam.lang = "zh-CN";

            reverseParam.currentAddress = new RpcPoiBaseInfo();
            reverseParam.targetAddress = new RpcPoiBaseInfo();
        }

        reverseParam.currentAddress.lat = location.getLatitude();
        reverseParam.currentAddress.lng = location.getLongitude();
        reverseParam.targetAddress.lat = location.getLatitude();
        reverseParam.targetAddress.lng = location.getLongitude();
        reverseParam.userLocAccuracy = String.valueOf(location.getAccuracy());
        reverseParam.userLocProvider = String.valueOf(location.getProvider());

        // Both callbacks only post messages, so lastAddress and the flag change only in
        // handleMessage2 on the main looper. A success with a null body is posted as a failure.
        // The stored coordinates are those of the requested location, not those in the result.
        IHttpListener<ReverseGeoResult> httpListener = new IHttpListener<ReverseGeoResult>() {
            @Override
            public void onSuccess(ReverseGeoResult reverseGeoResult) {
                if (reverseGeoResult == null) {
                    log("onSuccess, but reverseGeoResult is null");
                    handler.sendEmptyMessage(MyHandler.MSG_ADDRESS_FAIL);
                } else {
                    log("onSuccess: reverseGeoResult: ok");

                    Message message = handler.obtainMessage(MyHandler.MSG_ADDRESS_OK);
                    message.obj = new AddressWrapper(location.getProvider(), System.currentTimeMillis(),
                            location.getLatitude(), location.getLongitude(), reverseGeoResult);
                    handler.sendMessage(message);

                }
            }

            @Override
            public void onFail(IOException e) {
                log("onFail, e:" + e.getMessage());
                e.printStackTrace();
                handler.sendEmptyMessage(MyHandler.MSG_ADDRESS_FAIL);
            }
        };
        poiApi.reverseGeocode(reverseParam, httpListener);
    }

    /**
     * Sends an analytics event when the previous and current addresses have different city ids,
     * lie more than trackDistance apart, and the current reverse time has not already been
     * reported.
     */
    public final void trackDiffCityEvent(@Nullable AddressWrapper cached, @NonNull AddressWrapper current) {
        if (!trackDiffCity) {
            return;
        }

        if (cached == null) {
            // 本地没缓存，当冷启动处理，不检测跨城，也不上报
            return;
        }

        if (cached.getCityId() == current.getCityId()) {
            // 城市 id 是一样的，不用上报
            return;
        }

        // A latitude of -1 marks unknown coordinates, as set by the storage fallback; the distance
        // then stays -1, and no event is sent unless trackDistance is below -1.
        int distance = -1;
        if (Math.abs(current.getLatitude() - AddressWrapper.NO_CITY_ID) > 1e-6
                && Math.abs(cached.getLatitude() - AddressWrapper.NO_CITY_ID) > 1e-6
        ) {
            distance = (int) CoordinateUtils.distanceMeters(current.getLongitude()
                    , current.getLatitude()
                    , cached.getLongitude()
                    , cached.getLatitude());
        }

        // Holds the reverse time last reported. If a change was reported with time T, the same
        // address reloaded later also carries T, so it is not reported again.
        long lastTrackDiffCityId = PoiStoreWrapper.getPoiStore(context).getLong(PREFS_LAST_GEOADDRESS_TRACK_ID_KEY, 0);
        // Example: with trackDistance 50000, a change between cities 120000 m apart is reported,
        // while one 20000 m apart is only logged.
        if (distance > trackDistance
                && lastTrackDiffCityId != current.getReverseTime()) {
            Map<String, Object> param = new HashMap<>();

            param.put("new_id", current.getCityId());
            param.put("new_name", current.getCityName());
            param.put("new_lat", current.getLatitude());
            param.put("new_lng", current.getLongitude());
            param.put("new_time", current.getReverseTime());
            param.put("new_provider", current.getProvider());

            param.put("old_id", cached.getCityId());
            param.put("old_name", cached.getCityName());
            param.put("old_lat", cached.getLatitude());
            param.put("old_lng", cached.getLongitude());
            param.put("old_time", cached.getReverseTime());
            param.put("old_provider", cached.getProvider());

            param.put("distance", distance);

            Omega.trackEvent("map_locsdk_monitor_diff_city_bt", param);
            PoiStoreWrapper.getPoiStore(context).putLong(PREFS_LAST_GEOADDRESS_TRACK_ID_KEY, current.getReverseTime());
            log("trackDiffCityEvent, do track: " + param);
        } else {
            log("trackDiffCityEvent, not track, , from " + cached.getCityId() + "-" + cached.getCityName() + ", to "
                    + current.getCityId() + "-" + current.getCityName()
                    + ", distance: " + distance
            );
        }
    }

    /**
     * Runs on the main looper and holds the manager only weakly, so queued messages do not keep it
     * alive; messages for a collected manager are dropped.
     */
    public static class MyHandler extends Handler {

        public static final int MSG_ADDRESS_OK = 10000;
        public static final int MSG_ADDRESS_FAIL = 20000;

        public final WeakReference<GeoAddressManager> managerRef;

        public MyHandler(GeoAddressManager manager) {
            super(Looper.getMainLooper());
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (managerRef != null && managerRef.get() != null) {
                managerRef.get().handleMessage2(msg);
            }
        }
    }

    /**
     * Only an OK message carrying an AddressWrapper changes the address. Any other message,
     * failures included, only clears the flag. The old address is captured before it is replaced
     * so that the city comparison sees both.
     */
    public final void handleMessage2(Message msg) {
        log("handleMessage, msg:" + msg);
        switch (msg.what) {
            case MyHandler.MSG_ADDRESS_OK:
                Object obj = msg.obj;
                if (obj instanceof AddressWrapper) {

                    AddressWrapper cached = lastAddress;

                    AddressWrapper current = (AddressWrapper) obj;
                    lastAddress = current;

                    trackDiffCityEvent(cached, current);
                    saveAddressToLocal(lastAddress);
                    log("handleMessage, SUCCESS");
                }
                break;
        }
        // any result, success or failure, ends the pending request
        requesting = false;
    }


}

/*
 * Collects Wi-Fi, cell tower and device data, serializes it as JSON into an encoded body, POSTs it
 * with query parameters built from a PoiInfoParam, and parses the reply into a
 * ReverseStationsInfo. locate stores the listener, creates a new request and param, then posts one
 * task to a dedicated handler thread. That task initializes the network client and both managers
 * and calls sendRequest. sendRequest builds the body (Wi-Fi, then cells, then user info), posts
 * it, reports to the listener, and finally calls release. A successful result is cached with its
 * time for getCachedResult. Because release quits the work thread and clears the handler, an
 * instance can run only one locate.
 */
package com.didi.loc.business.locatepoi;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.loc.business.Util;
import com.didi.loc.business.net.NetUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.CellManager;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.WifiManagerWrapper;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.ValidFlagEnum;
import com.didichuxing.bigdata.dp.locsdk.impl.v3.neigh_cell_t;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.sdk.poibase.L;
import com.sdk.poibase.TrackMainPageElementLaunch;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.PoiInfoParam;
import com.sdk.poibase.model.poi.ReverseStationsInfo;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Per-request state is written on the work thread; the volatile fields make those writes visible
 * to callers of getCachedResult and getErrorCode on other threads.
 */
public class LocatePoiController {
    public volatile ReverseStationsInfo lastResult;
    /**
     * Wall-clock milliseconds of the last successful response. It stays 0 until the first success,
     * so getCachedResult returns null before then.
     */
    public volatile long lastResultTime = 0;
    /**
     * Holds the last non-zero errno passed to onError: an HTTP status, a server errno, or -1.
     */
    public volatile int errorCode = 0;
    public CellManager cellManager;
    public WifiManagerWrapper wifiManager;
    public LocatePoiListener listener;
    public LocationServiceRequest request;
    public PoiInfoParam poiParam;
    public Context context;

    public HandlerThread workThread;
    public Handler workHandler;

    public LocatePoiController(Context context) {
        this.context = context;
        SystemUtil.init(context);

        // The thread is started before getLooper is called, which waits until the looper exists.
        // All posted work runs on this single thread in posting order.
        workThread = new HandlerThread("LocPoi_WorkThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
    }

    /**
     * Every point in the three lists gets one shared wall-clock time, so all points of a response
     * carry identical curTimeMills; null lists are skipped.
     */
    public void markTimestamps(ReverseStationsInfo rst) {
        if (rst == null) {
            return;
        }

        long timeMills = System.currentTimeMillis();
        if (rst.recStartPoints != null) {
            for (RpcPoi rpcPoi : rst.recStartPoints) {
                rpcPoi.curTimeMills = timeMills;
            }
        }
        if (rst.result != null) {
            for (RpcPoi rpcPoi : rst.result) {
                rpcPoi.curTimeMills = timeMills;
            }
        }
        if (rst.recDestination != null) {
            for (RpcPoi rpcPoi : rst.recDestination) {
                rpcPoi.curTimeMills = timeMills;
            }
        }
    }

    /**
     * Needs cellManager to be non-null, which means initCellManager must have run with a context.
     * After workHandler is nulled, this instance cannot post further locate work.
     */
    public final void release() {
        cellManager.destroy();
        cellManager = null;
        wifiManager = null;
        request = null;
        poiParam = null;

        workThread.quit();
        workThread = null;
        workHandler = null;
    }

    /*
     * fill @Cgi data into @LocationServiceRequest
     */
    public final void fillCellInfo(LocationServiceRequest request) {
        if (context == null) {
            return;
        }

        // The manager is reset in airplane mode and stopped otherwise, before its list is read.
        if (Utils.isAirplaneModeOn(context)) {
            LogHelper.logIfEnabled("air plane mode on");
            cellManager.reset();
        } else {
            cellManager.stop();
        }

        List<Cgi> cgiList = cellManager.getCgiList();
        if (cgiList == null || cgiList.isEmpty()) {
            return;
        }

        // Only the neighbour list is cleared and serving fields are left as they are. The request
        // is new for each locate, so those fields start at zero. Example list [null, {mcc "x"},
        // {mcc "1", mnc_sid "2"}, C]: null is skipped, "x" fails parsing, the third becomes the
        // serving cell and C becomes a neighbour.
        request.cell.neighcells.clear();
        for (int i = 0; i < cgiList.size(); i++) {

            Cgi curCgi = cgiList.get(i);
            if (curCgi == null) {
                continue;
            }

            // The first usable Cgi becomes the serving cell and every later one becomes a
            // neighbour. A candidate whose mcc or mnc_sid is not numeric is skipped.
            if (request.cell.mnc_sid == 0l && request.cell.mcc == 0l
                    && request.cell.cellid_bsid == 0l && request.cell.lac_nid == 0l) {
                long mcc;
                long mncSid;
                try {
                    mcc = Long.parseLong(curCgi.mcc);
                    mncSid = Long.parseLong(curCgi.mnc_sid);
                } catch (NumberFormatException e) {
                    continue;
                }
                request.cell.mcc = mcc;
                request.cell.mnc_sid = mncSid;
                request.cell.lac_nid = curCgi.lac_nid;
                request.cell.cellid_bsid = curCgi.cid_bid;
                request.cell.rssi = curCgi.sig;
                request.cell.type = curCgi.type;
            } else {
                neigh_cell_t n_info = new neigh_cell_t();
                // Neighbours keep only lac, cid and signal. Their mcc and mnc_sid are never
                // parsed, so non-numeric values are accepted here.
                n_info.lac = cgiList.get(i).lac_nid;
                n_info.cid = cgiList.get(i).cid_bid;
                n_info.rssi = cgiList.get(i).sig;
                request.cell.neighcells.add(n_info);
            }
        }
    }

    /*
     * fill other data into @LocationServiceRequest
     */
    public final boolean fillUserInfo(LocationServiceRequest request) {
        // Returns false without touching the request when a prerequisite is missing; cellManager
        // supplies the device id.
        if (cellManager == null || context == null || request == null) {
            return false;
        }
        SensorMonitor monitor = SensorMonitor.getInstance(context);
        if (request.user_sensors_info != null) {
            request.user_sensors_info.timestamp = System.currentTimeMillis();
            request.user_sensors_info.wifi_open_not = monitor.isWifiOpen();
            request.user_sensors_info.wifi_scan_available = monitor.isWifiScanAvailable();
            request.user_sensors_info.gps_open_not = monitor.isGpsOpen();
            request.user_sensors_info.connect_type = Utils.getNetworkType(context);
            request.user_sensors_info.location_switch_level = Utils.getSystemPermissionStatus(context);
        }

        try {
            if (request.user_info != null) {
                request.user_info.timestamp = System.currentTimeMillis();
                request.user_info.imei = cellManager.getDeviceId();
                request.user_info.modellevel = WsgSecInfo.getModel(context.getApplicationContext()) + "/" + Build.VERSION.SDK_INT;
                request.user_info.app_id = "passenger";
                request.user_info.user_id = context == null ? "" : WsgSecInfo.getUid(context.getApplicationContext());
            }

            request.version = -1;
            // trace_id is a pseudo-random value from 0 to 99999, and it is set anew on each call.
            request.trace_id = (long) (Math.random() * 100000);
            request.valid_flag = ValidFlagEnum.invalid.ordinal();
            // valid_flag ends as the last case that matches: invalid by default, cell when any
            // serving-cell field is non-zero, wifi when wifis is non-empty, and mixed when both
            // hold. For example, a serving cell plus three access points gives mixed.
            boolean isCellValid = request.cell.mcc != 0l || request.cell.mnc_sid != 0l
                    || request.cell.lac_nid != 0l || request.cell.cellid_bsid != 0l;
            boolean isWifiValid = request.wifis != null && request.wifis.size() > 0;
            if (isCellValid) {
                request.valid_flag = ValidFlagEnum.cell.ordinal();
            }
            if (isWifiValid) {
                request.valid_flag = ValidFlagEnum.wifi.ordinal();
            }
            if (isCellValid && isWifiValid) {
                request.valid_flag = ValidFlagEnum.mixed.ordinal();
            }

            return true;

        } catch (SecurityException e) {
            L.info("LocationDeparture", "Exception when fill other data:" + e.getMessage());

            return false;
        }
    }

    /*
     * fill @WIFI data into @LocationServiceRequest
     * The connected mac is left empty when it cannot be read or is all zeros.
     */
    public final boolean fillWifiInfo(LocationServiceRequest request) {
        if (wifiManager == null) {
            wifiManager = WifiManagerWrapper.getInstance();
            wifiManager.init(context);
        }

        String connectedMac = "";
        List<ScanResult> results = null;
        WifiInfo connectedWifiInfo = null;

        try {
            connectedWifiInfo = wifiManager.getConnectionInfo();
            if (connectedWifiInfo != null) {
                String mac = connectedWifiInfo.getBSSID();
                if (!TextUtils.isEmpty(mac)) {
                    // BSSIDs are normalized to lowercase without colons, so AA:BB:CC:00:11:22
                    // becomes aabbcc001122. Scan results use the same form, so the connected entry
                    // is found by string equality; a BSSID of only zeros counts as no connection.
                    connectedMac = mac.replace(":", "").toLowerCase();
                    if (connectedMac.matches("0+")) {
                        connectedMac = "";
                    }
                }
            }

            results = wifiManager.getScanResults();
        } catch (SecurityException | NullPointerException e) {
            L.info("LocationDeparture", "exception when getting wifi info:" + e.getMessage());
        }

        if (results == null || results.size() == 0) {
            L.info("LocationDeparture", "WIFI SCAN no results");
        }

        // There are three cases. With nothing at all, it returns false and adds no entry. With
        // only a connected BSSID, it adds that single entry. Otherwise it uses the scan results
        // and marks the connected one by matching mac.
        if (TextUtils.isEmpty(connectedMac) && (results == null || results.size() <= 0)) {
            return false;

        } else if ((results == null || results.size() <= 0) && !TextUtils.isEmpty(connectedMac)) {
            wifi_info_t wifi = new wifi_info_t();
            wifi.mac = connectedMac;
            wifi.level = connectedWifiInfo.getRssi();
            wifi.frequency = connectedWifiInfo.getFrequency();
            wifi.ssid = encodeSsid(connectedWifiInfo.getSSID(), true);
            wifi.connect = true;
            request.wifis.add(wifi);

        } else if (results != null && results.size() > 0) {
            int i = 0;
            long curTime = Utils.getElapsedRealtime();

            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.BSSID)) {
                    continue;
                }

                wifi_info_t wifi = new wifi_info_t();
                wifi.mac = result.BSSID.replace(":", "").toLowerCase();
                wifi.level = result.level;
                wifi.frequency = result.frequency;
                wifi.connect = wifi.mac.toLowerCase().equals(connectedMac);
                wifi.ssid = encodeSsid(result.SSID, wifi.connect);
                // ScanResult.timestamp is in microseconds since boot, so dividing by 1000 gives
                // milliseconds before subtracting; timestamp 5,000,000 with curTime 8000 gives
                // 3000.
                wifi.time_diff = (curTime - result.timestamp / 1000L);
                request.wifis.add(wifi);

                // The check runs after each add and breaks when i reaches 31, so at most 31
                // entries are added. Entries with an empty BSSID are not counted.
                if (++i > 30) {
                    break;
                }
            }
        }

        // Sorts by descending level, strongest first: -40 dBm comes before -70 dBm. Entries
        // already in the request are sorted too.
        Collections.sort(request.wifis, new Comparator<wifi_info_t>() {
            @Override
            public int compare(wifi_info_t result1, wifi_info_t result2) {
                return (int) (result2.level - result1.level);
            }
        });

        return true;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public ReverseStationsInfo getCachedResult() {
        long curSysTime = System.currentTimeMillis();

        // The cached result is returned only within 30 seconds of the last success. A result
        // stored at t=100000 is returned at t=130000 and gives null at t=130001.
        if (curSysTime - lastResultTime <= 30 * 1000) {
            return lastResult;
        } else {
            return null;
        }
    }

    public final void initCellManager() {
        if (context == null) {
            return;
        }
        cellManager = CellManager.getInstance();
        cellManager.init(context);
    }

    public final void initWifiManager(Context context) {
        if (context == null) {
            return;
        }
        wifiManager = WifiManagerWrapper.getInstance();
        wifiManager.init(context);
    }

    /**
     * The order matters. Cells are refreshed and started, and Wi-Fi is filled only if the request
     * has none yet. The cell manager is paused before its Cgi list is read, and user info comes
     * last because valid_flag depends on the cell and wifi fields. Returns null when the JSON
     * yields no UTF-8 bytes.
     */
    public final byte[] buildRequestBody() {

        boolean cellReady = cellManager.updateCells(Utils.isAirplaneModeOn(context));
        if (cellReady) {
            cellManager.start();
        }

        if (request.wifis.size() == 0) {
            fillWifiInfo(request);
        }
        cellManager.pause();
        fillCellInfo(request);
        fillUserInfo(request);

        byte[] result = null;
        String jsonstr = new Gson().toJson(request);
        byte[] body = null;
        try {
            body = jsonstr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignore) {
        }

        if (body != null && body.length > 0) {
            byte[] bodyCheckSum = Const.wrapBody(body);
            result = Const.encodeBody(bodyCheckSum, false);
        }

        return result;
    }

    /**
     * errno starts at -1 and becomes 0 only for a 200 response with points. A null body skips the
     * network and calls neither listener method, while a missing or empty response reports -1.
     */
    public final void sendRequest(LocatePoiParam param) {
        byte[] requestBody = buildRequestBody();

        if (requestBody != null && requestBody.length > 0) {
            int errno = -1;
            StringBuilder url = new StringBuilder("https://poi.map.example/mapapi/locationandpoiinfo");
            Uri.Builder builder = Uri.parse(url.toString()).buildUpon();
            // departureTime is in Unix seconds.
            poiParam.departureTime = (System.currentTimeMillis() / 1000);
            poiParam.filterRec = 4;
            poiParam.isFence = true;
            poiParam.isFirstLaunch = true;
            poiParam.requsterType = Util.getAppType(context);
            poiParam.productid = 30001;
            poiParam.acckey = "YOUR_ACCESS_KEY";
            poiParam.requsterType = Util.getAppType(context);

            if (param != null) {
                // Caller values apply only when a param is given; an empty mapSdkType falls back
                // to "tmap".
                poiParam.mapSdkType = TextUtils.isEmpty(param.mapSdkType) ? "tmap" : param.mapSdkType;
                poiParam.passengerId = param.passengerId;
                poiParam.phoneNum = param.phoneNum;
                poiParam.token = param.token;
                poiParam.lang = param.lang;
            }

            // Each entry from toRequestParams becomes a query parameter through String.valueOf,
            // and len carries the body size in bytes. If this step throws partway, the request is
            // still sent with the parameters appended so far.
            try {
                Map v = poiParam.toRequestParams(context);
                Set ks = v.keySet();
                for (Object k : ks) {
                    builder.appendQueryParameter(String.valueOf(k), String.valueOf(v.get(k)));
                }
                builder.appendQueryParameter("len", String.valueOf(requestBody.length));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            L.info("LocationDeparture", "complete prepare param");

            try {
                NetUtils.HttpResponse response = NetUtils.postForm(builder.toString(), requestBody);
                if (response != null && response.status == 200 && !TextUtils.isEmpty(response.body)) {

                    ReverseStationsInfo rst = new Gson()
                            .fromJson(response.body, ReverseStationsInfo.class);

                    errno = rst.errno;

                    // A response with errno 0 but empty result and recStartPoints lists is changed
                    // to -1, so it reaches onError; recDestination alone does not count as a
                    // result.
                    if (errno == 0 && (!CollectionUtil.isEmpty(rst.result)
                            || !CollectionUtil.isEmpty(rst.recStartPoints))) {
                        markTimestamps(rst);

                        lastResult = rst;
                        lastResultTime = System.currentTimeMillis();
                        errno = 0;

                        // The field is read once into a local, so the null check and the call use
                        // the same listener.
                        LocatePoiListener curListener = listener;
                        if (curListener != null) {
                            curListener.onSuccess(rst);
                        }
                    } else if (errno == 0) {
                        errno = -1;
                    }
                } else {
                    if (response != null && response.status != 200) {
                        errno = response.status;
                    }
                }
            } catch (Throwable e) {
                L.info("LocationDeparture", "Request Exception: " + e.getMessage());
                e.printStackTrace();
            }

            // errorCode is updated only when a listener is present.
            if (errno != 0 && listener != null) {
                errorCode = errno;
                listener.onError(errorCode);
            }
        }

        release();
    }

    public void locate(final LocatePoiParam param, final LocatePoiListener listener) {
        TrackMainPageElementLaunch.getInstance().recordTimeOnce("locationpoi_request_time");
        this.listener = listener;
        this.request = new LocationServiceRequest();
        this.poiParam = new PoiInfoParam();

        // The listener, request and param are replaced on the calling thread before posting. All
        // manager and network work then runs on the work thread, and the managers must be
        // initialized before sendRequest uses them.
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                NetUtils.initRpcClient(context);
                initWifiManager(context);
                initCellManager();
                sendRequest(param);
            }
        });
    }

    /**
     * Only a connected network's SSID is encoded; all others get an empty string. The SSID is
     * first cut to 20 chars, so a 25-char name keeps chars 0 to 19.
     */
    public final String encodeSsid(String ssid, boolean isConnected) {
        if (isConnected && !TextUtils.isEmpty(ssid)) {
            if (ssid.length() > 20) {
                ssid = ssid.substring(0, 20);
            }
            try {
                return Const.encodeToString(ssid.getBytes("UTF-8"));

            } catch (UnsupportedEncodingException e) {
                return "";
            }
        } else {
            return "";
        }
    }

    public final boolean isWifiEnabled() {
        return wifiManager != null ? wifiManager.isEnabled() : false;
    }
}

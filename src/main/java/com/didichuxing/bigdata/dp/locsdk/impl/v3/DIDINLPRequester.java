/*
 * Builds one network-location request from what the device knows, sends it to a fixed endpoint and
 * turns the reply into a LocationServiceResponse, filling an ErrInfo on failure. The constructor
 * gathers everything up front: initRequest creates the request and picks the scene, prepareCell
 * adds cell data, and prepareLocalData adds cached GPS, cached system NLP, Wi-Fi, city id and user
 * and sensor info, ending with the validity flag. Callers may then overwrite the GPS or system NLP
 * slots before calling requestNetworkLocation. That call serializes the request, compresses and
 * encodes it, and posts it with up to three timeout attempts. A good reply also corrects the
 * shared time service and goes into LocCacheManager. The state field, set through setScene, makes
 * every cache read use its cached variant only in the normal scene.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.Cgi;
import com.didichuxing.bigdata.dp.locsdk.Config;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.didichuxing.bigdata.dp.locsdk.ICellManager;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef.LocWifiInfo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.SensorMonitor;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeServiceManager;
import com.didichuxing.bigdata.dp.locsdk.ntp.TimeSource;
import com.didichuxing.bigdata.dp.locsdk.trace.data.ETraceSource;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * NLP Requester
 */
public class DIDINLPRequester
{
    /**
     * Source-only marker placed on the scene values: SCENE_NORMAL (0) and SCENE_NAVI (1).
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LocStrategy
    {
    }
    public static final int SCENE_NORMAL = 0;
    public static final int SCENE_NAVI = 1;

    public static boolean enabled = true;

    /**
     * Fixed at construction to one of two endpoints; every attempt in sendWithRetry posts here.
     */
    public final String locationUrl;

    public final int maxPrecells = 20;

    public Context context;

    /**
     * Scene value copied from setScene; 0 (SCENE_NORMAL) makes each cache read in the fill methods
     * pass true, any other value passes false.
     */
    public @LocStrategy int state;

    /**
     * The request being built; created in initRequest and filled in place by every fill and set
     * method.
     */
    public LocationServiceRequest request;

    public DIDINLPRequester(Context context)
    {
        this.context = context;
        // The endpoint choice is read once per instance, so a change in the remote switch only
        // affects requesters built afterwards.
        locationUrl = ApolloProxy.useLocStorageUrl(context)
                ? "https://locstorage.map.example/v1/location"
                : "https://nlp.map.example/v1/location";
        // Order matters: initRequest must create the request before prepareCell and
        // prepareLocalData write into it, and prepareLocalData must run last because its final
        // step derives valid_flag from the cell and Wi-Fi data.
        initRequest();
        prepareCell();
        prepareLocalData();
    }

    /**
     * Copies the cell manager's CGI list into dest, with the first usable entry as the serving
     * cell and the rest as neighbours, then replaces dest.precells with the cache's pre-cells.
     * Returns with dest untouched when context is null. dest's serving fields are not cleared
     * here: the serving slot is taken only while mcc, mnc_sid, lac_nid and cellid_bsid are all
     * zero, so on a dest already holding a nonzero id every CGI goes to neighcells.
     */
    public static void fillCellInfo(Context context, ICellManager cellManager, cell_info_t dest, boolean fromCache )
    {
        List<neigh_cell_t> neighcells;
        List<Cgi> cgis;
        if (context == null)
        {
            return;
        }

        // In airplane mode the manager is reset, otherwise stopped; either way the CGI list is
        // read right after.
        if (Utils.isAirplaneModeOn(context))
        {
            LogHelper.logInfo("air plane mode on");
            cellManager.reset();
        }
        else
        {
            cellManager.stop();
        }
        // With a null or empty CGI list, the old neighbour list is left as it was; only the
        // pre-cells below are always refreshed.
        cgis = cellManager.getCgiList();
        if (cgis != null && !cgis.isEmpty())
        {
            neighcells = dest.neighcells;
            neighcells.clear();
            for (int i = 0; i < cgis.size(); i++)
            {
                Cgi cgi = cgis.get(i);
                if (cgi != null)
                {
                    // Example: with CGIs A and B and a fresh dest, A fills the serving fields and
                    // B becomes a neighbour. If A's four ids were all zero, B would take the
                    // serving slot instead.
                    if (dest.mnc_sid == 0 && dest.mcc == 0 && dest.cellid_bsid == 0 && dest.lac_nid == 0)
                    {
                        dest.mcc = Long.parseLong(cgi.mcc);
                        dest.mnc_sid = Long.parseLong(cgi.mnc_sid);
                        dest.lac_nid = cgi.lac_nid;
                        dest.cellid_bsid = cgi.cid_bid;
                        dest.rssi = cgi.sig;
                        dest.earfcn = cgi.earfcn;
                        dest.rsrp = cgi.rsrp;
                        dest.rsrq = cgi.rsrq;
                        dest.pci = cgi.pci;
                        dest.timeDiff = cgi.timeDiff;
                        dest.rssnr = cgi.rssnr;
                        dest.csiRsrp = cgi.csiRsrp;
                        dest.csiRsrq = cgi.csiRsrq;
                        dest.csiSinr = cgi.csiSinr;
                        dest.cid5g = cgi.cid_bid_5g;
                        dest.type = cgi.type;
                        // Whole seconds since the signal last changed, assuming signalNoChangeTs
                        // is in seconds: now 5000 s and signalNoChangeTs 4940 gives dt 60.
                        dest.dt = System.currentTimeMillis() / 1000 - cgi.signalNoChangeTs;
                    }
                    else
                    {
                        neigh_cell_t cell = new neigh_cell_t();
                        cell.lac = cgi.lac_nid;
                        cell.cid = cgi.cid_bid;
                        cell.rssi = cgi.sig;
                        cell.earfcn = cgi.earfcn;
                        cell.rsrp = cgi.rsrp;
                        cell.rsrq = cgi.rsrq;
                        cell.pci = cgi.pci;
                        cell.timeDiff = cgi.timeDiff;
                        cell.rssnr = cgi.rssnr;
                        cell.csiRsrp = cgi.csiRsrp;
                        cell.csiRsrq = cgi.csiRsrq;
                        cell.csiSinr = cgi.csiSinr;
                        cell.cid5G = cgi.cid_bid_5g;
                        cell.dt = System.currentTimeMillis() / 1000 - cgi.signalNoChangeTs;
                        neighcells.add(cell);
                    }
                }
            }
        }
        // fromCache is passed straight to the cache; the list's contents are copied, so dest keeps
        // its own list object.
        List<pre_cells_t> precells = LocCacheManager.getInstance().getPreCells(fromCache);
        List<pre_cells_t> precellsList = dest.precells;
        precellsList.clear();
        precellsList.addAll(precells);
    }

    /**
     * @param gps_location GPS Location
     * @param coordinate coordinate system of the location
     */
    public void setGpsLocation(Location gps_location, int coordinate)
    {
        // A null location leaves the previous GPS slot unchanged; coordinate records which
        // coordinate system lon and lat are in.
        if (gps_location != null)
        {
            request.gps.lon = gps_location.getLongitude();
            request.gps.lat = gps_location.getLatitude();
            request.gps.spd = gps_location.getSpeed();
            request.gps.dir = gps_location.getBearing();
            request.gps.ts = gps_location.getTime();
            request.gps.acy = gps_location.getAccuracy();
            request.gps.coordinate = coordinate;
        }
    }

    public void setSysNlpLocation(Location location)
    {
        if (location != null)
        {
            request.sys_nlp.lon = location.getLongitude();
            request.sys_nlp.lat = location.getLatitude();
            request.sys_nlp.spd = location.getSpeed();
            request.sys_nlp.dir = location.getBearing();
            request.sys_nlp.ts = location.getTime();
            request.sys_nlp.acy = location.getAccuracy();
            // Age in whole seconds, truncated: now 10500 ms and fix time 4000 ms gives 6.
            request.sys_nlp.dt = (System.currentTimeMillis() - location.getTime()) / 1000;
        }
    }

    /**
     * Same mapping as setSysNlpLocation, taken from a DIDILocation instead of a platform Location.
     */
    public void setSysNlpFromDidi(DIDILocation didi_location)
    {
        if (didi_location != null)
        {
            request.sys_nlp.lon = didi_location.getLongitude();
            request.sys_nlp.lat = didi_location.getLatitude();
            request.sys_nlp.spd = didi_location.getSpeed();
            request.sys_nlp.dir = didi_location.getBearing();
            request.sys_nlp.ts = didi_location.getTime();
            request.sys_nlp.acy = didi_location.getAccuracy();
            request.sys_nlp.dt = (System.currentTimeMillis() - didi_location.getTime()) / 1000;
        }
    }

    public final void fillCell(Context context, ICellManager cellmgr, LocationServiceRequest req)
    {
        // The serving and neighbour cells go into req.cell; the cached pre-cells are read in their
        // cached form only in the normal scene.
        fillCellInfo(context, cellmgr, req.cell, state == SCENE_NORMAL);
    }

    public final void fillWifi(LocationServiceRequest req)
    {
        WifiInfo wifiInfo = WifiManagerWrapper.getInstance().getConnectionInfo();
        String wifiMac = WifiManagerWrapper.getInstance().getConnectedMac(wifiInfo);
        // Scans into req.wifis, the list object initRequest stored there, then marks as connected
        // each entry whose lower-cased MAC equals the connected MAC.
        WifiManagerWrapper.getInstance().fillWifiList(true, req.wifis, wifiMac, wifiInfo);
        for (LocWifiInfo predo: req.wifis)
        {
            predo.connect = predo.mac.toLowerCase().equals(wifiMac);
        }
    }

    public final void fillPreNlps(LocationServiceRequest request)
    {
        request.pre_nlps.clear();
        // Clears the list first, so repeated calls replace the previous NLP history rather than
        // appending to it.
        request.pre_nlps.addAll(LocCacheManager.getInstance().getPreDidiNlpList(state == SCENE_NORMAL));
    }

    public final void fillPreGps(LocationServiceRequest req)
    {
        List<pre_gps_t> pre_gps = LocCacheManager.getInstance().getPreGpsList(state == SCENE_NORMAL);
        req.pre_gps.clear();
        req.pre_gps.addAll(pre_gps);
    }

    public final void fillPreSysNlp(LocationServiceRequest request)
    {
        List<sys_nlp_t> pre_sys_nlp = LocCacheManager.getInstance().getPreSysNlpList(state == SCENE_NORMAL);
        request.pre_sys_nlp.clear();
        request.pre_sys_nlp.addAll(pre_sys_nlp);
    }

    /**
     * Fills sensor and user info, the NLP history, trace id and valid_flag; returns false when
     * context or request is null, or when a SecurityException cuts the fill short, leaving the
     * fields set so far in place.
     */
    public final boolean fillUserInfo(LocationServiceRequest request) {
        if (context == null || request == null) {
            return false;
        }
        SensorMonitor sensorMonitor = SensorMonitor.getInstance(context);
        if (request.user_sensors_info != null) {
            request.user_sensors_info.timestamp = System.currentTimeMillis();
            request.user_sensors_info.wifi_open_not = sensorMonitor.isWifiOpen();
            request.user_sensors_info.wifi_scan_available = sensorMonitor.isWifiScanAvailable();
            request.user_sensors_info.gps_open_not = sensorMonitor.isGpsOpen();
            request.user_sensors_info.connect_type = Utils.getNetworkType(context);
            request.user_sensors_info.air_press = sensorMonitor.getAirPressure();
            request.user_sensors_info.light_value = sensorMonitor.getLightValue();
            request.user_sensors_info.gps_inter = sensorMonitor.getGpsInterval();
            request.user_sensors_info.location_switch_level = Utils.getSystemPermissionStatus(context);
            request.user_sensors_info.location_permission = Utils.getAppPermissionStatus(context);
            request.user_sensors_info.background = WsgSecInfo.isBackground(context) ? 1 : 0;
            // sim_state holds the cell manager's cell count, not a SIM status code.
            request.user_sensors_info.sim_state = CellManager.getInstance(context).getCellCount();
        }
        fillPreNlps(request);

        try {
            if (request.user_info != null) {
                request.user_info.timestamp = System.currentTimeMillis();
                request.user_info.modellevel = WsgSecInfo.getModel(context) + "/" + Build.VERSION.SDK_INT;
                request.user_info.app_id = DIDILocationManagerImpl.appId;
                request.user_info.uid = TraceUtils.getUid(context);
                request.user_info.user_id = WsgSecInfo.getUserId(context);
                request.user_info.app_version = WsgSecInfo.getAppVersion(context);
            }

            request.sdk_version = "4.0.2.229";
            // Random trace id in the range 0 to 99999.
            final long traceId = (long)(Math.random()*100000);
            request.trace_id = traceId;
            //pre set valid flag as invalid
            request.valid_flag = ValidFlagEnum.invalid.ordinal();
            final boolean cellValid;
            // Cell data counts as valid when any of the four serving ids is nonzero.
            cellValid = !(
                    request.cell.mcc == 0 &&
                            request.cell.mnc_sid == 0 &&
                            request.cell.lac_nid == 0 &&
                            request.cell.cellid_bsid == 0
            );
            boolean wifiValid = request.wifis != null && request.wifis.size() > 0;
            // The checks run in order, so the last match wins: cell only gives cell, Wi-Fi only
            // gives wifi, both give mixed, and neither leaves invalid.
            if (cellValid) {
                request.valid_flag = ValidFlagEnum.cell.ordinal();
            }
            if (wifiValid) {
                request.valid_flag = ValidFlagEnum.wifi.ordinal();
            }
            if (cellValid && wifiValid) {
                request.valid_flag = ValidFlagEnum.mixed.ordinal();
            }

            return true;

        } catch (SecurityException e) {
            LogHelper.logException(e);
        }
        return false;
    }

    public LocationServiceRequest getRequest()
    {
        return request;
    }

    public final LocationServiceResponse parseResponse(String response)
    {
        // Null and empty bodies both return null, and requestNetworkLocation reports that as error
        // 304.
        if (response != null && response.length() > 0)
        {
            LogHelper.logVerbose("-DIDINetworkLocateProxy- response=" + response);
            return LocationServiceResponse.parse(response);
        }
        LogHelper.logVerbose("-DIDINetworkLocateProxy- response=null");
        return null;
    }

    /**
     * Send http request with retry
     *
     * @param length: 0 on the first attempt, 1000 after one timeout, -1 after two timeouts
     */
    public final NetUtils.HttpResponse sendWithRetry(byte[] b, long length) throws IOException
    {
        // length acts as a retry stage: 0 on the first attempt, 1000 after one timeout, -1 after
        // two. That allows at most three posts in total.
        NetUtils.HttpResponse response = null;
        try
        {
            response = NetUtils.post(locationUrl, b);
        }
        catch (Exception e)
        {
            if (e instanceof SocketTimeoutException)
            {
                int ms = (int) length;
                // Stage 0 retries at once, stage 1000 waits one second before retrying, and any
                // other stage rethrows the timeout to the caller.
                switch (ms)
                {
                    case 0:
                        LogHelper.logVerbose("-DIDINetworkLocateProxy- time out 1 time");
                        response = sendWithRetry(b, 1000);
                        break;
                    case 1000:
                        LogHelper.logVerbose("-DIDINetworkLocateProxy- time out 2 times");
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e1)
                        {
                            LogHelper.logException(e1);
                        }
                        response = sendWithRetry(b, -1);
                        break;
                    default:
                        LogHelper.logVerbose("-DIDINetworkLocateProxy- time out 4 times");
                        throw e;
                }
            }
            else
            {
                // Non-timeout failures are never retried; they are logged and rethrown.
                LogHelper.logException(e);
                throw e;
            }
        }
        return response;
    }

    public final void prepareCell()
    {
        // Refreshes the cell list, starting the manager only when updateCells reports success,
        // then pauses it before reading so fillCell sees a fixed snapshot.
        ICellManager manager = CellManager.getInstance(context);
        boolean bOpenCellLbs = Utils.isAirplaneModeOn(context);
        if (manager.updateCells(bOpenCellLbs))
        {
            manager.start();
        }
        manager.pause();
        fillCell(context, manager, request);
    }

    public final void prepareLocalData() {
        // The Wi-Fi scan must come before fillUserInfo, because fillUserInfo reads request.wifis
        // to set valid_flag.
        fillPreGps(request);
        fillPreSysNlp(request);
        fillWifi(request);
        ReverseGeoResult result = LocationStorage.getInstance().getReverseGeoResult();
        if (result != null) {
            // The city id is left at its default when no reverse-geocode result is stored.
            request.cityid = result.city_id;
        }
        fillUserInfo(request);
    }

    public final void initRequest()
    {
        // Each call discards the previous request and its contents.
        request = new LocationServiceRequest();
        List<LocWifiInfo> wifiInfoList = WifiManagerWrapper.getInstance().getWifiList(false);
        request.wifis = wifiInfoList;
        // Navi mode selects the navi scene, which also turns off the cached variant of the later
        // cache reads.
        setScene((Config.isNaviMode() ? NLPSceneEnum.navi : NLPSceneEnum.normal).ordinal());
    }

    public final void cacheResponse(LocationServiceResponse response, long time)
    {
        // The time passed in is the elapsedRealtime value taken before sending, not wall-clock
        // time.
        LocCacheManager.getInstance().onNlpResponse(response, time);
    }

    /**
     * Main network request api
     */
    public LocationServiceResponse requestNetworkLocation(ErrInfo errInfo)
    {
        LocationServiceResponse response = null;
        try
        {
            // Timing uses elapsedRealtime, so wall-clock changes do not affect the round-trip
            // measurement.
            final long beginTime = SystemClock.elapsedRealtime();
            NetUtils.HttpResponse httpResponse = sendRequest(request);
            final long halfRtt = (SystemClock.elapsedRealtime() - beginTime) / 2;
            final boolean traceSync = TimeServiceManager.getInstance().isTraceEnabled();
            final long timeMs = TimeServiceManager.getInstance().getCurrentTimeMillis();
            // A null HTTP response, which sendRequest or postBody return when there was nothing to
            // send or encoding failed, becomes error 305.
            if (httpResponse == null)
            {
                errInfo.setErrNo(305);
                errInfo.setErrMessage("网络请求返回结果异常。");
            }
            else if (httpResponse.statusCode != 200)
            {
                // Http request error
                errInfo.setErrNo(302);
                errInfo.setErrMessage("网络请求常规错误。");
                errInfo.setHttpStatus(httpResponse.statusCode);
                errInfo.setHttpMessage("");
            }
            else
            {
                String rawResponseBody = httpResponse.body;
                if (LocCacheManager.debug)
                {
                    LocCacheManager.log("requestNetworkLocation, body:" + rawResponseBody);
                }
                if (rawResponseBody == null)
                {
                    errInfo.setErrNo(304);
                    errInfo.setErrMessage("服务器没有返回位置信息。");
                    LogHelper.logDebug("[err304]raw response body is null!");
                }
                else
                {
                    response = parseResponse(rawResponseBody);
                    if (response == null)
                    {
                        errInfo.setErrNo(304);
                        errInfo.setErrMessage("服务器没有返回位置信息。");
                        LogHelper.logDebug("[err304]parsed response is null!");
                    }
                    else if (response.ret_code != 0 || response.locations == null || response.locations.size() == 0)
                    {
                        // A zero ret_code with a null or empty location list is still treated as
                        // error 304.
                        errInfo.setErrNo(304);
                        errInfo.setErrMessage("服务器没有返回位置信息。");
                        LogHelper.logDebug("[err304]ret code:" + response.ret_code + ", ret location size:" + (response.locations == null ? "null" : "" + response.locations.size()));
                    }
                    else
                    {
                        // Time sync
                        if (response.timestamp > 0)
                        {
                            // The server timestamp is in seconds and the reply is assumed to take
                            // half the round trip: timestamp 1000 s and a 400 ms round trip give
                            // 1000000 + 200 = 1000200 ms. timeMs minus that is tracked as the
                            // clock offset, and the value then resets the time service. The
                            // response is then cached.
                            final long realTimeMs = response.timestamp * 1000 + halfRtt;
                            if (traceSync)
                            {
                                OmegaUtils.trackTimeDiff(ETraceSource.didi.toString(), timeMs - realTimeMs );
                            }
                            TimeServiceManager.getInstance().updateTime(TimeSource.HTTP, realTimeMs);
                        }
                        // do cache
                        cacheResponse(response, beginTime);
                    }
                }
            }
        }
        catch (IOException e)
        {
            // IOException, including the rethrown timeout after the third attempt, becomes error
            // 303 and yields a null response.
            errInfo.setErrNo(303);
            errInfo.setErrMessage("网络请求出现异常。");
            errInfo.setExceptionMessage(e.getMessage());
            // The analytics event is sent only when the network looks available, so failures while
            // offline are not reported.
            if (NetUtils.isNetworkAvailable(context))
            {
                Map<String, Object> map = new HashMap<>();
                map.put("sdk_ver", "4.0.2.229");
                map.put("exception", e.getMessage());
                map.put("network_type", Utils.getNetworkType(context));
                Omega.trackEvent("loc_request_exception", map);
            }
        }
        return response;
    }

    public final NetUtils.HttpResponse sendRequest(LocationServiceRequest rawRequest) throws IOException
    {
        // A null request produces no post and a null response.
        if (rawRequest == null)
        {
            return null;
        }
        if (LocCacheManager.debug)
        {
            LocCacheManager.log("sendRequest,pre_sys_nlp:" + rawRequest.pre_sys_nlp.size() + ", pre_gps:" + rawRequest.pre_gps.size()
                    +", pre_nlps:" + rawRequest.pre_nlps.size() + ", precells:" + rawRequest.cell.precells.size() +", cityid:" + rawRequest.cityid);
        }
        // Serializes the full request as it stands now; later changes to request are not included.
        String body = rawRequest.toJson();
        return postBody(body);
    }

    public NetUtils.HttpResponse postBody(String body) throws IOException
    {
        NetUtils.HttpResponse response = null;
        byte[] b = null;
        LogHelper.logVerbose("-DIDINetworkLocateProxy- req json: " + body);
        try
        {
            // If UTF-8 encoding fails, b stays null and nothing is sent.
            b = body.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            LogHelper.logException(e);
        }
        try
        {
            if (b != null && b.length > 0)
            {
                // compress b and send
                LogHelper.logVerbose("-DIDINetworkLocateProxy- param len before compress : " + b.length);
                // The body is compressed first, then encoded; the result must be non-empty for a
                // post to happen.
                b = Const.compress(b);
                b = Const.encode(b, false);
                if (b != null && b.length > 0)
                {
                    LogHelper.logVerbose("-DIDINetworkLocateProxy- param len after compress : " + b.length);
                    response = sendWithRetry(b, 0);
                }
            }
        } catch (OutOfMemoryError e)
        {
            // An OutOfMemoryError during compression or sending is logged and produces a null
            // response rather than propagating.
            LogHelper.logVerbose("sendRequest:" + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        return response;
    }

    public void setScene(@LocStrategy long state)
    {
        // The scene is stored on the request and in the state field used to pick cache reads.
        request.scene = state;
        // The long scene is narrowed to int for state, while request.scene keeps the long value.
        this.state = (int) state;
    }
}

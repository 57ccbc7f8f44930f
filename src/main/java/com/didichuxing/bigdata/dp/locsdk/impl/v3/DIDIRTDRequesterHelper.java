/*
 * Builds a JSON request from the fresher of two location fixes, sends it over HTTPS on a
 * background dispatcher, and passes the parsed station data to the fusion provider and the sensor
 * trace manager. updateGps is the entry point: it returns early on a null context, an unsupported
 * provider, the time throttle or a stale fix. Otherwise it packs the request and posts a task that
 * calls requestRtd, which goes through sendWithRetry. The task parses the reply with the shared
 * Gson into RTDResponse and RTDData. The static lastRequestTime is shared state between calls of
 * updateGps and holds the time of the last request.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.util.Base64;

import com.telvevan.common.tracesdk.TraceUtils;
import com.didi.flp.FusionLocationProvider;
import com.didi.flp.utils.ApolloProxy;
import com.didi.vdr.VDRSensorTraceManager;
import com.didichuxing.bigdata.dp.locsdk.Const;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.common.DLocation;
import com.didichuxing.bigdata.dp.locsdk.net.NetUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

public class DIDIRTDRequesterHelper {
    public static final String rtdUrl = "https://rtd.example/v1/rtd";
    public static final String typeOne = "1";
    public static final String typeTwo = "2";
    /**
     * Pretty printing only changes output from toJson; in this file the instance is only used to
     * parse responses.
     */
    public static final Gson gson = new GsonBuilder()
            .setPrettyPrinting()
            .create();

    /**
     * Starting at -1 makes now minus this value huge, so the first non-forced call always passes
     * the throttle in updateGps.
     */
    public static long lastRequestTime = -1;

    public static NetUtils.HttpResponse requestRtd(byte[] payload, long t) throws IOException {
        // updateGps passes 1000, so a timeout gets one retry after a one-second pause, and a
        // second timeout is rethrown.
        return sendWithRetry(payload, t);
    }

    public static Gson getGson() {
        return gson;
    }

    /**
     * Gson builds this with the no-arg constructor and fills the private fields by their
     * SerializedName keys; keys missing from the body leave 0 or null.
     */
    public static class RTDResponse {
        @SerializedName("ret_code")
        private int retCode;

        @SerializedName("ret_msg")
        private String retMsg;

        @SerializedName("timestamp")
        private long timestamp;

        @SerializedName("rtd")
        private RTDData rtdData;

        public RTDResponse() {
        }

        public RTDResponse(int retCode, String retMsg, long timestamp, RTDData rtdData) {
            this.retCode = retCode;
            this.retMsg = retMsg;
            this.timestamp = timestamp;
            this.rtdData = rtdData;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }

        public RTDData getRtdData() {
            return rtdData;
        }

        public long getTimestamp() {
            return timestamp;
        }

        @Override
        public String toString() {
            return "RTDResponse{" +
                    "retCode=" + retCode +
                    ", retMsg='" + retMsg + '\'' +
                    ", timestamp=" + timestamp +
                    ", rtdData=" + rtdData +
                    '}';
        }
    }

    /**
     * The data field holds Base64 text, and the coordinates are mapped from the lng, lat and
     * altitude keys.
     */
    public static class RTDData {
        @SerializedName("station_id")
        private String stationId;

        @SerializedName("data")
        private String data;

        @SerializedName("lng")
        private double baseLng;

        @SerializedName("lat")
        private double baseLat;

        @SerializedName("altitude")
        private double baseAlt;

        public RTDData() {
        }

        public RTDData(String stationId, String data) {
            this.stationId = stationId;
            this.data = data;
        }

        public double getBaseAlt() {
            return baseAlt;
        }

        public double getBaseLat() {
            return baseLat;
        }

        public double getBaseLng() {
            return baseLng;
        }

        public String getData() {
            return data;
        }

        public byte[] getDataBytes() {
            // Null or empty text yields an empty array rather than a decode call; malformed Base64
            // makes Base64.decode throw IllegalArgumentException.
            if (data == null || data.isEmpty()) {
                return new byte[0];
            }
            return Base64.decode(data, Base64.DEFAULT);
        }

        // Decoded data as space-separated upper-case hex bytes.
        public String getDataHex() {
            byte[] buf = getDataBytes();
            if (buf == null || buf.length == 0) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : buf) {
                // Every byte, the last one included, is followed by a space, so the bytes 0x0A and
                // 0xFF give "0A FF ".
                sb.append(String.format("%02X ", b));
            }
            return sb.toString();
        }

        public String getStationId() {
            return stationId;
        }

        @Override
        public String toString() {
            return "RTDData{" +
                    "stationId='" + stationId + '\'' +
                    ", data='" + data + '\'' +
                    ", baseLng=" + baseLng +
                    ", baseLat=" + baseLat +
                    ", baseAlt=" + baseAlt +
                    '}';
        }
    }

    /**
     * Returns [lng, lat] of the fresher of the two locations, or null if both are missing or older than
     * maxTimeDiffMs.
     */
    public static double[] pickLocation(Location nmea, DLocation mapMatch, long timestamp, long maxTimeDiffMs) {
        // Long.MAX_VALUE as the age of a missing fix is always greater than maxTimeDiffMs, unless
        // that equals Long.MAX_VALUE, so a missing fix counts as timed out.
        long nmeaSpend = Long.MAX_VALUE;
        long mmSpend = Long.MAX_VALUE;
        if (nmea != null) {
            // A fix stamped after timestamp gets a negative age and counts as fresh.
            nmeaSpend = timestamp - nmea.getTime();
        }

        if (mapMatch != null) {
            mmSpend = timestamp - mapMatch.getTime();
        }
        boolean nmeaTimeout = nmeaSpend > maxTimeDiffMs;
        boolean mapMatchTimeout = mmSpend > maxTimeDiffMs;

        if ((nmea == null || nmeaTimeout) && (mapMatch == null || mapMatchTimeout)) {
            return null;
        }

        if (nmea != null && !nmeaTimeout) {
            if (mapMatch == null || mapMatchTimeout) {
                return new double[] { nmea.getLongitude(), nmea.getLatitude() };
            }
            // A tie goes to nmea. For example, with timestamp 10000, nmea at 9000 (age 1000),
            // mapMatch at 9500 (age 500) and a limit of 2000, mapMatch is returned.
            if (nmeaSpend <= mmSpend) {
                return new double[] { nmea.getLongitude(), nmea.getLatitude() };
            }
            return new double[] { mapMatch.getLongitude(), mapMatch.getLatitude() };
        }

        return new double[] { mapMatch.getLongitude(), mapMatch.getLatitude() };
    }

    // On socket timeout retries once at once, then once more after a one-second pause.
    public static NetUtils.HttpResponse sendWithRetry(byte[] payload, long t) throws IOException {
        NetUtils.HttpResponse resp = null;
        try {
            resp = NetUtils.post(rtdUrl, payload);
        } catch (Exception e) {
            if (e instanceof SocketTimeoutException) {
                // t is a retry state, compared after truncation to int: 0 leads to 1000, 1000
                // leads to -1 after a sleep, and any other value stops retrying.
                if ((int) t == 0) {
                    LogHelper.logInfo("[DIDIRTDRequesterHelper] time out 1 time");
                    resp = sendWithRetry(payload, 1000);
                } else if ((int) t == 1000) {
                    LogHelper.logInfo("[DIDIRTDRequesterHelper] time out 2 times");
                    try {
                        // An interrupt only cuts the pause short; it is logged and the retry still
                        // runs.
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        LogHelper.logException(ie);
                    }
                    resp = sendWithRetry(payload, -1);
                } else {
                    LogHelper.logInfo("[DIDIRTDRequesterHelper] time out 4 times");
                    throw e;
                }
            } else {
                LogHelper.logException(e);
                // Failures other than socket timeouts are never retried.
                throw e;
            }
        }
        return resp;
    }

    public static void updateGps(final Context context, Location nmea, DLocation mapMatch, boolean isForceSend) {
        if (context == null) {
            LogHelper.logDebug("[DIDIRTDRequesterHelper] updateGps: context == null");
            return;
        }

        FusionLocationProvider flp =  FusionLocationProvider.getInstance(context);
        if (!flp.isSupported()) {
            return;
        }

        final long now = System.currentTimeMillis();

        if (!isForceSend) {
            // A forced send skips this check. Otherwise a call sooner than reqTimeBuffer
            // milliseconds after the last request is dropped.
            if (now - lastRequestTime < ApolloProxy.getInstance().getRtdConfig().reqTimeBuffer) {
                return;
            }
        }

        final double[] pickedLocation = pickLocation(nmea, mapMatch, now,
                ApolloProxy.getInstance().getRtdConfig().gpsTimeoutThreshold);
        if (pickedLocation == null || pickedLocation.length < 2) {
            LogHelper.logDebug("[DIDIRTDRequesterHelper] updateGps: gps time out or null");
            return;
        }

        // The time is recorded only once a location has been picked, so throttled calls and stale
        // fixes do not restart the throttle window.
        lastRequestTime = now;

        location_user_info_t user_info = new location_user_info_t();
        // This is a second clock reading, so it can differ slightly from now, which was used for
        // the throttle and the freshness check.
        user_info.timestamp = System.currentTimeMillis();
        user_info.modellevel = WsgSecInfo.getModel(context) + "/" + Build.VERSION.SDK_INT;
        user_info.app_id = DIDILocationManagerImpl.appId;
        user_info.uid = TraceUtils.getUid(context);
        user_info.user_id = WsgSecInfo.getUserId(context);
        user_info.app_version = WsgSecInfo.getAppVersion(context);


        double lng = pickedLocation[0];
        double lat = pickedLocation[1];
        // The trace id is a random whole number from 0 up to 99999.
        long trace_id = (long) (Math.random() * 100000);

        StringBuilder sb = new StringBuilder(256);
        // The JSON is assembled by hand: string values go through Const.quote, while the trace id
        // and the coordinates are appended as raw numbers.
        sb .append("{")
                .append("\"user_info\":")
                .append(user_info.toJson())
                .append(",\"sdk_version\":")
                .append(Const.quote("4.0.2.229"))
                .append(",\"version\":")
                .append(Const.quote("202604301549"))
                .append(",\"trace_id\":")
                .append(trace_id)
                .append(",\"diff_data_source\":")
                .append(Const.quote(String.valueOf(ApolloProxy.getInstance().getRtdConfig().diffDataSource)))
                .append(",\"lon\":")
                .append(lng)
                .append(",\"lat\":")
                .append(lat)
                .append("}");
        String str = sb.toString();

        LogHelper.logDebug("[DIDIRTDRequesterHelper] rtdReq => " + str);

        byte[] buf = null;
        try {
            // UTF-8 is always supported on the platform, so the catch below is not expected to
            // run; if it did, buf would stay null and nothing would be sent.
            buf = str.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogHelper.logException(e);
        }
        try {
            if (buf != null && buf.length > 0) {
                // The bytes are encoded first and the result is then packed; an empty or null
                // result skips the send.
                final byte[] payload = Const.packPayload(Const.encodePayload(buf), false);

                if (payload != null && payload.length > 0) {
                    // The dispatcher is started on demand before the first post.
                    if (!ThreadDispatcher.getInstance().isRunning()) {
                        ThreadDispatcher.getInstance().start();
                    }

                    ThreadDispatcher.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This runs on the dispatcher thread, so the sleep inside the
                                // retry never blocks the caller of updateGps.
                                NetUtils.HttpResponse resp = requestRtd(payload, 1000);

                                if (resp == null) {
                                    return;
                                }
                                if (resp.statusCode != 200) {
                                    return;
                                }
                                if (resp.body == null || resp.body.isEmpty()) {
                                    return;
                                }
                                // A body that parses to null, or a reply without ret_msg or rtd,
                                // leads to a NullPointerException, which is logged by the catch at
                                // the end of this task.
                                RTDResponse rtdResponse = gson.fromJson(resp.body, RTDResponse.class);
                                final long rtdWork = rtdResponse.getTimestamp();
                                // A reply counts as a success only when ret_code is 0 and ret_msg
                                // is empty.
                                if (rtdResponse.getRetCode() != 0
                                        || !rtdResponse.getRetMsg().isEmpty()) {
                                    return;
                                }
                                final RTDData rtd = rtdResponse.getRtdData();
                                // The fusion provider receives the decoded bytes as hex text,
                                // while the sensor trace manager receives the raw Base64 string;
                                // both get the reply timestamp and the station coordinates.
                                FusionLocationProvider.getInstance(context).onPositionEvent(rtdWork, rtd.getDataHex(),
                                        rtd.getBaseLng(), rtd.getBaseLat(), rtd.getBaseAlt());
                                VDRSensorTraceManager.getInstance()
                                        .onSensorFix(rtd.getData(), rtdWork, rtd.getBaseLng(), rtd.getBaseLat(),
                                                rtd.getBaseAlt());
                            } catch (Exception e) {
                                LogHelper.logInfo("[DIDIRTDRequesterHelper] sendRequest:" + e.getClass().getSimpleName() + ": " + e.getMessage());
                            }
                        }
                    });
                }
            }
        } catch (OutOfMemoryError e) {
            LogHelper.logInfo("[DIDIRTDRequesterHelper] sendRequest:" + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }
}

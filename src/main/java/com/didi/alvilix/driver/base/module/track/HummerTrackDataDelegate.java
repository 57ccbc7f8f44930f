/*
 * Supplies the custom payload for track uploads by asking a Hummer JavaScript callback for
 * billing, message and order data, then packing it into a CollectSvrCoordinateReq. getCustomData
 * calls getHummerCustomDataSync, which runs GetTrackCustomDataHummerRunTask on the main thread and
 * blocks on a one-shot HummerRunTaskLatch for up to ten seconds. It runs the task directly when
 * already on the main thread and posts it through the handler otherwise. The task turns the
 * returned JSValue into DDMapTrackCustomData, with nested plutus data and location points, and
 * hands it to the latch. Back on the calling thread the result is mapped onto protobuf builders,
 * waits over 500 ms are reported as an Omega event, and the message is returned as serialized
 * bytes.
 */
package com.didi.alvilix.driver.base.module.track;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.didi.alvilix.driver.base.module.track.location.HMDDTrackLocation;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.engine.base.IObjectOperator;
import com.didi.mapbizinterface.protobuf.MapTrackExtraPointData;
import com.didi.trackupload.sdk.ITrackDataDelegate;
import com.didi.trackupload.sdk.datachannel.protobuf.CollectSvrCoordinateReq;
import com.didi.trackupload.sdk.datachannel.protobuf.CoordinateType;
import com.didi.trackupload.sdk.datachannel.protobuf.DriverOrderMoneyGetReqV2;
import com.didi.trackupload.sdk.datachannel.protobuf.GulfstreamOrderType;
import com.didi.trackupload.sdk.datachannel.protobuf.LocationInfo;
import com.didichuxing.omega.sdk.Omega;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Hummer拓展轨迹上报的数据Delegate。
 * 在主线程运行task来回调hummerTrackCustomCallback，再同步等待结果回来返回
 */
public class HummerTrackDataDelegate implements ITrackDataDelegate {

    private static final String TAG = "DDMapTrackService";
    private static final String TYPE = "MapTrack";
    private static final String ALVILIX_MAP_TRACK_UPLOAD_SYNC_TIMEOUT = "alvilix_map_track_upload_sync_timeout_sw";
    private static final int ALVILIX_BIZ_TYPE = 261;

    /**
     * Upper bound in milliseconds that getHummerCustomDataSync waits for the main-thread task;
     * after it the latch returns whatever result has been stored, which is null if the task has
     * not finished.
     */
    private static final int HUMMER_TIMEOUT = 10 * 1000;

    /**
     * Elapsed-time threshold in milliseconds; checkGetCustomDataTime reports only waits strictly
     * longer than this.
     */
    private static final int MAX_USE_TIME = 500;

    //在子线程等待Hummer回调结果的Latch
    //用于同步事件的完成状况
    public static class HummerRunTaskLatch extends CountDownLatch {

        /**
         * A count of one means a single notifyFromHummer call releases the waiting thread.
         */
        private static final int MAX_COUNT = 1;

        public HummerRunTaskLatch() {
            super(MAX_COUNT);
        }

        private Object object;

        /**
         * Returns the stored result whether await ended by countdown or by timeout, so a timed-out
         * wait yields null unless a result was stored by then; an interrupt also yields null.
         */
        public Object awaitForHummer(long timeout) {
            try {
                await(timeout, TimeUnit.MILLISECONDS);
                return object;
            } catch (InterruptedException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * The result is stored before counting down so that the thread released from await reads
         * it.
         */
        public void notifyFromHummer(Object object) {
            this.object = object;
            countDown();
        }
    }

    //这个Task在主线程运行
    public static class GetTrackCustomDataHummerRunTask implements Runnable {

        private JSCallback jsCallback;
        private HummerRunTaskLatch hummerRunTaskLatch;


        public GetTrackCustomDataHummerRunTask(JSCallback jsCallback, HummerRunTaskLatch hummerRunTaskLatch) {
            this.jsCallback = jsCallback;
            this.hummerRunTaskLatch = hummerRunTaskLatch;
        }

        @Override
        public void run() {
            DDMapTrackCustomData ddMapTrackCustomData = null;
            long time = System.currentTimeMillis();
            // With no callback or latch nothing is notified, so the waiting thread stays blocked
            // until HUMMER_TIMEOUT expires and then receives null.
            if (jsCallback != null && hummerRunTaskLatch != null) {
                // call() runs the JavaScript function synchronously on this thread; parse turns
                // any non-JSValue result, including null, into an empty DDMapTrackCustomData
                // rather than null.
                ddMapTrackCustomData = parse(jsCallback.call());
                hummerRunTaskLatch.notifyFromHummer(ddMapTrackCustomData);
            }
        }

        private DDMapTrackCustomData parse(Object object) {
            DDMapTrackCustomData ddMapTrackCustomData = new DDMapTrackCustomData();
            if (object instanceof JSValue) {
                JSValue jsValue = (JSValue) object;
                ddMapTrackCustomData.setIsBill(jsValue.getInt("is_bill"));
                ddMapTrackCustomData.setMessageInfo(jsValue.getString("message_info"));
                // A missing plutus_data leaves the plutus data null, which getCustomData checks
                // before building the order request.
                ddMapTrackCustomData.setPlutusData(parsePlutusData(jsValue.getJSValue("plutus_data")));
            }
            return ddMapTrackCustomData;
        }

        private DDMapTrackPlutusData parsePlutusData(JSValue jsValue) {
            if (jsValue != null) {
                DDMapTrackPlutusData ddMapTrackPlutusData = new DDMapTrackPlutusData();
                ddMapTrackPlutusData.setPhone(jsValue.getString("phone"));
                ddMapTrackPlutusData.setToken(jsValue.getString("token"));
                ddMapTrackPlutusData.setId_p(jsValue.getString("id_p"));
                ddMapTrackPlutusData.setOrderType(jsValue.getInt("orderType"));
                List<HMDDTrackLocation> infoArray = new ArrayList<>();
                ddMapTrackPlutusData.setInfoArray(infoArray);
                // The JS array is read through string index keys, with its size given separately
                // in infoArrayLength; a length of 3 reads keys "0", "1" and "2", and a length of 0
                // or less leaves infoArray empty but still set.
                int infoArrayLength = jsValue.getInt("infoArrayLength");
                IObjectOperator infoArrayJSValue = jsValue.getJSValue("infoArray");
                if (infoArrayJSValue != null && infoArrayLength > 0) {
                    for (int i = 0; i < infoArrayLength; i++) {
                        // A missing entry is skipped.
                        HMDDTrackLocation location = parseLocation(infoArrayJSValue.getJSValue(i + ""));
                        if (location != null) {
                            infoArray.add(location);
                        }
                    }
                }
                return ddMapTrackPlutusData;
            }
            return null;
        }

        /**
         * Copies each field by name; the two times stay in milliseconds here and are converted to
         * seconds in createTrackLocationInfo.
         */
        private HMDDTrackLocation parseLocation(JSValue jsValue) {
            if (jsValue != null) {
                HMDDTrackLocation hmddTrackLocation = new HMDDTrackLocation();
                hmddTrackLocation.setLng(jsValue.getDouble("lng"));
                hmddTrackLocation.setLat(jsValue.getDouble("lat"));
                hmddTrackLocation.setAltitude(jsValue.getDouble("altitude"));
                hmddTrackLocation.setBearing(jsValue.getDouble("bearing"));
                hmddTrackLocation.setSpeed(jsValue.getDouble("speed"));
                hmddTrackLocation.setAccuracy(jsValue.getDouble("accuracy"));
                hmddTrackLocation.setLocType(jsValue.getInt("locType"));
                hmddTrackLocation.setProvider(jsValue.getString("provider"));
                hmddTrackLocation.setLocTime(jsValue.getLong("locTime"));
                hmddTrackLocation.setCTime(jsValue.getLong("cTime"));
                return hmddTrackLocation;
            }
            return null;
        }

    }

    /**
     * Reports the wait as an Omega event with the elapsed time under sync_time; an 800 ms wait is
     * reported with sync_time 800, while exactly 500 ms is not reported.
     */
    private void checkGetCustomDataTime(long beginTime) {
        long time = System.currentTimeMillis() - beginTime;
        if (time > MAX_USE_TIME) {
            Map params = new HashMap<>();
            params.put("sync_time", time);
            Omega.trackEvent(ALVILIX_MAP_TRACK_UPLOAD_SYNC_TIMEOUT, null, params);
        }
    }



    //在主线程回调这个callback，回调完了往返回值内赋值，再让子线程取赋值
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read each time getHummerCustomDataSync builds a task, so setHummerTrackCustomCallback
     * affects only later requests.
     */
    private JSCallback hummerTrackCustomCallback;


    public HummerTrackDataDelegate(JSCallback hummerTrackCustomCallback) {
        this.hummerTrackCustomCallback = hummerTrackCustomCallback;
    }

    @Override
    public byte[] getCustomData() {

        // Taken before the blocking wait so that the time checked afterwards covers the whole
        // wait.
        long beginTime = System.currentTimeMillis();
        //回调customer数据，保存在这个变量里面，以做后续返回
        //如果出错或超时，这个变量可能为null
        DDMapTrackCustomData ddMapTrackCustomData = getHummerCustomDataSync();

        //超过最大时间，则打点
        checkGetCustomDataTime(beginTime);

        //保存一些已知的返回变量
        CollectSvrCoordinateReq.Builder builder = new CollectSvrCoordinateReq.Builder()
            .biztype(ALVILIX_BIZ_TYPE)
            .user_id(LogicProxy.getUserId())
            .is_billing(ddMapTrackCustomData != null && ddMapTrackCustomData.isBilling())
            .city(null);

        // After a timeout or interrupt, is_billing is false and no plutus or message data is
        // added; biztype, user id and a null city are set in every case.
        if (ddMapTrackCustomData != null) {
            DDMapTrackPlutusData ddMapTrackPlutusData = ddMapTrackCustomData.getPlutusData();
            if (ddMapTrackPlutusData != null) {
                // order_type maps 1 to NONCARPOOL and every other value, including 0, to CARPOOL;
                // phone and token become empty strings when null, and the id is Base64-encoded
                // twice.
                DriverOrderMoneyGetReqV2.Builder plutusBuilder = new DriverOrderMoneyGetReqV2.Builder()
                        .phone(getSafeString(ddMapTrackPlutusData.getPhone()))
                        .token(getSafeString(ddMapTrackPlutusData.getToken()))
                        .id(getBase64String(ddMapTrackPlutusData.getId_p()))
                        .order_type(ddMapTrackPlutusData.getOrderType() == 1 ? GulfstreamOrderType.NONCARPOOL : GulfstreamOrderType.CARPOOL)
                        .info(createTrackLocationInfo(ddMapTrackPlutusData.getInfoArray()))
                        .plutus_data("");
                builder.plutus_data(plutusBuilder.build());
            }

            //加上message，可能不会返回
            if (ddMapTrackCustomData.getMessageInfo() != null) {
                builder.message_info(ddMapTrackCustomData.getMessageInfo());
            }

        }

        //返回结果
        return builder.build().toByteArray();
    }

    /**
     * On the main thread the task counts the latch down before the await, so the wait returns at
     * once; from other threads the task is posted and this thread blocks for up to HUMMER_TIMEOUT
     * while the main thread runs the JavaScript.
     */
    private DDMapTrackCustomData getHummerCustomDataSync() {
        HummerRunTaskLatch hummerRunTaskLatch = new HummerRunTaskLatch();
        GetTrackCustomDataHummerRunTask task = new GetTrackCustomDataHummerRunTask(hummerTrackCustomCallback, hummerRunTaskLatch);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
        return (DDMapTrackCustomData) hummerRunTaskLatch.awaitForHummer(HUMMER_TIMEOUT);
    }

    /**
     * Returns an empty list, never null, for null or empty input; each point is tagged GCJ_02, its
     * integer locType is mapped through HMDDTrackLocation.parseLocationType, sensor fields are
     * sent as zero, and times are divided by 1000 and cast to int, so 12345 ms becomes 12.
     */
    private List<LocationInfo> createTrackLocationInfo(List<HMDDTrackLocation> hmddTrackLocationList) {
        List<LocationInfo> list = new ArrayList<>();
        if (hmddTrackLocationList != null && hmddTrackLocationList.size() > 0) {
            for (HMDDTrackLocation hmddTrackLocation : hmddTrackLocationList) {
                LocationInfo info = new LocationInfo.Builder()
                        .x(hmddTrackLocation.getLng())
                        .y(hmddTrackLocation.getLat())
                        .type(CoordinateType.GCJ_02)
                        .altitude((float) hmddTrackLocation.getAltitude())
                        .direction(hmddTrackLocation.getBearing())
                        .speed(hmddTrackLocation.getSpeed())
                        .accuracy(hmddTrackLocation.getAccuracy())
                        .locType(HMDDTrackLocation.parseLocationType(hmddTrackLocation.getLocType()))
                        .map_extra_point_data(new MapTrackExtraPointData.Builder().original_loc_source(hmddTrackLocation.getProvider()).build())
                        .timestamp((int) (hmddTrackLocation.getLocTime() / 1000)) //毫秒转秒
                        .timestamp_local((int) (hmddTrackLocation.getCTime()/ 1000)) //毫秒转秒
                        .acceleratedSpeedX(0.0f)
                        .acceleratedSpeedY(0.0f)
                        .acceleratedSpeedZ(0.0f)
                        .includedAngleYaw(0.0f)
                        .includedAngleRoll(0.0f)
                        .includedAnglePitch(0.0f)
                        .build();
                list.add(info);
            }
        }
        return list;
    }

    private String getSafeString(String originString) {
        if (originString != null) {
            return originString;
        }
        return "";
    }

    /**
     * Encodes the UTF-8 bytes to Base64 and then encodes that text again, both without line
     * breaks; "ab" becomes "YWI=" and then "WVdJPQ==", while null or empty input gives "".
     */
    private String getBase64String(String s) {
        if (!TextUtils.isEmpty(s)) {
            byte[] b = Base64.encode(s.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            //再编码一遍
            return Base64.encodeToString(b, Base64.NO_WRAP);
        } else {
            return "";
        }
    }

    /**
     * Replaces the callback for later getCustomData calls; a task already created keeps the
     * callback it was given.
     */
    public void setHummerTrackCustomCallback(JSCallback hummerTrackCustomCallback) {
        this.hummerTrackCustomCallback = hummerTrackCustomCallback;
    }
}

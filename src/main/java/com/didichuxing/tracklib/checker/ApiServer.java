/*
 * Builds request objects for the tracking backend from the current driver info and event data, and
 * hands them to the static HttpManager queue. Two fields are shared across calls: mContext, set by
 * init, and mDriverInfo, set by setDriverInfo; most report methods read mDriverInfo and return
 * silently when isValidUser rejects it. Simple reports go through addRequestToQueue, while larger
 * payloads are serialized, zip-compressed with Utils.compressZip and attached as multipart
 * StreamBody parts under keys such as "fileData". Some methods take their position from
 * HttpManager.lat/lng and their time from HttpManager.getServerTime instead of from parameters.
 */
package com.didichuxing.tracklib.checker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.common.DriverInfo;
import com.didichuxing.tracklib.component.http.ErrorBean;
import com.didichuxing.tracklib.component.http.HttpManager;
import com.didichuxing.tracklib.component.http.ResponseBean;
import com.didichuxing.tracklib.component.http.listener.IHttpListener;
import com.didichuxing.tracklib.component.http.listener.SuccessHttpListener;
import com.didichuxing.tracklib.component.http.model.StreamBody;
import com.didichuxing.tracklib.component.http.model.request.CollisionReportRequest;
import com.didichuxing.tracklib.component.http.model.request.DangerPointsRequest;
import com.didichuxing.tracklib.component.http.model.request.DistractionEndRequest;
import com.didichuxing.tracklib.component.http.model.request.DistractionExemptRequest;
import com.didichuxing.tracklib.component.http.model.request.DistractionStartRequest;
import com.didichuxing.tracklib.component.http.model.request.DriverInfoReportRequest;
import com.didichuxing.tracklib.component.http.model.request.GpsUploadRequest;
import com.didichuxing.tracklib.component.http.model.request.GpsWithImuUploadRequest;
import com.didichuxing.tracklib.component.http.model.request.JoltDataRequest;
import com.didichuxing.tracklib.component.http.model.request.JoltReportResquest;
import com.didichuxing.tracklib.component.http.model.request.JourneyStartRequest;
import com.didichuxing.tracklib.component.http.model.request.JourneyStopRequest;
import com.didichuxing.tracklib.component.http.model.request.ReportDangerRoadWarnRequest;
import com.didichuxing.tracklib.component.http.model.request.RiskReportRequest;
import com.didichuxing.tracklib.component.http.model.request.SafeRideCallRequest;
import com.didichuxing.tracklib.component.http.model.request.SafeRidePointsRequest;
import com.didichuxing.tracklib.component.http.model.request.UploadRiskRequest;
import com.didichuxing.tracklib.component.http.model.response.DangerPointsResponse;
import com.didichuxing.tracklib.component.http.model.response.DistractionStartReponse;
import com.didichuxing.tracklib.component.http.model.response.GpsUploadResponse;
import com.didichuxing.tracklib.component.http.model.response.GpsWithImuUploadResponse;
import com.didichuxing.tracklib.component.http.model.response.JoltDataResponse;
import com.didichuxing.tracklib.component.http.model.response.KopTimeResponse;
import com.didichuxing.tracklib.component.http.model.response.ReportCollisionResponse;
import com.didichuxing.tracklib.model.DistractionEvent;
import com.didichuxing.tracklib.model.GpsImuData;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.model.RiskData;
import com.didichuxing.tracklib.ride.pojos.RideCallRecord;
import com.didichuxing.tracklib.ride.pojos.RideOverSpeedRecord;
import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.UnzipCallBack;
import com.didichuxing.tracklib.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    public static final int ACCELERATION_ACCURACY = 1000;
    public static final int SPEED_ACCURACY_HUNDRED = 100;
    /**
     * Scales degrees to integer micro-degrees in uploadRiskData, the same factor other methods
     * write as 1e6; e.g. 116.3 becomes 116300000 after the int cast.
     */
    public static final int COORDINATE_ACCURACY_MILLION = 1000000;
    private static final String TAG = "ApiServer";
    /**
     * Set only by init; reportDriverInfo passes it to DriverInfo to compare and save the stored
     * country and coordinate, so init must run before that call.
     */
    private Context mContext;
    /**
     * Null until setDriverInfo is called, which is why the private isValidUser checks for null
     * before any field is read.
     */
    private DriverInfo mDriverInfo;

    public ApiServer() {
    }

    /**
     * Rejects a missing driver, an empty id, the ids "0" and "null", and any bizType of zero or
     * below; e.g. id "123" with bizType 0 fails, while id "123" with bizType 1 passes.
     */
    private boolean isValidUser() {
        return mDriverInfo != null
                && !TextUtils.isEmpty(mDriverInfo.getId())
                && !TextUtils.equals(mDriverInfo.getId(), "0")
                && !TextUtils.equals(mDriverInfo.getId(), "null")
                && mDriverInfo.getBizType() > 0;
    }

    /**
     * 下载危险点数据文件并解压,异步返回
     */
    public void downloadAndUnzipDangerPointsFile(final String url, final String saveFile,
            final UnzipCallBack listener) {
        // Pure delegation: download, unzip and the callback are all handled by HttpManager.
        HttpManager.downloadAndUnzipDangerPointsFile(url, saveFile, listener);
    }


    /**
     * 终端根据自身的位置信息获取危险点数据,异步返回
     */
    public void getDangerPoints(double lat, double lng, int type,
            final IHttpListener<DangerPointsResponse> listener) {
        // No isValidUser check here, so the request is queued even before setDriverInfo has been
        // called.
        DangerPointsRequest request = new DangerPointsRequest(mDriverInfo);
        request.lat = lat;
        request.lng = lng;
        request.type = type;
        HttpManager.addRequestToQueue(request, listener, new TypeToken<ResponseBean<DangerPointsResponse>>() {
        }.getType());
    }


    /**
     * Jolt坑数据查询
     *
     * @param cityId   城市id（-1代表不查询cityId参数）
     * @param dataMd5  本地数据版本，为空时不传
     * @param dState   当前状态
     * @param listener 查询结果回调
     */
    public void getJoltData(int cityId, String dataMd5, int dState,
            IHttpListener<JoltDataResponse> listener) {
        JoltDataRequest request = new JoltDataRequest();
        // Position comes from HttpManager's static lat/lng, whatever it last holds, not from a
        // parameter.
        request.lat = HttpManager.lat;
        request.lng = HttpManager.lng;
        // A null or empty md5 leaves version at the request's default, so no local data version is
        // sent.
        if (!TextUtils.isEmpty(dataMd5)) {
            request.version = dataMd5;
        }
        // -1 is the "do not send" value for cityId; any other value, including 0, is set.
        if (cityId != -1) {
            request.cityId = cityId;
        }
        request.dState = dState;

        // Fixed string passed through the addRequestToQueue overload that takes an extra trailing
        // argument.
        String v = "1.0.1";
        HttpManager.addRequestToQueue(request, listener,
                new TypeToken<ResponseBean<JoltDataResponse>>() {
                }.getType(), v);
    }

    public void init(Context context) {
        mContext = context;
        // HttpManager is initialized with the same context that reportDriverInfo later uses.
        HttpManager.init(mContext);
    }

    /**
     * 同onDistractionEnd,默认调用该接口，需要设置DriverInfo
     *
     * @param event 上传事件信息
     */
    public void onDistractionEnd(DistractionEvent event) {
        // Passing a null journeyId means the phone IMU part is never attached, because that part
        // needs a non-null journeyId.
        onDistractionEnd(event, null);
    }

    public void onDistractionExempt(DriverInfo driverInfo) {
        // Validates the passed-in driver info, not mDriverInfo; an invalid one means nothing is
        // sent.
        if (isValidUser(driverInfo)) {
            DistractionExemptRequest request = new DistractionExemptRequest(driverInfo);
            // Timestamp comes from HttpManager.getServerTime rather than from the caller.
            request.ts = HttpManager.getServerTime();
            // Queued without a listener, so the caller gets no result.
            HttpManager.addRequestToQueue(request);
        }
    }

    /**
     * 分神开始时埋点上报，异步返回
     */
    public void onDistractionStart(DistractionEvent event, JSONObject extraInfo,
            IHttpListener<DistractionStartReponse> listener) {
        // No validity check; the request is built from mDriverInfo as it stands.
        DistractionStartRequest request = new DistractionStartRequest(mDriverInfo);
        request.event = event.getEvent();
        // Degrees become truncated micro-degrees; e.g. 39.9123456 becomes 39912345.
        request.lat = (int) (event.getLat() * 1e6);
        request.lng = (int) (event.getLng() * 1e6);
        request.ts = event.getSt();
        // Speed is scaled by 100 and truncated; e.g. 8.567 becomes 856.
        request.speed = (int) (event.getSSpeed() * 100.0);
        if (extraInfo != null) {
            // The extra JSON is sent as its string form; when null, the field keeps its default.
            request.extra = extraInfo.toString();
        }

        HttpManager.addRequestToQueue(request, listener,
                new TypeToken<ResponseBean<DistractionStartReponse>>() {
                }.getType());
    }

    public void onGpsUpload(List<Location> gpsList,
            IHttpListener<GpsUploadResponse> listener) {
        // An invalid user returns without calling the listener.
        if (!isValidUser()) {
            return;
        }
        Gson gson = new Gson();
        GpsUploadRequest gpsRequest = new GpsUploadRequest(mDriverInfo);
        if (mDriverInfo != null) {
            gpsRequest.coordinate = mDriverInfo.getCoordinate();
        }
        // The whole list is serialized to one JSON string field.
        gpsRequest.gps = gson.toJson(gpsList);

        HttpManager.addRequestToQueue(gpsRequest, listener,
                new TypeToken<ResponseBean<GpsUploadResponse>>() {
                }.getType());
    }

    public void onGpsWithImuUpload(GpsImuData gpsImuData, String journeyId, String extraInfo,
            boolean sensorOff,
            IHttpListener<GpsWithImuUploadResponse> registerListener) {
        if (!isValidUser()) {
            // Unlike the other guarded methods, this one reports the rejection to the listener
            // with code -999 instead of returning silently.
            registerListener.onHttpFailure(new ErrorBean("pf.dss.heartbeatWithIMU"
                    , -999
                    , "mDriverInfo is error."));
            return;
        }
        GpsWithImuUploadRequest request = new GpsWithImuUploadRequest(mDriverInfo);
        request.coordinate = mDriverInfo.getCoordinate();
        request.extraInfo = extraInfo;

        // Binary body built from the sample data plus driver info, journey id and the sensorOff
        // flag.
        byte[] body = gpsImuData.transformToByteArray(mDriverInfo, journeyId, sensorOff);

        StreamBody streamBody = new StreamBody(body, body.length);

        streamBody.setName("GpsImuData");
        // The body is sent as a single multipart part under the key "fileData".
        Map<String, StreamBody> mMaps = new HashMap<>();
        mMaps.put("fileData", streamBody);
        // Uses the overload with two extra trailing arguments, here false and a fixed version
        // string.
        HttpManager.addMultiPartRequestToQueue(
                request,
                mMaps,
                registerListener,
                new TypeToken<ResponseBean<GpsWithImuUploadResponse>>() {
                }.getType(),
                false,
                "1.0.0");
    }

    /**
     * 行程开始
     */
    public void onJourneyStart(String journeyId, long start_time) {
        if (!isValidUser()) {
            return;
        }
        JourneyStartRequest request = new JourneyStartRequest(mDriverInfo);
        request.journeyId = journeyId;
        // A start_time of 0 or less leaves startTime at the request default.
        if (start_time > 0) {
            request.startTime = start_time;
        }
        HttpManager.addRequestToQueue(request);
    }

    /**
     * 行程停止
     */
    public void onJourneyStop(String journeyId, long end_time) {
        if (!isValidUser()) {
            return;
        }
        JourneyStopRequest request = new JourneyStopRequest(mDriverInfo);
        // As in onJourneyStart, a non-positive end_time leaves endTime unset.
        if (end_time > 0) {
            request.endTime = end_time;
        }
        request.journeyId = journeyId;
        HttpManager.addRequestToQueue(request);

    }

    /**
     * 上传碰撞数据，异步返回
     */
    public void reportCollision(int collisionSdkVersion, String content,
            IHttpListener<ReportCollisionResponse> listener) {
        if (!isValidUser()) {
            return;
        }
        CollisionReportRequest request = new CollisionReportRequest(mDriverInfo);
        request.collisionSdkVersion = collisionSdkVersion;
        // getBytes uses the platform default charset.
        byte[] body = content.getBytes();
        // Zips the bytes into one archive entry; if the result is null, no file part is added but
        // the request is still queued below.
        byte[] compress = Utils.compressZip(body, "collision_json.txt");
        Map<String, StreamBody> fm = new HashMap<>();
        if (compress != null) {
            // Logs the size ratio; e.g. 1000 raw bytes compressed to 250 gives a ratio of 4.0.
            L.i(TAG, "[reportCollision] pack length: " + body.length
                    + " compress length: " + compress.length
                    + " ratio: " + (body.length * 1.0f / compress.length));

            StreamBody streamBody = new StreamBody(compress, compress.length);
            streamBody.setName("collision_json_file.zip");
            fm.put("fileData", streamBody);
        }
        HttpManager.addMultiPartRequestToQueue(request, fm, listener,
                new TypeToken<ResponseBean<ReportCollisionResponse>>() {
                }.getType());
    }

    /**
     * 危险路段告警上报
     */
    public void reportDangerRoadWarn(String oid, String geo, int cityId, int dState, int warnType,
            int bizType, double nodeLat, double nodeLng, float speed) {
        if (!isValidUser()) {
            return;
        }
        ReportDangerRoadWarnRequest request = new ReportDangerRoadWarnRequest(mDriverInfo);
        request.cityId = cityId;
        request.driverState = dState;
        request.alertType = warnType;
        request.nodeLat = nodeLat;
        request.nodeLng = nodeLng;
        // The node position comes from the parameters, while the driver's current position comes
        // from HttpManager's static lat/lng.
        request.lat = HttpManager.lat;
        request.lng = HttpManager.lng;
        request.bizType = bizType;
        request.geo = geo;
        // Event time comes from HttpManager.getServerTime, not from the caller.
        request.time = HttpManager.getServerTime();
        request.speed = speed;
        HttpManager.addRequestToQueue(request);
    }

    public void reportDriverInfo() {
        if (!isValidUser()) {
            return;
        }
        // Skips the upload when both the coordinate and the country match what was saved through
        // the context.
        if (mDriverInfo.isSameCoordinate(mContext) && mDriverInfo.isSameCountry(mContext)) {
            // 已保存的和现在的 DriverInfo 一致，不需要重复上传了
            return;
        }

        DriverInfoReportRequest request = new DriverInfoReportRequest(mDriverInfo);
        request.country = mDriverInfo.getCountry();
        request.coordinate = mDriverInfo.getCoordinate();
        // Values are saved only on success, so after a failed upload the next call still sees a
        // difference and retries.
        SuccessHttpListener<Void> listener = new SuccessHttpListener<Void>() {
            @Override
            public void onHttpSuccess(Void response) {
                // 上报成功后，再保存
                mDriverInfo.saveCountryAndCoordinate(mContext);
            }
        };

        // A null response type is passed because the listener expects Void.
        HttpManager.addRequestToQueue(request, listener, null);
    }

    public void reportJolt(String oid, String geo, String version, int cityId, int dState,
            int warnType) {
        if (!isValidUser()) {
            return;
        }
        JoltReportResquest resquest = new JoltReportResquest(mDriverInfo);
        resquest.lat = HttpManager.lat;
        resquest.lng = HttpManager.lng;
        resquest.oid = oid;
        resquest.bumpGeo = geo;
        resquest.bumpDataVersion = version;
        resquest.cityId = cityId;
        resquest.dState = dState;
        resquest.warnType = warnType;

        String v = "1.0.1";
        // Fire-and-forget: both listener and response type are null, with the fixed version string
        // as the trailing argument.
        HttpManager.addRequestToQueue(resquest, null, null, v);
    }

    /**
     * 终端将危险驾驶行为上传到后台
     */
    public void reportRiskBehavior(double mLatitude, double mLongitude, int type,
            float riskConfidence, String sData, String extraInfo, String mDrivingRiskVersion) {
        if (!isValidUser()) {
            return;
        }
        RiskReportRequest request = new RiskReportRequest(mDriverInfo);
        // Converts to truncated micro-degrees; e.g. 31.2 becomes 31200000.
        request.latInt = (int) (mLatitude * 1e6);
        request.lngInt = (int) (mLongitude * 1e6);
        request.riskBehavior = type;
        request.riskConfidence = riskConfidence;
        request.extraInfo = extraInfo;
        request.moduleVersion = mDrivingRiskVersion;

        // Without sData the request is plain; otherwise the data is zipped and sent as multipart.
        if (TextUtils.isEmpty(sData)) {
            HttpManager.addRequestToQueue(request);
        } else {
            byte[] body = sData.getBytes();
            byte[] compress = Utils.compressZip(body, "sc_json.txt");
            Map<String, StreamBody> fm = new HashMap<>();
            if (compress != null) {
                L.i(TAG, "[uploadRiskBehaviorData] raw length: "
                        + body.length
                        + " compress length: " + compress.length
                        + " ratio: " + (body.length * 1.0f / compress.length));

                StreamBody streamBody = new StreamBody(compress, compress.length);
                streamBody.setName("sc_json_file.zip");
                fm.put("fileData", streamBody);
            }
            // Queued even if compression failed and fm is empty.
            HttpManager.addMultiPartRequestToQueue(request, fm);
        }
    }

    /**
     * 设置上报使用的司机信息
     */
    public void setDriverInfo(@NonNull DriverInfo info) {
        // Stores the reference; every later request reads this object.
        mDriverInfo = info;
    }

    /**
     * 不带回调的时间同步
     */
    public void syncKopTime() {
        // Passes a null listener, so the synced time result is not reported to the caller.
        syncKopTime(null);
    }

    /**
     * 端上安全模块数据上报
     */
    public void uploadRiskData(RiskData sensorRiskData, RiskData gpsRiskData, int triggerType,
            int riskType, Location riskLocation) {
        if (!isValidUser()) {
            return;
        }

        String json;
        // Both RiskData objects are wrapped in one package, serialized together to JSON, then
        // zipped into a single entry.
        UploadRiskRequest.RiskDataPackage rdp = new UploadRiskRequest.RiskDataPackage();
        rdp.sensors = sensorRiskData;
        rdp.gps = gpsRiskData;
        json = new Gson().toJson(rdp);
        byte[] b = json.getBytes();
        byte[] zipByteData = Utils.compressZip(b, "sc_json.txt");

        Map<String, StreamBody> fm = new HashMap<>();
        if (zipByteData != null) {
            L.i(TAG, "[uploadRiskData] pack length: " + b.length
                    + " compress length: " + zipByteData.length
                    + " ratio: " + (b.length * 1.0f / zipByteData.length));

            StreamBody streamBody = new StreamBody(zipByteData, zipByteData.length);
            streamBody.setName("sc_json_file.zip");
            fm.put("fileData", streamBody);
        }

        UploadRiskRequest request = new UploadRiskRequest(mDriverInfo);
        request.triggerType = triggerType;
        request.riskType = riskType;
        // A null location leaves latInt and lngInt at their defaults.
        if (riskLocation != null) {
            request.latInt = (int) (riskLocation.getLatitude() * COORDINATE_ACCURACY_MILLION);
            request.lngInt = (int) (riskLocation.getLongitude() * COORDINATE_ACCURACY_MILLION);
        }
        HttpManager.addMultiPartRequestToQueue(request, fm);
    }

    public void uploadSafeRideCall(String ouid, List<RideCallRecord> list) {
        // Only a list of exactly three records is sent; null, shorter or longer lists are dropped.
        // There is no isValidUser check because the request is keyed by ouid.
        if (list == null || list.size() != 3) {
            return;
        }

        SafeRideCallRequest request = new SafeRideCallRequest();
        request.did = ouid;
        request.callEvents = new Gson().toJson(list);

        HttpManager.addRequestToQueue(request, null, new TypeToken<ResponseBean<Void>>() {
        }.getType());
    }

    public void uploadSafeRidePoints(String ouid, List<RideOverSpeedRecord> list) {
        // Null or empty lists are dropped; no driver-info check, as with uploadSafeRideCall.
        if (list == null || list.isEmpty()) {
            return;
        }

        SafeRidePointsRequest request = new SafeRidePointsRequest();
        request.did = ouid;
        request.rideEvents = new Gson().toJson(list);

        HttpManager.addRequestToQueue(request, null, new TypeToken<ResponseBean<Void>>() {
        }.getType());
    }

    /**
     * 终端行为数据截取上报
     */
    public void onDistractionEnd(DistractionEvent event, String journeyId) {
        // Uses the stored mDriverInfo as the driver for the three-argument form.
        onDistractionEnd(event, journeyId, mDriverInfo);
    }

    /**
     * 同步时间
     */
    public void syncKopTime(final IHttpListener<KopTimeResponse> listener) {
        // Delegates to HttpManager.kopTime; a null listener is passed straight through.
        HttpManager.kopTime(listener);
    }

    /**
     * Takes the driver info explicitly and does not validate it before building the request.
     */
    public void onDistractionEnd(DistractionEvent event, String journeyId, DriverInfo driverInfo) {
        DistractionEndRequest request = new DistractionEndRequest(driverInfo);
        request.context = event.getContext();
        request.distractionFlag = event.getDistractionFlag();
        request.st = event.getSt();
        request.et = event.getEt();

        request.event = event.getEvent();
        request.subEvent = event.getSubEvent();
        // Start and end coordinates become truncated micro-degrees; e.g. 22.5 becomes 22500000.
        request.lat = (int) (event.getLat() * 1e6);
        request.lng = (int) (event.getLng() * 1e6);
        request.eLat = (int) (event.getELat() * 1e6);
        request.eLng = (int) (event.getELng() * 1e6);
        request.gpsCnt = event.getGpsListCount();
        request.extra = event.getExtra();

        // Builds the file payload with gpsList and eventList arrays; on JSONException only the
        // stack trace is printed and whatever was already put is still sent.
        JSONObject jo = new JSONObject();
        try {
            jo.put("gpsList", new JSONArray(event.getGpsList()));
            jo.put("eventList", new JSONArray(event.getSubEventTrimList()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialized with the platform default charset before zipping.
        byte[] body = jo.toString().getBytes();
        byte[] compress = Utils.compressZip(body, "distraction_json.txt");

        Map<String, StreamBody> fm = new HashMap<>();
        if (compress != null) {
            L.i(TAG, "[reportDistraction] pack length: " + body.length
                    + " compress length: " + compress.length
                    + " ratio: " + (body.length * 1.0f / compress.length));

            StreamBody streamBody = new StreamBody(compress, compress.length);
            streamBody.setName("distraction_json.zip");
            fm.put("fileData", streamBody);
            // The sensor part is built only when the main zip succeeded, IMU data exists and
            // journeyId is non-null.
            if (event.getPhoneImuData() != null && journeyId != null) {
                byte[] bodyS = event.getPhoneImuData().transformToByteArray(driverInfo, journeyId, false,
                        false);
                byte[] compressS = Utils.compressZip(bodyS, "sensor_json.txt");
                if (compressS != null) {
                    L.i(TAG, "[reportDistraction] sensor pack length: " + bodyS.length
                            + " compress length: " + compressS.length
                            + " ratio: " + (bodyS.length * 1.0f / compressS.length));

                    StreamBody streamBodyS = new StreamBody(compressS, compressS.length);
                    streamBodyS.setName("sensor_json.zip");
                    fm.put("sensorData", streamBodyS);
                }
                // IMU data is cleared after the attempt, even when its compression returned null.
                event.clearPhoneImuData();
            }
        }

        // Queued even when fm is empty because compression failed.
        HttpManager.addMultiPartRequestToQueue(request, fm);
    }

    /**
     * Applies the same id and bizType rules as the private check, but to any DriverInfo;
     * onDistractionExempt uses it.
     */
    public boolean isValidUser(DriverInfo driverInfo) {
        return driverInfo != null && !TextUtils.isEmpty(driverInfo.getId()) && !TextUtils
                .equals(driverInfo.getId(), "0") && !TextUtils.equals(driverInfo
                .getId(),
                "null") && driverInfo.getBizType() > 0;
    }
}

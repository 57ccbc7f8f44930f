/*
 * Declares the HTTP endpoints of the one-tap alarm flow as an RPC service interface, so the RPC
 * framework builds each request from the annotations instead of hand-written code. Every method is
 * a GET whose arguments go out form-serialized, and whose response body is parsed by Gson and
 * handed to the callback given as the last argument. The methods cover reporting an alarm, reading
 * the current emergency state, starting, upgrading and cancelling an emergency call. Most of them
 * repeat one block of identity, device and location parameters: token, product, oid, lng/lat,
 * channel, appversion, maptype, imei and lang.
 */
package com.didi.sdk.safety.onealarm;

import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;

import java.util.Map;

/**
 * RPC Service for one alarm
 *
 */
public interface SafetyOneAlarmService extends RpcService {
    /**
     * Reports an alarm and delivers the parsed SafetyOneAlarmCallBackResponse. Several Java
     * parameter names differ from the keys sent on the wire: version goes out as appversion,
     * deviceId as imei and webappChannel as webapp_channel. Keep these key strings unchanged when
     * renaming parameters. Note that alarmPageId is a String here but an int in emergencyCall.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void alarmCallBack(@QueryParameter(value = "oid") String oid, @QueryParameter(value = "caller") String caller, @QueryParameter(value = "token") String token,
                       @QueryParameter(value = "alarmPageId") String alarmPageId, @QueryParameter(value = "alvilixToken") String alvilixToken, @QueryParameter(value = "alvilixPid") String alvilixPid,
                       @QueryParameter(value = "type") int type, @QueryParameter(value = "emergencyId") String emergencyId, @QueryParameter(value = "reportInfo") String reportInfo, @QueryParameter(value = "product") int product,
                       @QueryParameter(value = "lng") double lng, @QueryParameter(value = "lat") double lat, @QueryParameter(value = "webapp_channel") String webappChannel, @QueryParameter(value = "networkType") String networkType,
                       @QueryParameter(value = "channel") String channel, @QueryParameter(value = "appversion") String version, @QueryParameter(value = "maptype") String maptype, @QueryParameter(value = "imei") String deviceId,
                       @QueryParameter(value = "lang") String lang,
                       Callback<SafetyOneAlarmCallBackResponse> callback);

    /**
     * Fetches the current emergency information into a SafetyOneAlarmEmgInfoResponse. The language
     * parameter is sent under the key lang. The timestamp is a long, and the extra map is passed
     * as a body parameter with an empty name.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void getCurEmgInfo(@QueryParameter(value = "token") String token, @QueryParameter(value = "product") int product, @QueryParameter(value = "oid") String oid,
                       @QueryParameter(value = "appversion") String version, @QueryParameter(value = "dataType") String dataType, @QueryParameter(value = "lng") double lng,
                       @QueryParameter(value = "lat") double lat, @QueryParameter(value = "alvilixToken") String alvilixToken, @QueryParameter(value = "alvilixPid") String alvilixPid,
                       @QueryParameter(value = "channel") String channel, @QueryParameter(value = "lang") String language, @QueryParameter(value = "maptype") String maptype,
                       @QueryParameter(value = "imei") String deviceId, @QueryParameter(value = "appid") String appid, @QueryParameter(value = "cityid") String cityid,
                       @QueryParameter(value = "timestamp") long timestamp, @BodyParameter(value = "") Map<String, Object> extra,
                       Callback<SafetyOneAlarmEmgInfoResponse> callback);

    /**
     * Cancels the emergency identified by emergencyId, with reason as an int code. Its callback is
     * typed Object, so the reply is not mapped to a model class here. The cityid, appid, timestamp
     * and extra parameters follow the same layout as in getCurEmgInfo.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void cancelEmergencyCall(@QueryParameter(value = "emergencyId") String emergencyId, @QueryParameter(value = "caller") String caller, @QueryParameter(value = "token") String token,
                             @QueryParameter(value = "product") int product, @QueryParameter(value = "webapp_channel") String webappChannel, @QueryParameter(value = "oid") String oid,
                             @QueryParameter(value = "reason") int reason, @QueryParameter(value = "alvilixToken") String alvilixToken, @QueryParameter(value = "alvilixPid") String alvilixPid,
                             @QueryParameter(value = "lng") double lng, @QueryParameter(value = "lat") double lat, @QueryParameter(value = "networkType") String networkType,
                             @QueryParameter(value = "channel") String channel, @QueryParameter(value = "appversion") String version, @QueryParameter(value = "maptype") String maptype,
                             @QueryParameter(value = "imei") String deviceId, @QueryParameter(value = "lang") String lang, @QueryParameter(value = "appid") String appid,
                             @QueryParameter(value = "cityid") String cityid, @QueryParameter(value = "timestamp") long timestamp, @BodyParameter(value = "") Map<String, Object> extra,
                             Callback<Object> callback);

    /**
     * Upgrades the running emergency call, passing a long duration as its first argument. Apart
     * from the missing reason, it carries the same parameters as cancelEmergencyCall, and it also
     * receives its reply as a plain Object.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void upgradeEmgCall(@QueryParameter(value = "duration") long duration, @QueryParameter(value = "emergencyId") String emergencyId, @QueryParameter(value = "caller") String caller,
                        @QueryParameter(value = "token") String token, @QueryParameter(value = "product") int product, @QueryParameter(value = "webapp_channel") String webappChannel,
                        @QueryParameter(value = "oid") String oid, @QueryParameter(value = "alvilixToken") String alvilixToken, @QueryParameter(value = "alvilixPid") String alvilixPid,
                        @QueryParameter(value = "lng") double lng, @QueryParameter(value = "lat") double lat, @QueryParameter(value = "networkType") String networkType,
                        @QueryParameter(value = "channel") String channel, @QueryParameter(value = "appversion") String version, @QueryParameter(value = "maptype") String maptype,
                        @QueryParameter(value = "imei") String deviceId, @QueryParameter(value = "lang") String lang, @QueryParameter(value = "appid") String appid,
                        @QueryParameter(value = "cityid") String cityid, @QueryParameter(value = "timestamp") long timestamp, @BodyParameter(value = "") Map<String, Object> extra,
                        Callback<Object> callback);

    /**
     * Starts an emergency call, with callTo naming the target. The reply is parsed into
     * SafetyOneAlarmCallResponse. Unlike the other methods, the extra map here is annotated as a
     * query parameter with an empty name.
     */
    @Get
    @Deserialization(GsonDeserializer.class)
    @Serialization(FormSerializer.class)
    void emergencyCall(@QueryParameter(value = "oid") String oid, @QueryParameter(value = "caller") String caller, @QueryParameter(value = "token") String token, @QueryParameter(value = "alvilixToken") String alvilixToken,
                       @QueryParameter(value = "alvilixPid") String alvilixPid, @QueryParameter(value = "product") int product, @QueryParameter(value = "lng") double lng, @QueryParameter(value = "lat") double lat, @QueryParameter(value = "webapp_channel") String webappChannel,
                       @QueryParameter(value = "networkType") String networkType, @QueryParameter(value = "channel") String channel, @QueryParameter(value = "appversion") String version, @QueryParameter(value = "maptype") String maptype,
                       @QueryParameter(value = "imei") String deviceId, @QueryParameter(value = "lang") String lang, @QueryParameter(value = "callTo") String callTo,
                       @QueryParameter(value = "appid") String appid, @QueryParameter(value = "cityid") String cityid, @QueryParameter(value = "timestamp") long timestamp,
                       @QueryParameter(value = "alarmPageId") int alarmPageId, @QueryParameter(value = "reportInfo") String reportInfo, @QueryParameter(value = "") Map<String, Object> extra,
                       Callback<SafetyOneAlarmCallResponse> callback);
}

/*
 * Gathers user, device, app, location and build data from pluggable generators and reports it to
 * the message gateway, together with push IDs or a push state. loadParams resolves each generator
 * through DataLoadUtil and caches it in static fields, falling back to SystemUtil-backed
 * implementations for system and build data. createParams reads those fields into a flat map,
 * which is why both public methods call loadParams first. connectAccount adds push channel IDs to
 * that map and sends it to /p_cidcollector under the /idcollector base. uploadBackToServer adds a
 * push id and state and sends them to /update under a caller-given or default base. Both replies
 * are only logged.
 */
package com.didi.sdk.push.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.data.AppDataGenerator;
import com.didi.sdk.data.BuildDataGenerator;
import com.didi.sdk.data.CityDataGenerator;
import com.didi.sdk.data.DataLoadUtil;
import com.didi.sdk.data.DeviceDataGenerator;
import com.didi.sdk.data.LocationDataGenerator2;
import com.didi.sdk.data.MapDataGenerator;
import com.didi.sdk.data.SystemDataGenerator;
import com.didi.sdk.data.UserDataGenerator;
import com.didi.sdk.data.UserLocationDataGenerator;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.push.OutPushDataGenerator;
import com.didi.sdk.util.MD5;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.rpc.http.FormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class UploadPushId {

    /** On the message gate, at the setting msggate.host (MsgGateRequest.PULL_HOST). */
    public static final String URL = MsgGateRequest.PULL_HOST + "/msgmonitor";

    /**
     * These generator fields are shared by every call and stay null whenever DataLoadUtil finds no
     * implementation. createParams returns an empty map unless the user, location, device and
     * system generators are all set.
     */
    private static UserDataGenerator userDataGenerator;
    private static DeviceDataGenerator deviceDataGenerator;
    private static SystemDataGenerator systemDataGenerator;
    private static LocationDataGenerator2 locationDataGenerator2;
    private static BuildDataGenerator buildDataGenerator;
    private static AppDataGenerator appDataGenerator;
    private static UserLocationDataGenerator userLocationDataGenerator;
    private static MapDataGenerator mapDataGenerator;
    private static OutPushDataGenerator outPushDataGenerator;
    private static CityDataGenerator cityDataGenerator;

    static Logger logger = LoggerFactory.getLogger("DiDiPush");

    /**
     * Only null fields are looked up, so a generator found once is reused, and one that was
     * missing is looked up again on the next call.
     */
    private static void loadParams() {
        if (userDataGenerator == null) {
            userDataGenerator = DataLoadUtil.loadGenerator(
                    UserDataGenerator.class, "FRAMEWORK_USER");
        }
        if (deviceDataGenerator == null) {
            deviceDataGenerator = DataLoadUtil.loadGenerator(
                    DeviceDataGenerator.class, "FRAMEWORK_DEVICE");
        }

        if (systemDataGenerator == null) {
            systemDataGenerator = DataLoadUtil.loadGenerator(
                    SystemDataGenerator.class, "FRAMEWORK_SYSTEM");
            // With no registered system generator, the network type comes from SystemUtil, so
            // systemDataGenerator is never null after this method.
            if (systemDataGenerator == null) {
                systemDataGenerator = new SystemDataGenerator() {
                    @Override
                    public String getNetWorkType() {
                        return SystemUtil.getNetworkType();
                    }
                };
            }

        }
        if (locationDataGenerator2 == null) {
            locationDataGenerator2 = DataLoadUtil.loadGenerator(
                    LocationDataGenerator2.class, "FRAMEWORK_LOCATION2");
        }
        if (buildDataGenerator == null) {
            buildDataGenerator = DataLoadUtil.loadGenerator(
                    BuildDataGenerator.class, "FRAMEWORK_BUILD");
            // The build data fallback likewise guarantees buildDataGenerator is non-null, which is
            // why createParams uses it without a check.
            if (buildDataGenerator == null) {
                buildDataGenerator = new BuildDataGenerator() {
                    @Override
                    public String getBrand() {
                        return SystemUtil.getBrand();
                    }

                    @Override
                    public String getModel() {
                        return SystemUtil.getModel();
                    }

                    @Override
                    public String getOS() {
                        return SystemUtil.getVersion();
                    }
                };
            }

        }
        if (appDataGenerator == null) {
            appDataGenerator = DataLoadUtil.loadGenerator(
                    AppDataGenerator.class, "FRAMEWORK_APP");
        }

        if (userLocationDataGenerator == null) {
            userLocationDataGenerator = DataLoadUtil.loadGenerator(
                    UserLocationDataGenerator.class, "UserLocationDataGenerator");
        }
        if (mapDataGenerator == null) {
            mapDataGenerator = DataLoadUtil.loadGenerator(
                    MapDataGenerator.class, "MapDataGenerator");
        }

        if (cityDataGenerator == null) {
            cityDataGenerator = DataLoadUtil.loadGenerator(
                    CityDataGenerator.class, "CityDataGenerator");
        }

        // Unlike the others, this generator is reloaded on every call, so it follows the current
        // registration and can become null again.
        outPushDataGenerator = DataLoadUtil.loadGenerator(
                OutPushDataGenerator.class, "OutPushDataGenerator");



    }


    /**
     * Reports the device's push channel IDs. Each PushInfo adds its pushKey and pushID to the
     * request. A repeated key keeps the last value, and a key that matches a base parameter name
     * such as "token" replaces that parameter.
     */
    public static void connectAccount(final Context context, PushInfo... params) {
        loadParams();
        Map<String, Object> paramsMap = createParams(context);
        // createParams returns a Map but collectCid takes a HashMap, so the entries are copied
        // into one that the extra keys are then added to.
        final HashMap<String, Object> newMap = new HashMap<>(paramsMap);
        newMap.put("datatype", "1");
        newMap.put("pixels", "0*0");
        // Without an OutPushDataGenerator, app_type defaults to "1"; otherwise the generator
        // supplies it.
        if(outPushDataGenerator == null){
            newMap.put("app_type", "1");
        }else{
            newMap.put("app_type", outPushDataGenerator.getAppType());
        }

        // The null check covers a caller passing an explicit null array instead of varargs.
        if (params != null && params.length > 0) {
            for (PushInfo param : params) {
                newMap.put(param.pushKey, param.pushID);
            }
        }

        logger.debug("connectAccount params = " + newMap);


        // A new factory and service are built on every call, with the base URL
        // MsgGateRequest.PULL_HOST + "/idcollector", under which the method's /p_cidcollector path
        // is requested.
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);

        AddPushService addPushService = rpcServiceFactory.newRpcService(
                AddPushService.class, MsgGateRequest.PULL_HOST + "/idcollector");

        // The nested AddPushService delivers this callback on the main thread. Failure is only
        // logged, with no retry.
        addPushService.collectCid(newMap, new RpcService.Callback<String>() {
            @Override
            public void onFailure(IOException e) {
                logger.debug("fail() called with: e = " + e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                try {
                    logger.debug("onSuccess() called with: data = [" + new String(s.getBytes(), "utf-8") + "]");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Reports push state for one push id. mask replaces the base URL, and a null or empty mask
     * falls back to URL, so the request goes to PULL_HOST + "/msgmonitor" with the /update path.
     */
    public static void uploadBackToServer(Context context,int state, String pId,String mask){
        loadParams();
        Map<String, Object> paramsMap = createParams(context);
        // The result is copied into a HashMap because uploadBackToServer only accepts a HashMap.
        HashMap<String, Object> newMap = new HashMap<>(paramsMap);
        newMap.put("p_id", pId);
        newMap.put("state", state);
        logger.debug("pushupload uploadBackToServer params" +
                " state = " + state + " id = " + pId + ",params = " + newMap);

        if (TextUtils.isEmpty(mask))
            mask = URL;
        RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(context);
        UploadBackToServerService uploadBackToServerService =
                rpcServiceFactory.newRpcService(UploadBackToServerService.class,
                        mask);
        // This callback runs on a worker thread, as UploadBackToServerService declares, so neither
        // branch may touch views.
        uploadBackToServerService.uploadBackToServer(newMap, new RpcService.Callback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.d("pushupload", "uploadBackToServer onSuccess() result = " + s);
            }

            @Override
            public void onFailure(IOException e) {
                Log.d("pushupload", "uploadBackToServer fail");
            }
        });

    }


    /**
     * Builds the common request parameters. When any checked generator is missing it only logs a
     * warning and returns an empty map, so the request then carries just the keys its caller adds.
     */
    private static Map<String, Object> createParams(Context context) {
        Map<String, Object> params = new HashMap<String, Object>();

        if (userDataGenerator == null || locationDataGenerator2 == null || deviceDataGenerator == null
                || systemDataGenerator == null) {
            logger.warn("userDataGenerator = " + userDataGenerator + ",deviceDataGenerator = " + deviceDataGenerator
                    + ",systemDataGenerator = " + systemDataGenerator + ", all can't null");
        } else {

            if (locationDataGenerator2 != null) {
                //经纬度
                params.put("lat", locationDataGenerator2.getLat(context));
                params.put("lng", locationDataGenerator2.getLng(context));
                params.put("userlat", userLocationDataGenerator.getUserLat(context));
                params.put("userlng", userLocationDataGenerator.getUserLng(context));
                params.put("maptype", mapDataGenerator.getMapType(context));
                params.put("city_id",cityDataGenerator.getCityID());
            }
            //版本号
            params.put("vcode", appDataGenerator.getVersionCode());
            params.put("appversion", appDataGenerator.getVersion());
            params.put("channel", appDataGenerator.getChannelID());
            params.put("lang", appDataGenerator.getLang());

            params.put("token", userDataGenerator.getToken());
            params.put("phone", userDataGenerator.getPhone());

            //网络状态
            params.put("networkType", systemDataGenerator.getNetWorkType());

            //机器相关
            params.put("brand", buildDataGenerator.getBrand());
            //手机型号
            params.put("model", buildDataGenerator.getModel());
            //系统信息
            params.put("os", buildDataGenerator.getOS());

            //imei信息
            params.put("dviceid", deviceDataGenerator.getDeviceID());
            params.put("imei", deviceDataGenerator.getIMEI());
            params.put("suuid", deviceDataGenerator.getSUUID());
            params.put("mac", deviceDataGenerator.getMac());
            params.put("cpu", deviceDataGenerator.getCPU());
            params.put("android_id", deviceDataGenerator.getAndroidID());
            params.put("uuid", deviceDataGenerator.getUUID());

            // cancel holds the lowercase hex MD5 of the SUUID followed by a fixed string, so it
            // changes only when the SUUID does.
            params.put("cancel", MD5.toMD5(deviceDataGenerator.getSUUID() + "SALT_PLACEHOLDER").toLowerCase());

            // The request time is sent as epoch milliseconds in decimal text.
            String time = System.currentTimeMillis() + "";
            params.put("time", time);
        }

        return params;
    }

    /**
     * The request goes to /update with the parameters form-serialized. The reply is read as a
     * plain string and delivered on a worker thread.
     */
    public interface UploadBackToServerService extends RpcService{
        @Path("/update")
        @Serialization(FormSerializer.class)
        @Deserialization(StringDeserializer.class)
        void uploadBackToServer(@QueryParameter("") HashMap<String, Object> params,
                          @TargetThread(ThreadType.WORKER) Callback<String> callback);

    }

    /**
     * Inside UploadPushId this nested type shadows the package-level AddPushService with the same
     * method, so connectAccount's unqualified AddPushService refers to this one.
     */
    @Path("")
    public interface AddPushService extends RpcService {

        @Get
        @Path("/p_cidcollector")
        @Serialization(GsonSerializer.class)
        @Deserialization(StringDeserializer.class)
        void collectCid(@QueryParameter("") HashMap<String, Object> params,
                        @TargetThread(ThreadType.MAIN) Callback<String> callback);

    }
}

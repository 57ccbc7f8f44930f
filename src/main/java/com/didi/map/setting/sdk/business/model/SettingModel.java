/*
 * Keeps a driver's map navigation settings in step with a server. Fetch sends the local
 * configuration and version and then reconciles by version; push uploads a configuration and
 * records the version the server returns. Both build a protobuf Request from the driver fields
 * plus a ConfInfo, POST it as an octet-stream through a client derived for that call, and parse
 * the Response with Wire in an asynchronous callback. The in-memory copy, taken from
 * MapSettingManager or its extra storage for bizType, supplies the local version and upload flag.
 * MapSettingPreferences holds the persisted copy for each driver.
 */
package com.didi.map.setting.sdk.business.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didi.map.nettransformation.UrlRpcInterceptorV2;
import com.didi.map.setting.sdk.MapSettingLog;
import com.didi.map.setting.sdk.MapSettingManager;
import com.didi.map.setting.sdk.MapSettingOmega;
import com.didi.map.setting.sdk.MapSettingPreferences;
import com.didi.map.setting.sdk.business.BaseUrl;
import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didi.map.setting.sdk.business.data.MapSettingData;
import com.didi.map.setting.sdk.business.pb.ConfInfo;
import com.didi.map.setting.sdk.business.pb.MusicControl;
import com.didi.map.setting.sdk.business.pb.NaviType;
import com.didi.map.setting.sdk.business.pb.NightMode;
import com.didi.map.setting.sdk.business.pb.Request;
import com.didi.map.setting.sdk.business.pb.Response;
import com.didi.map.setting.sdk.business.pb.ViewMode;
import com.didichuxing.foundation.io.ByteArrayDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.http.HttpMethod;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.squareup.wire.Wire;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SettingModel extends BaseModel implements ISettingModel {

    private static final String TAG = "SettingModel ";
    /**
     * When true, the in-memory settings are read and written through MapSettingManager's extra
     * storage for bizType instead of the manager's own copy.
     */
    private boolean isUseStorage = false;
    /**
     * Key for the extra storage. It stays -1 with the context-only constructor, where isUseStorage
     * stays false, so it is not read.
     */
    private int bizType = -1;

    public SettingModel(Context context, int bizType, boolean isUseStorage) {
        super(context);
        this.bizType = bizType;
        this.isUseStorage = isUseStorage;
    }

    public SettingModel(Context context) {
        super(context);
    }

    /**
     * Completion callback for fetch. onRequestFinish does nothing by default, so an implementer
     * overrides it to receive SUCCESS or FAILED.
     */
    public interface SettingDataUpdateListener {
        int SUCCESS = 0;
        int FAILED = -1;

        default void onRequestFinish(int requestCode) {}
    }

    @Override
    public void requestSettingData(MapSettingPreferences preferences, MapSettingDriverInfo driverInfo) {
        // Fetches without a listener, so the outcome shows only in the updated preferences and
        // memory copy.
        requestSettingData(preferences, driverInfo, null);
    }

    @Override
    public void requestSettingData(final MapSettingPreferences preferences, final MapSettingDriverInfo driverInfo,
        SettingDataUpdateListener listener) {
        MapSettingLog.log2sd(TAG, "requestSettingData begin driverInfo=" + driverInfo);
        // Rejected driver info fails at once on the caller's thread, before any network work.
        // Every other outcome arrives later in the RPC callback.
        if (driverInfo == null || driverInfo.isDefaultInfo()) {
            MapSettingLog.log2sd(TAG, "requestSettingData bug driverInfo is null");
            if (listener != null) {
                listener.onRequestFinish(SettingDataUpdateListener.FAILED);
            }
            return;
        }
        // The listener is held weakly so that a pending request does not keep it alive; if it has
        // been collected by the time the callback runs, no notification is sent.
        final WeakReference<SettingDataUpdateListener> wrfListener = new WeakReference<>(listener);

        Request.Builder builder = getDriverInfoParams(driverInfo);
        String driverId = driverInfo.getDriverID();
        // The request carries the locally stored or default configuration along with the in-memory
        // version, so the server receives both.
        ConfInfo confInfo = getConfInfoParams(driverId, preferences);
        builder.confInfo(confInfo);
        // 封装请求
        HttpRpcRequest request = new HttpRpcRequest.Builder().
            setUrl(BaseUrl.GET_SETTING_URL).
            setMethod(HttpMethod.POST, HttpBody
                .newInstance(MimeType.APPLICATION_OCTET_STREAM, builder.build().toByteArray())).
            build();

        // Each call builds a new client from the shared base client, adding the SSL socket factory
        // and the URL interceptor.
        HttpRpcClient.Builder builderClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder());
        builderClient.addInterceptor(new UrlRpcInterceptorV2());
        HttpRpcClient mCustomClient = builderClient.build();
        // 发送请求
        HttpRpc rpc = mCustomClient.newRpc(request);

        // The callback runs asynchronously. It captures preferences and driverInfo strongly,
        // unlike the listener.
        rpc.enqueue(new HttpRpc.Callback() {
            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(HttpRpcResponse response) {
                MapSettingLog.log2sd(TAG, "requestSettingData onSuccess");
                try {
                    ByteArrayDeserializer xd = new ByteArrayDeserializer();
                    // Reads the whole response body into bytes before Wire parses it into a
                    // Response.
                    byte[] genreBytes = xd.deserialize(response.getEntity().getContent());
                    if (genreBytes != null) {
                        // 发送请求成功后，更新信息
                        Wire wire = new Wire();
                        com.didi.map.setting.sdk.business.pb.Response response1 =
                            wire.parseFrom(genreBytes, com.didi.map.setting.sdk.business.pb.Response.class);
                        if (response1 != null) {
                            MapSettingLog.log2sd(TAG, "update version code is " + response1.confVersion
                                + "response.errCode = " + response1.errCode);
                            // A missing errCode counts as success, the same as 0.
                            if (response1.errCode == null || response1.errCode == 0) {
                                // A server version of 0 is taken to mean the server holds no
                                // configuration, so the local one is uploaded instead.
                                if (response1.confVersion == 0) {
                                    MapSettingLog.log2sd(TAG, "response response.confVersion == 0");
                                    pushSettingData(preferences, driverInfo, null);
                                } else if (response1.confVersion > getConfVersion()) {
                                    MapSettingLog.log2sd(TAG, "response.confVersion is bigger "
                                        + response1.confVersion + " the local version is " + getConfVersion());
                                    // 更新到本地
                                    preferences.updateStringData(driverInfo.getDriverID(), response1);
                                    updateMapSettingDataToMemory(preferences, response1);
                                } else if (response1.confVersion <= getConfVersion()) {
                                    MapSettingLog.log2sd(TAG, "response.confVersion is smaller "
                                            + response1.confVersion + " the local version is " + getConfVersion());
                                    if (!isUploadSuccess()) {
                                        pushSettingData(preferences, driverInfo, null);
                                    }
                                    MapSettingData savedSettingData = preferences.getSettingData(driverInfo.getDriverID());
                                    if (savedSettingData == null) {
                                        // 更新到本地
                                        preferences.updateStringData(driverInfo.getDriverID(), response1);
                                        updateMapSettingDataToMemory(preferences, response1);
                                    }
                                }
                            } else {
                                // A non-zero errCode is only logged, and no local data changes.
                                MapSettingLog.log2sd(TAG, "response " + response1.errCode + " errmsg" + response1.errMsg);
                            }
                        }
                    }
                } catch (IOException xe) {
                    MapSettingLog.log2sd(TAG, "requestSettingData IOException");
                    xe.printStackTrace();
                }
                // SUCCESS is sent for any completed HTTP exchange, including a non-zero errCode or
                // an IOException while reading the body. Only a transport failure yields FAILED.
                SettingDataUpdateListener listener = wrfListener.get();
                if (listener != null) {
                    listener.onRequestFinish(SettingDataUpdateListener.SUCCESS);
                }
            }

            @Override
            public void onFailure(HttpRpcRequest request, IOException e) {
                MapSettingLog.log2sd(TAG, "requestSettingData onFailure + e = " + e);
                // Reports a failure metric tagged getSetting before notifying the listener.
                tech_map_http_res_fail("getSetting", 1);
                SettingDataUpdateListener listener = wrfListener.get();
                if (listener != null) {
                    listener.onRequestFinish(SettingDataUpdateListener.FAILED);
                }
            }
        });
    }

    @Override
    public void pushSettingData(final MapSettingPreferences preferences, final MapSettingDriverInfo driverInfo, MapSettingData mapSettingData) {
        MapSettingLog.log2sd(TAG, "pushSettingData begin");
        // Push has no listener, so rejected driver info just returns after logging.
        if (driverInfo == null || driverInfo.isDefaultInfo()) {
            MapSettingLog.log2sd(TAG, "pushSettingData bug driverInfo is null");
            return;
        }
        Request.Builder builder = getDriverInfoParams(driverInfo);
        // With no explicit data, the driver's stored copy is uploaded, falling back to the
        // defaults; otherwise the given data is serialized.
        if (mapSettingData == null) {
            String driverId = driverInfo.getDriverID();
            ConfInfo confInfo = getConfInfoParams(driverId, preferences);
            builder.confInfo(confInfo);
        } else {
            ConfInfo confInfo = getConfInfoParams(mapSettingData);
            builder.confInfo(confInfo);
        }

        // 封装请求
        HttpRpcRequest request = new HttpRpcRequest.Builder().
            setUrl(BaseUrl.PUSH_SETTING_URL).
            setMethod(HttpMethod.POST, HttpBody
                .newInstance(MimeType.APPLICATION_OCTET_STREAM, builder.build().toByteArray())).
            build();

        HttpRpcClient.Builder builderClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(mHttpRpcClient.newBuilder());
        builderClient.addInterceptor(new UrlRpcInterceptorV2());
        HttpRpcClient mCustomClient = builderClient.build();
        // 发送请求
        HttpRpc rpc = mCustomClient.newRpc(request);

        rpc.enqueue(new HttpRpc.Callback() {
            public void onSuccess(HttpRpcResponse response) {
                MapSettingLog.log2sd(TAG, "pushSettingData onSuccess");
                try {
                    ByteArrayDeserializer xd = new ByteArrayDeserializer();
                    byte[] genreBytes = xd.deserialize(response.getEntity().getContent());
                    if (genreBytes != null) {
                        // 发送请求成功后，更新信息
                        Wire wire = new Wire();
                        com.didi.map.setting.sdk.business.pb.Response response1 =
                            wire.parseFrom(genreBytes, com.didi.map.setting.sdk.business.pb.Response.class);
                        if (response1 != null) {
                            // On success, the server's confVersion is persisted for the driver and
                            // written into the memory copy with flag true, so later fetches
                            // compare against it.
                            if (response1.errCode == null || response1.errCode == 0) {
                                MapSettingLog.log2sd(TAG, "pushSettingData  onSuccess push version code is " + response1.confVersion);
                                // 更新到本地
                                preferences.updateConfVersion(driverInfo.getDriverID(), response1.confVersion);
                                MapSettingData memoryData = getMapSettingDataFromMemory();
                                if (memoryData != null) {
                                    memoryData.updateConfVersion(response1.confVersion, true);
                                }
                            } else {
                                MapSettingLog.log2sd(TAG, "pushSettingData response.errCode " + response1.errCode);
                                // errCode 10003 starts a new fetch without a listener. This means
                                // fetch and push can call each other: a fetch that sees version 0
                                // pushes, and a push answered with 10003 fetches.
                                if (response1.errCode == 10003) {
                                    requestSettingData(preferences, driverInfo);
                                }
                            }
                        }
                    }
                } catch (IOException xe) {
                    // Read or parse errors are printed and otherwise ignored; nothing is reported
                    // to a caller.
                    xe.printStackTrace();
                }
            }

            public void onFailure(HttpRpcRequest request, IOException e) {
                MapSettingLog.log2sd(TAG, "onFailure e = " + e);
                // Uses the same failure metric as fetch, tagged pushSetting; nothing else happens
                // on a transport failure.
                tech_map_http_res_fail("pushSetting", 1);
            }
        });
    }

    /**
     * Converts the response's confInfo and confVersion into MapSettingData through preferences,
     * and replaces the memory copy in whichever store isUseStorage selects.
     */
    private void updateMapSettingDataToMemory(MapSettingPreferences preferences, Response response) {
        if (isUseStorage) {
            MapSettingManager.getInstance(mContext).getExtraStorage(bizType).updateMapSettingDataToMemory(preferences.conInfoToSettingData(response.confInfo, response.confVersion));
        } else {
            MapSettingManager.getInstance(mContext).updateMapSettingDataToMemory(preferences.conInfoToSettingData(response.confInfo, response.confVersion));
        }
    }

    /**
     * Returns an empty ConfInfo when preferences is null; otherwise it uses the driver's stored
     * data, or the default data when none is stored.
     */
    private ConfInfo getConfInfoParams(String driverId, MapSettingPreferences preferences) {
        ConfInfo.Builder builder = new ConfInfo.Builder();

        if (preferences != null) {
            MapSettingData mapSettingData = preferences.getSettingData(driverId);
            setConfInfo(mapSettingData != null ? mapSettingData : preferences.getDefaultMapSettingData(), builder);
        }

        return builder.build();
    }

    private ConfInfo getConfInfoParams(MapSettingData mapSettingData) {
        ConfInfo.Builder builder = new ConfInfo.Builder();
        setConfInfo(mapSettingData, builder);

        return builder.build();
    }

    /**
     * Null data leaves the builder untouched, giving an empty ConfInfo. Integer and string fields
     * go through the mapping helpers below, and timestamp is the time the request is built.
     */
    private void setConfInfo(MapSettingData mapSettingData, ConfInfo.Builder builder) {
        if (builder == null || mapSettingData == null) {
            return;
        }

        builder.timestamp(System.currentTimeMillis()).
            naviType(getNavSelectedByPath(mapSettingData.naviType)).
            autoNavi(mapSettingData.autoNav).
            tripAutoNavi(mapSettingData.tripAutoNav).
            nightmode(getNightModeByLocal(mapSettingData.nightMode)).
            viewMode(getViewModeByLocal(mapSettingData.viewModel)).
            traffic(mapSettingData.traffic).
            dstGuideLine(mapSettingData.dstGuideLine).
            broadcast(mapSettingData.broadCast).
            lightColumn(mapSettingData.lightColumn).
            mjoNavi(mapSettingData.mjoNavi).
            voiceAssist(mapSettingData.voiceAssist).
            exploreWay(mapSettingData.exploreWay).
            pathPreferences(mapSettingData.pathPreference).
            musicControl(getMusicControlByStyle(mapSettingData.audioFocusStyle)).
            voiceByPhone(mapSettingData.isPlayTtsWhenCall).
            recordLocation(mapSettingData.recordLocation);
    }

    /**
     * driverID must be empty or parse as a long, because Long.valueOf throws NumberFormatException
     * otherwise; an empty id becomes 0. confVersion comes from the memory copy. The idempotence
     * key is the id followed by the current millis, so id 42 at 1000 ms gives "421000". phone is
     * always sent as an empty string.
     */
    private Request.Builder getDriverInfoParams(MapSettingDriverInfo driverInfo) {
        String driverId = driverInfo.getDriverID();
        Request.Builder builder =
            new Request.Builder().driverId(TextUtils.isEmpty(driverId) ? 0 : Long.valueOf(driverId))
                .bizType(driverInfo.getBizType()).confVersion(getConfVersion())
                .version(driverInfo.getAppVersion()).timestamp(System.currentTimeMillis())
                .idempotence(String.valueOf(driverId + System.currentTimeMillis()))
                .token(driverInfo.getToken()).phone("");
        return builder;
    }

    /**
     * Local codes 1, 2 and 3 map to Auto, DayOnly and NightOnly; any other value falls back to
     * Auto.
     */
    private NightMode getNightModeByLocal(int local) {
        NightMode nightMode = NightMode.Auto;
        switch (local) {
            case 1:
                nightMode = NightMode.Auto;
                break;
            case 2:
                nightMode = NightMode.DayOnly;
                break;
            case 3:
                nightMode = NightMode.NightOnly;
                break;
            default:
                nightMode = NightMode.Auto;
                break;
        }
        return nightMode;
    }

    /**
     * Only 2 maps to North; 1 and every other value give FollowCar.
     */
    private ViewMode getViewModeByLocal(int local) {
        ViewMode viewMode = ViewMode.FollowCar;
        switch (local) {
            case 1:
                viewMode = ViewMode.FollowCar;
                break;
            case 2:
                viewMode = ViewMode.North;
                break;
            default:
                viewMode = ViewMode.FollowCar;
                break;
        }
        return viewMode;
    }

    /**
     * Style 1 maps to Pause; 0 and every other value give TurnDown.
     */
    private MusicControl getMusicControlByStyle(int style) {
        MusicControl musicControl = MusicControl.TurnDown;
        switch (style) {
            case 0:
                musicControl = MusicControl.TurnDown;
                break;
            case 1:
                musicControl = MusicControl.Pause;
                break;
            default:
                musicControl = MusicControl.TurnDown;
                break;
        }
        return musicControl;
    }

    /**
     * Matches exact app package strings, and "local" maps to NativeMap; any other string,
     * including an empty one, yields Unknown. path must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    private  NaviType getNavSelectedByPath(String path) {
        NaviType navType = NaviType.Unknown;
        switch (path) {
            case "com.autonavi.xmgd.navigator":
                navType = NaviType.GaodeNavi;
                break;
            case "local":
                navType = NaviType.NativeMap;
                break;
            case "com.baidu.navi":
                navType = (NaviType.BaiduNavi);
                break;
            case "com.autonavi.minimap":
                navType = (NaviType.GaodeMap);
                break;
            case "com.baidu.BaiduMap":
                navType = (NaviType.BaiduMap);
                break;
            case "":
                navType = (NaviType.Unknown);
                break;
        }
        return navType;
    }

    /**
     * Returns the memory copy's version, or 0 when there is none, which is the same value the
     * server uses for no configuration.
     */
    private long getConfVersion() {
        MapSettingData mapSettingData = getMapSettingDataFromMemory();
        return mapSettingData != null ? mapSettingData.confVersion : 0;
    }

    /**
     * Missing memory data counts as uploaded, so a fetch in that state does not push.
     */
    private boolean isUploadSuccess() {
        MapSettingData mapSettingData = getMapSettingDataFromMemory();
        return mapSettingData != null ? mapSettingData.isUploadSuccess : true;
    }

    /**
     * Looks up MapSettingManager again on every call, so getConfVersion and isUploadSuccess always
     * see the current memory copy.
     */
    private MapSettingData getMapSettingDataFromMemory() {

        if (isUseStorage) {
            return MapSettingManager.getInstance(mContext).getExtraStorage(bizType).getMapSettingDataFromMemory();
        }
        return MapSettingManager.getInstance(mContext).getMapSettingDataFromMemory();
    }

    /**
     * Sends one tech_map_http_res_fail event carrying the operation name and type; both callers
     * here pass type 1.
     */
    public static void tech_map_http_res_fail(String name, int type) {
        MapSettingOmega.add("tech_map_http_res_fail").add("name", name).add("type", type).report();
    }
}

/*
 * Singleton that runs track upload for the Hummer JS layer. On the first call, startTrack sets up
 * the TrackManager SDK with a socket data channel and a DDLocationManager. It then creates and
 * starts a TrackClient and requests location updates. The JS callbacks passed to the setters sit
 * in fields and are read when SDK or location events arrive, so they can be set before or after
 * starting. stopTrack stops and drops the client and removes location updates but keeps the setup,
 * so a later startTrack creates a fresh client on the same SDK setup. updateOptions changes
 * intervals without creating anything new.
 */
package com.didi.alvilix.driver.base.module.track;

import android.content.Context;

import com.didi.alvilix.driver.base.log.LogUtil;
import com.didi.alvilix.driver.base.module.push.OnSocketRequestListener;
import com.didi.alvilix.driver.base.module.push.RequestCallbackInfo;
import com.didi.alvilix.driver.base.module.track.location.DDLocationManager;
import com.didi.alvilix.driver.base.module.track.location.HMDDTrackLocation;
import com.didi.alvilix.driver.base.module.track.location.HMDDTrackLocationListener;
import com.didi.daijia.driver.base.module.track.socket.DDSocketDataChannel;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.trackupload.sdk.TrackClient;
import com.didi.trackupload.sdk.TrackClientType;
import com.didi.trackupload.sdk.TrackInitParams;
import com.didi.trackupload.sdk.TrackManager;

/**
 * 轨迹SDK服务类
 */
public class DDMapTrackService {

    private static final String TAG = "DDMapTrackService";
    private static final String TYPE = "MapTrack";

    //产品标识
    private static final String trackId = "djsjapp";

    /**
     * Passed with trackId to createTrackClient each time a new client is made.
     */
    private static final TrackClientType clientType = TrackClientType.PASSENGER;

    /**
     * Set once initTrack has run and never cleared, so the SDK, the delegate and the location
     * manager are built only on the first startTrack.
     */
    private boolean init = false;
    /**
     * Non-null only between startTrackClient and stopTrackClient; isRunning and updateTrackOptions
     * act on the client only while it exists.
     */
    private TrackClient trackClient;
    private DDLocationManager locationManager;
    /**
     * Kept so that the delegate built in initTrack receives a callback set before it; later
     * changes are forwarded by setCustomDataCallback.
     */
    private JSCallback customDataCallback;
    private HummerTrackDataDelegate hummerTrackDataDelegate;

    /**
     * These three fields are read when an event happens; null means that event is not reported to
     * JS.
     */
    private JSCallback locationChangeListener;
    private JSCallback sendCompletionListener;
    private JSCallback willSendListener;

    /**
     * Holder class idiom: INSTANCE is built when Holder is first loaded, on the first getInstance
     * call, and JVM class initialization makes that happen only once.
     */
    public static class Holder {
        private static final DDMapTrackService INSTANCE = new DDMapTrackService();

        private Holder() {
        }
    }

    public static DDMapTrackService getInstance() {
        return Holder.INSTANCE;
    }

    private DDMapTrackService() {
    }

    /**
     * Handed to DDSocketDataChannel in initTrack; each callback copies the current listener into a
     * local before posting, so the JS callback set when the event fired is the one invoked on the
     * UI thread even if the field changes in between.
     */
    private final OnSocketRequestListener socketRequestListener = new OnSocketRequestListener() {
        @Override
        public void onSocketRequestCompleteCallback(final RequestCallbackInfo callbackInfo) {
            final JSCallback callback = sendCompletionListener;
            // Null info is dropped, because its seq id array, msgType and retCode are all needed
            // for the call.
            if (callback != null && callbackInfo != null) {
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(callbackInfo.getSeqIdArray(), callbackInfo.msgType, callbackInfo.retCode);
                    }
                });
            }
        }

        @Override
        public void onSocketRequestPrepareCallback(final int msgType) {
            final JSCallback callback = willSendListener;
            if (callback != null) {
                UIThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.call(msgType);
                    }
                });
            }
        }
    };

    /**
     * Attached to the location manager on each startTrackClient; it passes each location to the JS
     * listener directly, without posting to the UI thread, and ignores status and error events.
     */
    private HMDDTrackLocationListener trackLocationListener = new HMDDTrackLocationListener() {
        @Override
        public void onLocationChanged(HMDDTrackLocation location) {
            if (locationChangeListener != null) {
                locationChangeListener.call(location);
            }
        }

        @Override
        public void onStatusUpdate(String provider, int status, String message) {

        }

        @Override
        public void onLocationError(int errorType, int errorCode, String message) {

        }
    };

    private void initTrack(Context context) {
        LogUtil.logDebug(TAG, TYPE, "initTrack()");
        // The flag makes repeated startTrack calls skip setup, so TrackManager.init runs only once
        // for this instance.
        if (!init) {
            TrackInitParams.Builder builder = new TrackInitParams.Builder();
            // The data channel reports send prepare and send completion through
            // socketRequestListener, which feeds willSendListener and sendCompletionListener.
            builder.setDataChannel(new DDSocketDataChannel(socketRequestListener));
            builder.setCommonInfoDelegate(new DDMapTrackInfoDelegate());
            TrackManager.getInstance().setLogEnabled(false);
            TrackManager.getInstance().init(context, builder.build());

            // hummerTrackDataDelegate
            hummerTrackDataDelegate = new HummerTrackDataDelegate(customDataCallback);

            // locationManager
            locationManager = new DDLocationManager();
            // Initialized here but not yet delivering; updates begin only when startTrackClient
            // requests them.
            locationManager.init(context);

            init = true;
        }
    }

    /**
     * Creates and starts a client on the first call after init or after a stop; if a client
     * already exists, only its options are replaced. No client is created unless initTrack has
     * first built the delegate.
     */
    private void startTrackClient(int samplingFrequency, int sendFrequency) {
        if (trackClient == null && hummerTrackDataDelegate != null) {
            trackClient = TrackManager.getInstance().createTrackClient(clientType, trackId);

            // New clients take their gather mode from TYPE_DEFAULT, which getGpsType maps to NEVER
            // because 0 matches no case; location sampling instead comes from locationManager
            // below, at samplingFrequency.
            trackClient.setTrackOptions(HMTrackOptions.getTrackOptions(HMTrackOptions.TYPE_DEFAULT, sendFrequency));

            trackClient.setTrackDataDelegate(hummerTrackDataDelegate);
            trackClient.startTrack();
        } else if (trackClient != null) {
            // A repeated start while a client exists keeps that same client and only swaps its
            // TrackOptions.
            trackClient.setTrackOptions(HMTrackOptions.getTrackOptions(samplingFrequency, sendFrequency));
        }

        // Runs on every start, so a repeated start also re-requests location updates at the new
        // sampling type; for example, samplingFrequency 3 maps to LOW_FREQUENCY.
        if (locationManager != null) {
            locationManager.setTrackLocationListener(trackLocationListener);
            locationManager.requestLocationUpdates(HMTrackOptions.getLocationType(samplingFrequency));
        }
    }

    private void stopTrackClient() {
        if (trackClient != null) {
            trackClient.stopTrack();
            // Cleared so that the next startTrackClient creates a new client instead of updating a
            // stopped one, and so that isRunning reports false.
            trackClient = null;
        }

        if (locationManager != null) {
            // The location manager is kept for reuse; only its updates stop.
            locationManager.removeLocationUpdates();
        }
    }

    /**
     * Leaves everything unchanged on the client when none exists; when one does, only the send
     * interval changes and the gather mode stays at TYPE_DEFAULT's mapping.
     */
    private void updateTrackOptions(int samplingFrequency, int sendFrequency) {
        if (trackClient != null) {
            trackClient.setTrackOptions(HMTrackOptions.getTrackOptions(HMTrackOptions.TYPE_DEFAULT, sendFrequency));
        }

        // Checks only that the manager exists, which holds from the first startTrack onward.
        if (locationManager != null) {
            locationManager.requestLocationUpdates(HMTrackOptions.getLocationType(samplingFrequency));
        }
    }

    /**
     * 是否正在运行
     */
    public boolean isRunning() {
        // With no client, before the first start or after a stop, this returns false without
        // asking the SDK.
        if (trackClient != null) {
            return trackClient.isRunning();
        }
        return false;
    }

    /**
     * 设置自定义数据回调
     *
     * @param customDataCallback
     */
    public void setCustomDataCallback(JSCallback customDataCallback) {
        // Stored for a delegate not yet built and also pushed to an existing one, so the call
        // works before or after startTrack.
        this.customDataCallback = customDataCallback;
        if (hummerTrackDataDelegate != null) {
            hummerTrackDataDelegate.setHummerTrackCustomCallback(customDataCallback);
        }
    }

    /**
     * 定位改变监听
     *
     * @param listener
     */
    public void setLocationChangeListener(JSCallback listener) {
        LogUtil.logDebug(TAG, TYPE, "setLocationChangeListener() listener=" + listener);
        this.locationChangeListener = listener;
    }

    /**
     * 发送回调监听
     *
     * @param listener
     */
    public void setSendCompletionListener(JSCallback listener) {
        this.sendCompletionListener = listener;
    }

    /**
     * 准备发送时监听
     *
     * @param listener
     */
    public void setWillSendListener(JSCallback listener) {
        this.willSendListener = listener;
    }

    /**
     * 启动定位
     *
     * @param samplingFrequency 采样频率类型
     * @param sendFrequency     发送频率类型
     */
    public void startTrack(int samplingFrequency, int sendFrequency) {
        // HummerSDK.b is passed as the context to initTrack, which must run before
        // startTrackClient because it builds the delegate that a new client needs.
        LogUtil.logDebug(TAG, TYPE, "startTrack()" + " samplingFrequency=" + samplingFrequency + ",sendFrequency=" + sendFrequency);
        // 初始化
        initTrack(HummerSDK.b);
        // 启动轨迹上报客户端
        startTrackClient(samplingFrequency, sendFrequency);
    }

    /**
     * 退出定位
     */
    public void stopTrack() {
        // Leaves init set and the location manager in place, so a later startTrack skips
        // initialization.
        LogUtil.logDebug(TAG, TYPE, "stopTrack()");
        // 停止轨迹上报客户端
        stopTrackClient();
    }

    /**
     * 更新选项
     *
     * @param samplingFrequency
     * @param sendFrequency
     */
    public void updateOptions(int samplingFrequency, int sendFrequency) {
        // Has an effect only after startTrack has initialized; before that, neither a client nor a
        // location manager exists.
        LogUtil.logDebug(TAG, TYPE, "updateOptions()" + " samplingFrequency=" + samplingFrequency + ",sendFrequency=" + sendFrequency);
        // 重设配置
        updateTrackOptions(samplingFrequency, sendFrequency);
    }

}

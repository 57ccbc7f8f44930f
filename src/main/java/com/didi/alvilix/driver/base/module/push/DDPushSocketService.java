/*
 * Configures and drives the process-wide push client for the driver role, and reports its
 * connection results to one script callback. setup reads the context and token and hands the
 * client an option from createOption. It also gives the client a callback that rebuilds the option
 * on request, and re-registers the connection listener. startConnect and stopSocket then start and
 * stop the client. Connection results are moved to the UI thread and passed to the callback set by
 * setConnectResultListener as return code and sub-code. A single instance is created lazily
 * through the holder class.
 */
package com.didi.alvilix.driver.base.module.push;

import android.content.Context;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.LogUtil;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.hummer.HummerSDK;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.utils.UIThreadUtil;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.push.IPushOptionCallback;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushOption;

/**
 * Description:DDPush 长连接服务
 */

public class DDPushSocketService {
    /**
     * Result codes of setup: CODE_OK once the option is set, CODE_PARAMS_ERROR when the context or
     * token is missing.
     */
    public static final int CODE_PARAMS_ERROR = 10;
    public static final int CODE_OK = 1;

    private static final String TYPE = "DDPush";
    private static final String TAG = "DDPushSocketService";

    /**
     * Used when neither the dev nor the online environment check holds. Each environment's host
     * is the setting named here, this machine unless set.
     */
    private static final String DEV_PUSH_HOST = "ddpush.host.dev";// 测试地址
    private static final String PRE_PUSH_HOST = "ddpush.host.pre";// 预发布地址
    private static final String PUSH_HOST = "ddpush.host";//正式地址

    private static final int PRE_PUSH_PORT = 25641;
    /**
     * All three environments share one port (the setting ddpush.port, this one unless set), so
     * only the host differs between them.
     */
    private static final int PUSH_PORT = PRE_PUSH_PORT;
    private static final int DEV_PUSH_PORT = PRE_PUSH_PORT;
    private static final String APP_ID = "YOUR_PUSH_APP_ID";
    private static final int DRIVER_ROLE = 10;

    /**
     * Only the latest callback is kept; setting null stops result delivery, since onPushConnection
     * checks it.
     */
    private JSCallback connectResultListener;

    private final PushConnectionListener pushConnectionListener = new PushConnectionListener() {
        @Override
        public void onConnection(final PushConnResult connResult) {
            if (null == connResult) {
                return;
            }
            String log = String.format("onConnection() retCode = [%d], subCode = [%d]",
                    connResult.getRetCode(), connResult.getSubCode());
            // Hops to the UI thread before reading connectResultListener, so that field is only
            // read there.
            UIThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DDPushSocketService.this.onPushConnection(connResult);
                }
            });
        }
    };

    public static DDPushSocketService getInstance() {
        return DDPushSocketService.Holder.INSTANCE;
    }

    private void onPushConnection(PushConnResult result) {
        if (connectResultListener != null && result != null) {
            connectResultListener.call(result.getRetCode(), result.getSubCode());
        }
    }

    private DDPushSocketService() {

    }

    private PushOption createOption(Context context, String token) {
        PushOption.Builder builder = new PushOption.Builder();
        String host = DEV_PUSH_HOST;

        if (EnvProxy.isDevEnv()) {
            host = PRE_PUSH_HOST;
        }
        // The online check runs last, so if both checks hold, the production key wins; host is
        // still a setting name until the next line resolves it.
        if (EnvProxy.isOnlineEnv()) {
            host = PUSH_HOST;
        }
        host = System.getProperty(host, "localhost");

        // The same network-type value is sent as the city id and, as text, as the region key value
        // under the name driver.
        builder.context(context.getApplicationContext())
                .ip(host)
                .port(Integer.getInteger("ddpush.port", PUSH_PORT))
                .appId(APP_ID)
                .role(DRIVER_ROLE)
                .cityId(LogicProxy.getNetworkType())
                .XRegionKeyName("driver")
                .XRegionKeyValue(String.valueOf(LogicProxy.getNetworkType()))
                .token(token);
        PushOption option = builder.build();
        PLog.d(TAG, " DDPush setPushOption() host=" + host + " ,cityId = " + LogicProxy.getNetworkType());
        return option;
    }

    private void registerListener() {
        // Unregistering first means a repeated setup leaves the listener registered once rather
        // than adding it again.
        PushClient.getClient().unregisterConnectionListener(pushConnectionListener);
        PushClient.getClient().registerConnectionListener(pushConnectionListener);
    }

    private void setPushOption(final Context context, final String fToken) {
        PushClient.getClient().setOption(createOption(context, fToken));
        // The client can ask for an option later; each request rebuilds it with the token captured
        // here, while environment and network type are read again.
        PushClient.getClient().setPushOptionCallback(new IPushOptionCallback() {
            @Override
            public PushOption getOption(PushOption pushOption) {
                return createOption(context, fToken);
            }
        });
        registerListener();
    }

    public boolean isConnected() {
        LogUtil.logInfo(TAG, TYPE, "isConnected()  " + PushClient.getClient().isConnected());
        return PushClient.getClient().isConnected();
    }

    public void setConnectResultListener(JSCallback listener) {
        LogUtil.logInfo(TAG, TYPE, "setConnectResultListener() listener= " + listener);
        this.connectResultListener = listener;
    }

    /**
     * 初始化
     *
     * @return 结果码
     */
    public int setup() {
        // region Init Socket
        LogUtil.logInfo(TAG, TYPE, "setup()");
        // Context and token are read on every setup call, so a later setup with a new token
        // replaces both the option and the rebuild callback.
        Context context = HummerSDK.b;
        String token = LogicProxy.getToken2();
        // On a missing context or empty token nothing is configured, and the client keeps whatever
        // option it had.
        if (context == null || TextUtils.isEmpty(token)) {
            return CODE_PARAMS_ERROR;
        }

        setPushOption(context, token);

        LogUtil.logInfo(TAG, TYPE, "setup() success");
        return CODE_OK;
        // endregion
    }

    /**
     * 开始连接
     */
    public void startConnect() {
        // region startConnect
        LogUtil.logInfo(TAG, TYPE, "startConnect()");
        // Starts the client with whatever option it holds; nothing here checks that setup returned
        // CODE_OK.
        PushClient.getClient().startPush();
        // endregion
    }

    /**
     * 停止连接
     */
    public void stopSocket() {
        LogUtil.logInfo(TAG, TYPE, "stopSocket()");
        PushClient.getClient().stopPush();
    }

    /**
     * The instance is built on first access to Holder, which getInstance triggers.
     */
    public static class Holder {
        private static final DDPushSocketService INSTANCE = new DDPushSocketService();

        private Holder() {

        }
    }
}

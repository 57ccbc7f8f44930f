/*
 * Process-wide singleton, created eagerly, holding SDK state. That state covers the application
 * context, client type, version, app id, the RPC service, the token, a dashboard response cache,
 * and listeners. init must run first: it stores the context and builds a passenger service when
 * the client type is 0, or a driver service otherwise. setServerEnv rebuilds that service, and
 * only after init. startDelayAction runs a delayed-recording timer. When it fires, the timer
 * clears the recording flag and pushes the listener's record status to the presenter last
 * registered through setLatestView.
 */
package com.didi.sdk.safetyguard.business;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.collection.LruCache;
import android.text.TextUtils;

import com.didi.sdk.envsetbase.EnvApi;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyRequestCallback;
import com.didi.sdk.safetyguard.api.SceneRichEventListener;
import com.didi.sdk.safetyguard.net.driver.DrvServerApi;
import com.didi.sdk.safetyguard.net.passenger.PsgServerApi;
import com.didi.sdk.safetyguard.net.passenger.respone.DashboardResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.lang.ref.WeakReference;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

public final class SafetyGuardCore {
    @SuppressLint("StaticFieldLeak")
    private static volatile SafetyGuardCore sInstance = new SafetyGuardCore();

    private boolean mInit;
    private Context mContext;
    private RpcServiceFactory mRpcServiceFactory;
    private RpcService mServerApi;

    private int mClientType;
    private String mVersion;
    private String mAppId;

    //根据缓存的mDashboardResponseCache来管理页面内容。
    private LruCache<String, DashboardResponse> mDashboardResponseCache;

    //safety handler
    private SafetyRequestCallback mSafetyRequestCallback;
    private SafetyEventListener mEventListener;

    private boolean mTestEnv;

    private Handler mHandler;
    boolean mIsInDelayVideoRecording;
    /**
     * Weak, so the singleton does not keep a presenter alive. It is cleared after one delivered
     * refresh.
     */
    WeakReference<BaseSafetyGuardViewPresenter> mPresenter;

    // the first time enable shield view
    private boolean mIsFirstShowShield;

    private String mToken;

    private SafetyGuardCore() {
        // The no-argument Handler binds to the looper of the thread that loads this class, because
        // the instance is built in the static initializer. The task posted in startDelayAction
        // runs on that thread.
        mHandler = new Handler();
        // Holds up to 10 responses keyed by scene; the least recently used entry is evicted first.
        mDashboardResponseCache = new LruCache<>(10);
        mIsFirstShowShield = true;

        mToken = "";
    }

    public static SafetyGuardCore getInstance() {
        return sInstance;
    }

    public void init(@NonNull Context context, int clientType, String version, String appId) {
        mTestEnv = EnvApi.isDebug();
        mClientType = clientType;
        mVersion = version;
        mAppId = appId;
        // The application context is kept so the static singleton never holds an Activity.
        mContext = context.getApplicationContext();
        // initNetwork reads mContext, mTestEnv and the client type, so it must follow those
        // assignments.
        initNetwork();
        mInit = true;
    }

    private void initNetwork() {
        mRpcServiceFactory = new RpcServiceFactory(mContext);

        // client type 0 is the passenger side
        if (getClientType() == 0) {
            // On the passenger side, a debug build picks the alternate host; the driver side
            // always uses the default host.
            final String host = mTestEnv ? "http://10.96.84.241:8091" : "https://shield-api.example";
            mServerApi = mRpcServiceFactory.newRpcService(PsgServerApi.class, host);
        } else {
            final String host = "https://shield-api.example";
            mServerApi = mRpcServiceFactory.newRpcService(DrvServerApi.class, host);
        }
    }

    public boolean isInit() {
        return mInit;
    }

    public SafetyEventListener getEventListener() {
        return mEventListener;
    }

    public void setEventListener(SafetyEventListener eventListener) {
        mEventListener = eventListener;
    }

    public SafetyRequestCallback getSafetyRequestCallback() {
        return mSafetyRequestCallback;
    }

    public void setSafetyRequestCallback(SafetyRequestCallback safetyRequestCallback) {
        mSafetyRequestCallback = safetyRequestCallback;
    }

    public int getClientType() {
        return mClientType;
    }

    public String getVersion() {
        return mVersion;
    }

    public String getAppId() {
        return mAppId;
    }

    public RpcService getServerApi() {
        return mServerApi;
    }

    public Context getContext() {
        return mContext;
    }


    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        // Null is stored as an empty string, so getToken never returns null.
        mToken = (token == null ? "" : token);
    }

    public DashboardResponse getDashboardResponseFromCache(final String scene) {
        // A null or empty scene returns null without touching the cache.
        if (TextUtils.isEmpty(scene)) return null;
        return mDashboardResponseCache.get(scene);
    }

    public void setDashboardResponseToCache(final String scene, DashboardResponse dashboardResponse) {
        // The androidx LruCache throws NullPointerException on a null key or value, so callers
        // must pass both.
        mDashboardResponseCache.put(scene, dashboardResponse);
    }

    /**
     * One-shot: the first call returns true and flips the flag, and every later call returns
     * false.
     */
    public boolean isFirstShowShield() {
        if (mIsFirstShowShield) {
            mIsFirstShowShield = false;
            return true;
        }
        return false;
    }

    /**
     * env 1 or 2 selects an alternate host, and any other value keeps the default. The passenger
     * or driver service is then rebuilt as in initNetwork; for example, env 1 on the passenger
     * side gives the same host a debug init would. The throw guards against a null
     * mRpcServiceFactory before init.
     */
    public void setServerEnv(int env) {
        if (!mInit) {
            throw new RuntimeException("init sdk first");
        }

        boolean isPsg = getClientType() == 0;

        String host = "https://shield-api.example";

        switch (env) {
            case 1:
                host = "http://10.96.84.241:8091";
                break;

            case 2:
                host = "http://10.169.252.229:8091";
                break;

            default:
                break;
        }

        if (isPsg) {
            mServerApi = mRpcServiceFactory.newRpcService(PsgServerApi.class, host);
        } else {
            mServerApi = mRpcServiceFactory.newRpcService(DrvServerApi.class, host);
        }
    }

    /**
     * Returns 1 while a delay is pending and 0 otherwise.
     */
    public int isDelayVideoRecording() {
        return mIsInDelayVideoRecording ? 1 : 0;
    }

    public void setLatestView(BaseSafetyGuardViewPresenter presenter) {
        mPresenter = new WeakReference<BaseSafetyGuardViewPresenter>(presenter);
    }

    /**
     * delay is in seconds, so 5 gives 5000 ms. Removing all pending callbacks first means only the
     * latest timer fires, and each call restarts the window.
     */
    public void startDelayAction(int delay) {
        mIsInDelayVideoRecording = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            @SuppressFBWarnings("NP")
            public void run() {
                // The flag clears when the timer fires, even if no presenter is reachable.
                mIsInDelayVideoRecording = false;

                if (null != mPresenter
                        && null != mPresenter.get()
                        && null != mPresenter.get().mView) {
                    Object sceneListener = mPresenter.get().mView.getSceneEventListener();
                    // Only a SceneRichEventListener can report record status. With any other
                    // listener, nothing is refreshed and mPresenter stays set for a later timer.
                    SceneRichEventListener listener = sceneListener instanceof SceneRichEventListener
                            ? (SceneRichEventListener) sceneListener : null;
                    if (null != listener) {
                        int status = listener.onGetRecordStatus();
                        mPresenter.get().refresh(status);
                        // Clearing here limits delivery to one refresh per setLatestView call.
                        mPresenter.clear();
                        mPresenter = null;
                    }
                }
            }
        }, delay * 1000);
    }
}

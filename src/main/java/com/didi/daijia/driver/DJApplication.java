/*
 * Starts the driver app process. onCreate first sets up file utilities, then runs initBaseSetting.
 * initBaseSetting sets preferences and the environment, and stops early until a user-agreement
 * flag is stored or when it runs outside the main process. Otherwise it runs a fixed series of
 * init helpers for logging, login, HTTP gateways, database, security, Hummer, push, recording and
 * tracking. Those helpers share LogicProxy, which is set early in the series, to supply tokens,
 * user ids and order ids to injectors and callbacks. HTTP failures from the gateway managers go to
 * onHttpFailureCallback, whose session error codes lead to logout, which frees SDK state and
 * reopens the Hummer login page.
 */
package com.didi.daijia.driver;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.blame.CommonBlameTracker;
import com.didi.alvilix.driver.base.common.PageTrackHelper;
import com.didi.alvilix.driver.base.hummer.export.DriverContext;
import com.didi.daijia.driver.base.hummer.export.HMLogger;
import com.didi.alvilix.driver.base.log.CoreLog;
import com.didi.alvilix.driver.base.log.reboot.ReBootLogManager;
import com.didi.alvilix.driver.base.module.http.HttpInitParam;
import com.didi.alvilix.driver.base.module.http.HttpListenerDelegate;
import com.didi.alvilix.driver.base.module.http.HttpManager;
import com.didi.alvilix.driver.base.module.http.KopUploadHttpManager;
import com.didi.alvilix.driver.base.module.http.NewDoMainHttpManager;
import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.module.monitor.AbnormalBehaviorMonitor;
import com.didi.alvilix.driver.base.module.network.NetworkStateManager;
import com.didi.alvilix.driver.base.omega.OmegaHelper;
import com.didi.alvilix.driver.base.proxy.EnvProxy;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.ui.support.ActivityLifecycleManager;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.alvilix.driver.base.utils.FileUtil;
import com.didi.alvilix.driver.base.utils.PageStayTimeUtil;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.daijia.driver.component.web.WebviewLauncher;
import com.didi.daijia.driver.db.MessageDBManager;
import com.didi.alvilix.driver.drn.DRNHelper;
import com.didi.daijia.driver.drn.QrcodeJumpUtils;
import com.didi.alvilix.driver.hummer.HummerHelper;
import com.didi.alvilix.driver.hummer.HummerxPermissionHelper;
import com.didi.alvilix.driver.hummer.export.AMapHelper;
import com.didi.alvilix.driver.logic.DJLogicImpl;
import com.didi.alvilix.driver.mas.MasFeedBack;
import com.didi.alvilix.driver.mas.MasManager;
import com.didi.alvilix.driver.module.env.DJIEnvImpl;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.didipay.web.hybird.WirelessSecurityManager;
import com.didi.alvilix.driver.module.http.carrot.CarrotInit;
import com.didi.alvilix.driver.module.saferide.DJSafeRideTracker;
import com.didi.alvilix.driver.push.PushManager;
import com.didi.alvilix.driver.ui.spi.UserInfoProviderImpl;
import com.didi.alvilix.driver.sound.SoundPoolManager;
import com.didi.daijia.driver.ui.activity.DJHomeActivity;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.alvilix.driver.utils.AmapPrivacySettings;
import com.didi.alvilix.driver.utils.ApolloWrapper;
import com.didi.alvilix.driver.base.module.onealarm.DIDISafetyHelper;
import com.didi.alvilix.driver.utils.HoneyKopHelper;
import com.didi.alvilix.driver.utils.NettyUtils;
import com.didi.alvilix.driver.utils.SpQueueWorkWaitUtil;
import com.didi.alvilix.record.RecordConfig;
import com.didi.alvilix.record.RecordManager;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.core.engine.napi.NAPIContext;
import com.didi.hummer.core.engine.napi.jni.JSEngine;
import com.didi.hummer.module.Storage;
import com.didi.hummer.module.notifycenter.NotifyCenter;
import com.didi.hummerx.appinfo.ILoggerFactory;
import com.didi.hummerx.appinfo.Logger;
import com.didi.hummerx.appinfo.LoggerFactory;
import com.didi.hummerx.appinfo.exit.DiDiAppExitTimeAutoLaunchService;
import com.didi.hummerx.internal.extend.HummerxExtendManager;
import com.didi.hummerx.utils.livecycle.HummerXActivityManager;
import com.didi.hummerx2.internal.drtc.DiDiRealTimeCallService;
import com.didi.hummerx2.internal.drtc.OnRTCCallAwakeListener;
import com.didi.hummerx2.internal.drtc.RTCSessionParams;
import com.didi.mait.sdk.Mait;
import com.didi.ph.foundation.http.injector.HeaderInjector;
import com.didi.ph.foundation.http.injector.UserInfoInjector;
import com.didi.ph.foundation.log.PLog;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.push.PushNetReceiver;
import com.didi.sdk.util.ToastUtil;
import com.didi.security.onesdk.AccessSecurity;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didi.unifylogin.base.net.LoginEnvironment;
import com.didi.unifylogin.listener.pojo.WebViewModel;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener;
import com.didichuxing.doraemonkit.kit.test.DoKitTestManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.Gson;
import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.maprepo.settinguserinfo.UserInfos;
import com.mivalio.alvilix.driver.common.Env;

import didihttpdns.HttpDnsManager;
import didihttpdns.model.DnsParam;

import didinet.NetEngine;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static and reads the application through sApplication or getApplication(), both
 * inherited from BaseApplication, so the helpers work only after the base class has stored the
 * application instance.
 */
public class DJApplication extends BaseApplication {

    private static final String TAG = App.class.getSimpleName();

    private static final String RECORD_PROCESS_EXTENSION = "didi_recorder";
    /**
     * Works out to 200 × 1024 × 1024 = 209,715,200 bytes and is passed to the logging SDK as the
     * total file size in initLogging.
     */
    private static final long LOGGER_TOTAL_FILE_SIZE = 200 * 1024 * 1024L;

    /**
     * Set to true the first time initAGConnectInstance gets past its checks, so later calls from
     * the repeated cache-loaded callback return without initialising AGConnect a second time.
     */
    private static boolean sHasInitAGConnect = false;
    private static final String CITY_ID = "routing_city_id";

    /**
     * Sends one Omega event with the current user, login type, version, order id and device type,
     * plus a millisecond timestamp; pub_dj_city_id is filled from LogicProxy.getNetworkType() as
     * the code stands.
     */
    private static void appStartTrackEvent() {
        Map<String, Object> omegaMap = new HashMap<>();
        omegaMap.put("pub_dj_dri_id", LogicProxy.getUserId());
        omegaMap.put("pub_dj_city_id", LogicProxy.getNetworkType());
        omegaMap.put("pub_dj_dri_status", LogicProxy.getLoginType());
        omegaMap.put("pub_dj_version", LogicProxy.getAppVersionName());
        omegaMap.put("pub_dj_triggertime", System.currentTimeMillis());
        omegaMap.put("pub_dj_oid", LogicProxy.getOrderId2());
        omegaMap.put("pub_identity", LogicProxy.getDeviceType());
        // initBaseSetting calls this before WebviewLauncher.preloadWhenIdle, so the cost read here
        // comes before this launch's preload is requested.
        omegaMap.put("webview_cost", WebviewLauncher.getLastCostTime());
        //start onCreate
        Omega.trackEvent("tone_p_x_start_oncreate_sw", omegaMap);
    }

    /**
     * 禁用PushNetReceiver
     */
    private static void disableOnePushReceiver() {
        try {
            // Any exception is printed and swallowed so startup goes on; DONT_KILL_APP tells the
            // package manager not to kill the running process when the receiver's enabled state
            // changes.
            ComponentName componentName = new ComponentName(sApplication, PushNetReceiver.class.getName());
            PackageManager pm = sApplication.getPackageManager();
            pm.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty names are ignored; a name such as "pkg:didi_recorder" matches the suffix and
     * gets the single Apollo.w call, and all other non-main processes do nothing here.
     */
    private static void checkRecordProcess(String processName) {
        if (!TextUtils.isEmpty(processName) &&
                processName.endsWith(RECORD_PROCESS_EXTENSION)) {
            Apollo.w(sApplication);
        }
    }

    @Override
    public void onCreate(Application app) {
        // initBaseModule runs before initBaseSetting because clearTempImage, later in that
        // sequence, asks FileUtil for the temp image path.
        super.onCreate(app);
        initBaseModule();
        initBaseSetting();
    }

    /**
     * Runs on a new background thread so the file deletion does not block startup; listFiles
     * returns null when the directory is missing or is not a directory, and that case is skipped;
     * the delete results are not checked.
     */
    private static void clearTempImage() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = new File(FileUtil.getTempImagePath());
                File[] tmpFiles = dir.listFiles();
                if (tmpFiles != null) {
                    for (File f : tmpFiles) {
                        f.delete();
                    }
                }
            }
        }).start();
    }

    private static void initBaseModule() {
        FileUtil.init(sApplication);
    }

    public static void initBaseSetting() {

        // Must come first, because the agreement flags, FIRST_INIT_TIME and KEY_CONFIG are all
        // read through PrefGlobal below.
        PrefGlobal.init(sApplication, "valet");
        disableOnePushReceiver();

        // Runs before the agreement check, so Env and EnvProxy are configured even when the method
        // returns early.
        initEnvironment();
        boolean originAccept = PrefGlobal.getBoolean("key_sp_agreement_agree", false);
        boolean originOverride = PrefGlobal.getBoolean("key_sp_agreement_disagree", false);
        // Continues only if the user has either accepted or explicitly declined the agreement;
        // with neither flag stored, everything after this point waits for a later call of this
        // public method.
        if (!(originAccept || originOverride)) {
            return;
        }

        String processName = BaseApplication.getCurProcessName(sApplication);
        PLog.j(TAG, "onCreate processName=" + processName);
        // Only the process whose name equals the package name gets the full setup; a secondary
        // process such as the recorder returns here after checkRecordProcess.
        if (!sApplication.getPackageName().equals(processName)) {
            checkRecordProcess(processName);
            return;
        }

        WsgSecInfo.H(sApplication.getApplicationContext());

        // A stored value of 0 means no value was ever written, so the first full start records its
        // time and later starts keep that time.
        if (PrefGlobal.getLong("FIRST_INIT_TIME", 0L) == 0L) {
            PrefGlobal.putLong("FIRST_INIT_TIME", System.currentTimeMillis());
        }
        // Installed before the init helpers because their injectors, listeners and
        // appStartTrackEvent all read tokens and ids through LogicProxy.
        LogicProxy.setLogic(new DJLogicImpl());
        UserInfos.a().register(new UserInfoProviderImpl());

        // System.loadLibrary throws UnsatisfiedLinkError if the native library is missing, which
        // would stop the rest of this sequence.
        System.loadLibrary("djgrid");

        initDokit();
        initLogging();
        initLogin();
        CarrotInit.init(sApplication);
        initKop();
        initPog();
        initDB();
        BaseApplication.initBaseApplication();
        initWsg();
        initHummer();

        initMait();
        initPush();
        setUpGlobalService();
        initRecord();
        DIDISafetyHelper.getInstance();
        initQueueWorkWaitKiller();
        clearTempImage();
        SoundPoolManager.getInstance().init(sApplication);
        PageTrackHelper.getInstance().registerForeBackListener();

        MasManager.launch(sApplication);
        MasFeedBack.start(sApplication);
        appStartTrackEvent();
        WebviewLauncher.preloadWhenIdle(sApplication);
        Omega.trackEvent("desd_d_c_app_launch");

        NetworkStateManager.getInstance().init(sApplication);
        CommonBlameTracker.getInstance().trackAppInit();

        AmapPrivacySettings.apply(sApplication);
        // The listener re-runs initKop, so the gateway managers are initialised a second time
        // after the first call above; HTTP DNS, network polling, the behaviour monitor and
        // AGConnect are set up only from this callback.
        Apollo.a(new OnCacheLoadedListener() {
            @Override
            public void onCacheAlreadyLoaded() {
                initKop();
                initHttpDNS();

                NetworkStateManager.getInstance().startIntervalFetchNetState();
                AbnormalBehaviorMonitor.getInstance().init(sApplication);
                initAGConnectInstance();
            }
        });
        NettyUtils.setMachineId();
        ActivityLifecycleManager.init(getApplication(), DJHomeActivity.class);
        PageStayTimeUtil.setEnable(true);
        // The supplier always returns "zh-CN", so the map locale holder reports that language no
        // matter what the device locale is.
        LocaleCodeHolder.getInstance().setCurrentLang(() -> "zh-CN");
        ifNeedHookApollo();

        DJGameManager.getInstance().registerForceCloseListener(getContext());

        AMapHelper.init(sApplication);
        AccessSecurity.init(sApplication);

        PLog.j(TAG, "DJApplication init");
    }

    /**
     * Builds the same parameters as initKop except for the gateway, which comes from
     * Env.getNewDomainGateway(), and hands them to NewDoMainHttpManager with a listener whose
     * failures also go to onHttpFailureCallback.
     */
    private static void initCustomKop() {
        HttpInitParam httpInitParam = new HttpInitParam.Builder()
                .setAppKey(Env.getAppKey())
                .setAppSecret(Env.getAppSecret())
                .setGateway(Env.getNewDomainGateway())
                .setUserInfoInjector(new UserInfoInjector() {
                    @Override
                    public String getToken() {
                        return LogicProxy.getToken2();
                    }

                    @Override
                    public long getUserId() {
                        return LogicProxy.getUserId();
                    }

                    @Override
                    public int getUserRole() {
                        // Every request is tagged with the fixed role value 2.
                        return 2;
                    }
                })
                .setHeaderInjector(new HeaderInjector() {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        // Builds a new header map on each call, so the values follow the current
                        // LogicProxy state rather than the state at init time.
                        headers.put(CITY_ID, "" + LogicProxy.getNetworkType());
                        String cluster = Env.getSimCluster();
                        if (cluster != null) {
                            headers.put("didi-header-sim-cluster", cluster);
                        }

                        // isAddCityId stays 0 when the toggle is missing, when iToggle.a() is
                        // false, or when there is no experiment; only a stored add_cityid of
                        // exactly 1 adds the cityid header, filled from
                        // LogicProxy.getClientType().
                        IToggle iToggle = Apollo.o("kop_config");
                        int isAddCityId = 0;
                        if (iToggle != null && iToggle.a()) {
                            IExperiment iExperiment = iToggle.c();
                            if (iExperiment != null) {
                                isAddCityId = iExperiment.k("add_cityid", 0);
                            }
                        }

                        if (isAddCityId == 1) {
                            headers.put("cityid", "" + LogicProxy.getClientType());
                        }
                        return headers;
                    }
                }).builder();
        NewDoMainHttpManager.getInstance().init(sApplication, httpInitParam, new HttpListenerDelegate.HttpResultListener() {
            @Override
            public void onHttpSuccess(String url, String traceId) {

            }

            @Override
            public void onHttpFailure(ErrorBean errorBean, String traceId) {
                onHttpFailureCallback(errorBean, traceId);
            }
        });
    }

    private static void initDB() {
        // 打开数据库
        MessageDBManager.getInstance().openDatabase();
    }

    private static void initEnvironment() {
        // KEY_CONFIG defaults to 0 when it was never stored, and that value is passed to
        // Env.setEnv as is.
        int debug = PrefGlobal.getInt("KEY_CONFIG", 0);
        PLog.j(TAG, "Env = " + debug);
        Env.setEnv(debug);
        EnvProxy.setConfig(new DJIEnvImpl());
    }

    /**
     * Called only from the cache-loaded callback, after initKop has run again there; it installs
     * an ApolloWrapper on NetEngine and passes the DnsParam with three host names to
     * HttpDnsManager.
     */
    private static void initHttpDNS() {
        NetEngine.i().A(new ApolloWrapper());
        DnsParam param = new DnsParam();
        param.e = "dj_is_use_httpdns";
        param.a = Arrays.asList("api.example", "api-st.example","gateway.example");
        param.d = "https://dns.example/d?";
        HttpDnsManager.l().n(sApplication, param, null);
    }

    private static void initDokit() {
    }

    /**
     * The logger factory ignores moduleName and returns a new Logger on every call, each
     * forwarding tag, message and level to HMLogger.
     */
    private static void initHummer() {
        PLog.j(TAG, "init DJHummer...");
        DiDiAppExitTimeAutoLaunchService.startService(sApplication);
        HummerXActivityManager.getInstance().register(sApplication);
        DRNHelper.initDrn(sApplication);
        HummerHelper.init(sApplication);
        LoggerFactory.setHummerLoggerFactory(new ILoggerFactory() {
            @Override
            public Logger getLogger(String moduleName) {
                return new Logger() {
                    @Override
                    public void log(String tag, String message, int level) {
                        HMLogger.log(tag, message, level);
                    }
                };
            }
        });
        // hummerx权限拦截
        HummerxPermissionHelper.registerInterceptor();
        // hummerX 扩展点初始化
        HummerxExtendManager.init();
        // 呼叫拉活
        DiDiRealTimeCallService.l(new OnRTCCallAwakeListener() {
            @Override
            public void a(RTCSessionParams rtcSessionParams) {
                // 被呼叫时拉起司机端首页
                startHomeActivity();
            }
        });
    }

    /**
     * One HttpInitParam and one result listener are shared by HttpManager and
     * KopUploadHttpManager, so both use the same key, secret, gateway, token, user id and header
     * rules. The method is called twice during startup: once in the main sequence and once in the
     * cache-loaded callback.
     */
    private static void initKop() {
        HttpInitParam httpInitParam = new HttpInitParam.Builder()
                .setAppKey(Env.getAppKey())
                .setAppSecret(Env.getAppSecret())
                .setGateway(Env.getKopGateway())
                .setUserInfoInjector(new UserInfoInjector() {
                    @Override
                    public String getToken() {
                        return LogicProxy.getToken2();
                    }

                    @Override
                    public long getUserId() {
                        return LogicProxy.getUserId();
                    }

                    @Override
                    public int getUserRole() {
                        // Same fixed role value as in initCustomKop; change both if the role
                        // changes.
                        return 2;
                    }
                })
                .setHeaderInjector(new HeaderInjector() {
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<>();
                        headers.put(CITY_ID, "" + LogicProxy.getNetworkType());
                        String cluster = Env.getSimCluster();
                        if (cluster != null) {
                            headers.put("didi-header-sim-cluster", cluster);
                        }

                        IToggle iToggle = Apollo.o("kop_config");
                        int isAddCityId = 0;
                        if (iToggle != null && iToggle.a()) {
                            IExperiment iExperiment = iToggle.c();
                            if (iExperiment != null) {
                                isAddCityId = iExperiment.k("add_cityid", 0);
                            }
                        }

                        // Example: if add_cityid is 1 and getClientType() returns 7, the header
                        // cityid=7 is added next to the routing_city_id and optional sim-cluster
                        // headers.
                        if (isAddCityId == 1) {
                            headers.put("cityid", "" + LogicProxy.getClientType());
                        }
                        return headers;
                    }
                }).builder();
        // Successes are ignored; each failure goes to onHttpFailureCallback together with its
        // trace id.
        HttpListenerDelegate.HttpResultListener resultListener = new HttpListenerDelegate.HttpResultListener() {
            @Override
            public void onHttpSuccess(String url, String traceId) {

            }

            @Override
            public void onHttpFailure(ErrorBean errorBean, String traceId) {
                onHttpFailureCallback(errorBean, traceId);
            }
        };
        HttpManager.getInstance().init(sApplication, httpInitParam, resultListener);
        KopUploadHttpManager.getInstance().init(sApplication, httpInitParam, resultListener);
        HoneyKopHelper.init();
    }

    /**
     * Log records go to files at TRACE level and never to logcat, are tagged with
     * LogicProxy.getUid2() through the supplier, and are capped at LOGGER_TOTAL_FILE_SIZE in
     * total.
     */
    public static void initLogging() {
        LoggerConfig loggerConfig = new LoggerConfig.Builder()
                .fileLogLevel(Level.TRACE)
                .fileLogEnabled(true)
                .logcatLogEnabled(false)
                .uid(() -> LogicProxy.getUid2())
                .totalFileSize(LOGGER_TOTAL_FILE_SIZE)
                .build();
        com.didi.sdk.logging.LoggerFactory.init(sApplication, loggerConfig);
    }

    private static void initLogin() {
        // Only release and pre-release Env values select LoginEnvironment.RELEASE; every other
        // environment logs in against DEBUG.
        LoginEnvironment environment = !Env.isRelease() && !Env.isPreRelease()
                ? LoginEnvironment.DEBUG : LoginEnvironment.RELEASE;
        LoginManager.getInstance().init(sApplication, 20005, environment);
        // When LoginManager reports a logout, the same freeResource and gotoLoginPage steps used
        // by logout() run, but without the loginOut call or the DJ_Logout_Notify event.
        LoginManager.getInstance().setLogoutListener(new LoginManager.LogoutListener() {
            @Override
            public void freeResources() {
                freeResource();
            }

            @Override
            public void goToLoginPage() {
                gotoLoginPage();
            }
        });
        LoginManager.getInstance().setWebViewListener(new LoginManager.WebViewListener() {
            @Override
            public void callWebView(WebViewModel model) {
                WebViewActivity.launch(model.getActivity(), model.getUrl());
            }
        });
    }

    /**
     * Returns without any change when the client_secret read from the experiment is empty or when
     * initialisation has already happened; client id and api key are not checked and may be empty.
     */
    private static void initAGConnectInstance() {
        IToggle toggle = Apollo.o("alvilix_huawei_agc_config");
        String appSecret = toggle.c().g("client_secret", "");
        String oauthClientId = toggle.c().g("client_id", "");
        String apiKey = toggle.c().g("api_key", "");
        if (TextUtils.isEmpty(appSecret) || sHasInitAGConnect) {
            return;
        }
        // Set before AGConnectInstance.initialize, so an exception thrown by initialize would
        // still block later attempts.
        sHasInitAGConnect = true;
        AGConnectOptionsBuilder builder = new AGConnectOptionsBuilder();
        builder.setClientId(oauthClientId);
        builder.setClientSecret(appSecret);
        builder.setApiKey(apiKey);
        AGConnectInstance.initialize(BaseApplication.getApplication(), builder);
        PLog.a(TAG, "AGConnectInstance.initialize");
    }

    private static void ifNeedHookApollo() {
    }

    /**
     * NEW_TASK is needed to start an activity from the application context, and with CLEAR_TASK
     * any existing task is cleared so the login page becomes its root and Back cannot return to
     * earlier screens.
     */
    private static void gotoLoginPage() {
        Intent intent = new Intent();
        intent.setClass(sApplication, DJHummerActivity.class);
        NavPage navPage = new NavPage();
        // DJHummerActivity loads the page named by this Hummer URL from the NavPage passed under
        // the PAGE_MODEL key.
        navPage.url = "hummer://dj_driver/mpx_dj_login";
        intent.putExtra("PAGE_MODEL", navPage);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        sApplication.startActivity(intent);
    }

    /**
     * 退出逻辑
     */
    public static void logout() {
        // 退出登录
        OneLoginFacade.getAction().loginOut(sApplication);

        freeResource();
        // 跳转到登录界面
        gotoLoginPage();

        // 发送退出登录通知
        NotifyCenter.triggerEvent("DJ_Logout_Notify", null);
    }

    /**
     * Shared by every gateway manager set up here. It returns at once unless
     * DoKitTestManager.INSTANCE.isClose() is true; otherwise every failure is tracked and saved
     * for ReBootLogManager, and session errors end in logout.
     */
    private static void onHttpFailureCallback(ErrorBean errorBean, String traceId) {
        if (!DoKitTestManager.INSTANCE.isClose()) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("api_name", errorBean.apiName);
        params.put("error_code", errorBean.code);
        params.put("error_msg", errorBean.msg);
        params.put("traceid", traceId);
        OmegaHelper.trackEventWithParams("alvilix_network_httperror_bt", params);

        ReBootLogManager.saveNetErrorMsg(errorBean.apiName, errorBean.code);

        // Logout happens for code 999601 or 999602 from any API, and for 620014 unless the API is
        // lj.u.d.loginByTicket or lj.u.d.forgetPwd. For example, 620014 from lj.u.d.loginByTicket
        // is only tracked, while 620014 from any other API logs the driver out.
        if (errorBean.code == 999601
                || errorBean.code == 999602
                || (errorBean.code == 620014
                && !"lj.u.d.loginByTicket".equals(errorBean.apiName)
                && !"lj.u.d.forgetPwd".equals(errorBean.apiName))) {
            PLog.c(TAG, "errorCode=" + errorBean + ", logout");
            // content is used only in the 620014 branch: an empty server message falls back to
            // R.string.toast_error_kop, while 999601 and 999602 always show their own fixed
            // strings.
            String content = TextUtils.isEmpty(errorBean.msg) ? sApplication.getString(R.string.toast_error_kop) : errorBean.msg;
            if (errorBean.code == 999601) {
                ToastUtil.show(sApplication, R.string.kop_error_token_remote_login);
            } else if (errorBean.code == 999602) {
                ToastUtil.show(sApplication, R.string.kop_error_token_timeout);
            } else {
                ToastUtil.show(sApplication, content);
            }
            // 退出
            logout();
        }
    }

    /**
     * The second log set named alvilix_driver_core is set up only when CoreLog.isCoreLogEnabled()
     * is true.
     */
    private static void initPog() {
        PLog.p(5);
        // 初始化PLog
        PLog.l(sApplication, "alvilix_driver");

        if (CoreLog.isCoreLogEnabled()) {
            PLog.n(sApplication, "alvilix_driver_core");
        }
    }

    private static void initPush() {
        PushManager.initPush(getContext());
    }

    /**
     * initBaseSetting reaches this only after one agreement flag is stored, so the final else runs
     * only for a user who declined. COM mode is used when the user agreed and either the downgrade
     * toggle returns true or a driver is logged in; every other case uses UNCOM.
     */
    private static void initWsg() {
        boolean alreadyAgree = PrefGlobal.getBoolean("key_sp_agreement_agree", false);
        if (alreadyAgree) {
            if (Apollo.o("dj_driver_security_sdk_lazyinit_downgrade").a()) {
                SecurityWrapper.x(sApplication, SecurityWrapper.uMode.COM);
            } else {
                if (LoginManager.isLoginNow()) {
                    SecurityWrapper.x(sApplication, SecurityWrapper.uMode.COM);
                } else {
                    SecurityWrapper.x(sApplication, SecurityWrapper.uMode.UNCOM);
                }
            }
        } else {
            SecurityWrapper.x(sApplication, SecurityWrapper.uMode.UNCOM);
        }
        WirelessSecurityManager.init();
    }

    public static Context getContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * When the bytecode toggle is off, bytecodeConfig stays null and is passed as such to the
     * ExtConfig builder.
     */
    private static void initMait() {
        IToggle iToggle = Apollo.o("djdriver_hummer_support_bytecode");
        boolean isSupportBytecode = iToggle.a();

        PLog.j(TAG, "initMait, isSupportBytecode: " + isSupportBytecode);

        Mait.BytecodeConfig bytecodeConfig = null;
        if (isSupportBytecode) {
            bytecodeConfig = new Mait.BytecodeConfig.Builder()
                    .g(true)
                    .e((fileContent, fileName) -> {
                        PLog.j(TAG, "BytecodeCompiler, compileJavaScript: " + fileName);

                        // A fresh NAPIContext is created for each file compiled and released right
                        // after, so no engine context is kept between compilations.
                        NAPIContext napiContext = NAPIContext.create();
                        byte[] bytecode = JSEngine.compileJavaScript(napiContext.context, fileContent, fileName);
                        PLog.j(TAG, "BytecodeCompiler, compileJavaScript, bytecode: " + bytecode);
                        napiContext.release();
                        return bytecode;
                    })
                    .f("2021-03-28")
                    .d();
        }

        Mait.ExtConfig extConfig = new Mait.ExtConfig.Builder()
                .q(1)
                .p(() -> false)
                .o(bytecodeConfig)
                .n(true)
                .l();
        // The config is turned into JSON only for the log line; Mait.install receives the
        // ExtConfig object itself.
        Gson gson = new Gson();
        String extConfigStr = gson.toJson(extConfig);
        PLog.j(TAG, "mait config:" + extConfigStr);
        Mait.install(sApplication, HummerHelper.APP_ID, "26.0.8", "hummer/mait", extConfig);
    }

    private static void initQueueWorkWaitKiller() {
        SpQueueWorkWaitUtil.startKiller(sContext);
    }

    /**
     * The user config is queried by RecordManager through the callbacks below, so each value is
     * read from LogicProxy or Hummer Storage at the time it is asked for.
     */
    private static void initRecord() {
        RecordManager.initConfig(
                sApplication,
                "alvilix_driver"
        );
        RecordManager.getInstance().setUserConfig(new RecordConfig.IUserConfig() {
            @Override
            public long getOrderId() {
                String orderId = (String) Storage.get("_HUMMER_SDK_NAMESPACE_DEFAULT_", "CURRENT_RECORD_OID");
                PLog.j(TAG, "[getOrderId] return "+orderId);
                // An empty cached id is reported as a tech_record_params_oid_error event carrying
                // the fallback id from LogicProxy.getOrderId2(), which is then returned.
                if (TextUtils.isEmpty(orderId)) {
                    // 缓存的oid为空时上报异常，并使用当前订单id
                    Event event = Omega.newEvent("tech_record_params_oid_error");
                    long oid = LogicProxy.getOrderId2();
                    event.putAttr("c_oid", oid);
                    Omega.trackEvent(event);
                    return oid;
                } else {
                    // For example, a cached "123" returns 123, while a non-numeric "abc" makes
                    // parseLong throw and returns -1.
                    try {
                        return Long.parseLong(orderId);
                    } catch (Exception e) {
                        return -1L;
                    }
                }
            }

            @Override
            public String getToken() {
                return LogicProxy.getToken2();
            }

            @Override
            public String getUserId() {
                return LogicProxy.getUid2();
            }

            @Override
            public String getUserPhone() {
                return LogicProxy.getUserPhone();
            }
        });
    }

    private static void openQrcodeUrl(Context context, String url) {
        QrcodeJumpUtils.openUrl(context, url);
    }

    /**
     * 释放SDK中的资源
     */
    private static void freeResource() {
        // Called from logout() and from the LoginManager logout listener; it clears the cached
        // order, driver and config data before stopping safe-ride tracking, sound playback and
        // recording.
        DriverContext.clearOrderInfo();
        DriverContext.clearDriverInfo();
        DriverContext.clearConfigInfo();
        DJSafeRideTracker.getInstance().stopTracker();
        SoundPoolManager.getInstance().stopCurrent();
        RecordManager.getInstance().resetRecord();
    }

    private static void setUpGlobalService() {
        GlobalService.getInstance().initHummer();
    }

    /**
     * 从当前栈顶 Activity 启动司机端首页，没有栈顶 Activity 时不处理
     */
    private static void startHomeActivity() {
        // The intent is built from the top activity; the NEW_TASK flag lets the home page start in
        // its own task when it is called from the RTC wake-up listener.
        Activity topActivity = ActivityMaintenance.getInstance().getTopActivity();
        if (topActivity != null) {
            Intent homePageActivity = new Intent(topActivity, DJHomeActivity.class);
            homePageActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            topActivity.startActivity(homePageActivity);
        }
    }
}

/*
 * Drives the app upgrade flow. Configuration setters write static UpgradeConfig fields; init,
 * initDelayed, resume and checkUpgrade then schedule doInit on the main looper, which reports a
 * first start after an install, asks CubeRequester for the check interval and then
 * UpgradeRequester for an UpdateResponse. The response goes to the current IUpgradeCallback; the
 * default one validates it with isUpgradeNeeded, copies its ids into shared fields and shows a
 * dialog whose listener starts UpgradeDownloadManager. Download events come back to the same
 * callback, which updates dialog and notification, retries failed downloads after a delay, reports
 * each stage through OmegaHelper and saves ids in UpgradeSpManager for the next start. All state
 * lives in one lazily created singleton, where the initializing flag holds back overlapping checks
 * and release() clears the context and dialogs.
 */
package com.didichuxing.upgrade.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didichuxing.download.engine.load.FileProvider;
import com.didichuxing.upgrade.R;
import com.didichuxing.upgrade.bean.DownloadEntity;
import com.didichuxing.upgrade.bean.UpdateResponse;
import com.didichuxing.upgrade.common.ParameterHelper;
import com.didichuxing.upgrade.common.UpgradeSpManager;
import com.didichuxing.upgrade.notify.NotificationHelper;
import com.didichuxing.upgrade.report.OmegaHelper;
import com.didichuxing.upgrade.request.CheckNewVersionRequester;
import com.didichuxing.upgrade.request.CubeRequester;
import com.didichuxing.upgrade.request.UpgradeRequester;
import com.didichuxing.upgrade.util.FileUtils;
import com.didichuxing.upgrade.util.NetworkUtil;
import com.didichuxing.upgrade.util.SystemUtil;
import com.didichuxing.upgrade.util.ToastUtil;
import com.didichuxing.upgrade.util.UpLogger;
import com.didichuxing.upgrade.util.Utils;
import com.didichuxing.upgrade.view.DialogHelper;
import com.didichuxing.upgrade.view.IUpgradeDialog;
import com.didichuxing.upgrade.view.UpgradeDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 集初始化配置、网络请求、回调、下载、升级界面提示于一体的统一调用控制类
 */
public class UpgradeSDK {
    /**
     * Free space required, 100 * 1024 * 1024 = 104,857,600 bytes; the space checks waive it when
     * the response already has a localFile.
     */
    private static final int MIN_SPACE_BYTES = 100 * 1024 * 1024;
    private static final String TAG = "UpgradeSDK";
    /**
     * Wait before onDownloadFailed restarts a failed download.
     */
    private static final long RETRY_DELAY_MS = 3 * 1000L;
    /**
     * Delay used by init(); initDelayed lets the caller pick another.
     */
    private static final long INIT_DELAY_MS = 30 * 1000L;

    /**
     * Every entry point and anonymous callback works on this one object's fields.
     */
    private static UpgradeSDK instance;
    /**
     * Executor from the latest checkNewVersion call; release() interrupts it with shutdownNow.
     */
    private ExecutorService executor;
    /**
     * Bound to the main looper, so retries and manual-failure UI posted through it run on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Context of the latest doInit or showUpgradeDialog; the dialog listener and default callback
     * read it for toasts, notifications and preferences, and skip those steps once release() sets
     * it to null.
     */
    private Context context;
    /**
     * Entity from the last confirmed dialog; onDownloadFailed restarts this same entity on each
     * retry.
     */
    private DownloadEntity downloadEntity;
    /**
     * Copied from response.forceUpdate in onUpdateResult, not from that method's argument; decides
     * whether the dialog stays open for progress and whether ignoring starts the interval.
     */
    private boolean isForceUpdate = false;
    /**
     * Holds the download URL of the confirmed response; reports get only the hashed form from
     * SystemUtil.
     */
    private String ipAddress;
    /**
     * taskId, versionId and updateType come from the last accepted response; they are copied into
     * reports and persisted on download success.
     */
    private int taskId;
    private int versionId;
    private int updateType;
    /**
     * Set in onStart; the download success and failure reports subtract it to get time_long.
     */
    private long downloadStartTime;
    /**
     * Report parameters shared across events; onUpdateResult overwrites the task, version and type
     * keys, and the download success and retry reports copy the map before adding their own keys.
     */
    private Map<String, Object> params = new HashMap<>();

    /**
     * Set once by ensureInitialized and never cleared, so system and directory setup runs once per
     * process.
     */
    private boolean initialized = false;
    /**
     * True from doInit until the request chain ends in success, failure or a skipped interval;
     * init, initDelayed and checkUpgrade return early while it is set.
     */
    private boolean initializing = false;

    /**
     * Failures since the last exhausted retry sequence, compared with the configured limit in
     * onDownloadFailed.
     */
    private int retryCount = 0;

    private UpgradeSDK() {
    }

    /**
     * Creates the instance on the first call, with no locking, and returns the same object
     * afterwards.
     */
    public static UpgradeSDK getInstance() {

        if (instance == null) {
            instance = new UpgradeSDK();
        }
        return instance;
    }

    /**
     * 设置产品id
     *
     * @param productId 产品id
     */
    public void setProductId(String productId) {
        // Writes the value to the static UpgradeConfig.apiUrl field; like the other setters, it
        // outlives release() because nothing here resets UpgradeConfig.
        UpgradeConfig.apiUrl = productId;
    }

    /**
     * 设置语言
     *
     * @param iGetLanguage 获得语言的方法
     */
    public void setLanguageGetter(UpgradeConfig.IGetLanguage iGetLanguage) {
        UpgradeConfig.languageProvider = iGetLanguage;
    }

    /**
     * 设置 渠道 Put 到服务端获取数据的参数里
     *
     * @param channel 当前渠道号
     */
    public void setChannel(String channel) {
        UpgradeConfig.packageId = channel;
    }

    /**
     * 设置服务端请求参数 getBusinessIdGetter
     *
     * @param id 业务线编号
     */
    public void setBusinessIdGetter(UpgradeConfig.IGetBusinessId id) {
        UpgradeConfig.businessIdProvider = id;
    }

    /**
     * 设置服务端请求参数 getUidGetter
     *
     * @param uid 用户uid
     */
    public void setUidGetter(UpgradeConfig.IGetUid uid) {
        UpgradeConfig.uidProvider = uid;
    }

    /**
     * 设置服务端请求参数 getPhoneGetter
     *
     * @param phoneNumber 手机号
     */
    public void setPhoneGetter(UpgradeConfig.IGetPhone phoneNumber) {
        UpgradeConfig.phoneProvider = phoneNumber;
    }

    /**
     * 设置服务端请求参数 getLatitude
     *
     * @param latitude 当前纬度
     */
    public void setLatitudeGetter(UpgradeConfig.IGetLatitude latitude) {
        UpgradeConfig.latitudeProvider = latitude;
    }

    /**
     * 设置服务端请求参数 getLongitude
     *
     * @param longitudeGetter 当前经度
     */
    public void setLongitudeGetter(UpgradeConfig.IGetLongitude longitudeGetter) {
        UpgradeConfig.longitudeProvider = longitudeGetter;
    }

    /**
     * 设置定位精度
     *
     * @param scale 定位精度
     */
    public void setLocationAccuracy(double scale) {
        UpgradeConfig.scale = scale;
    }

    /**
     * 设置城市 id
     *
     * @param iGetCityId 获得城市 id
     */
    public void setCityIdGetter(UpgradeConfig.IGetCityId iGetCityId) {
        UpgradeConfig.cityIdProvider = iGetCityId;
    }

    /**
     * 设置接口参数+补充属性
     *
     * @param extraParams 额外的补充参数
     */
    public void setExtraParams(Map<String, String> extraParams) {
        UpgradeConfig.extraParams = extraParams;
    }

    /**
     * 设置升级回调，传入 null 时使用默认回调
     *
     * @param callback 升级回调函数
     */
    public void setCallback(IUpgradeCallback callback) {
        // A null argument restores defaultCallback; a custom callback receives every result and
        // download event in place of the default handling.
        this.callback = callback == null ? defaultCallback : callback;
    }

    /**
     * 设置 Token
     *
     * @param tokenProvider 获得 token
     */
    public void setDidiTokenGetter(UpgradeConfig.IGetDidiToken tokenProvider) {
        UpgradeConfig.didiTokenProvider = tokenProvider;
    }

    /**
     * 设置业务线名称
     *
     * @param businessNameProvider 获得 业务线名称
     */
    public void setBusinessNameGetter(UpgradeConfig.IGetBusinessName businessNameProvider) {
        UpgradeConfig.businessNameProvider = businessNameProvider;
    }

    /**
     * 设置消息通知相关参数
     *
     * @param notifyParams 获得消息通知相关参数
     */
    public void setNotifyParamsGetter(UpgradeConfig.IGetNotifyParams notifyParams) {
        UpgradeConfig.notifyParams = notifyParams;
    }


    /**
     * 设置非强制升级时弹框是否在下载过程中保持显示并展示进度
     *
     * @param isDebugMode true 为保持显示，false 点击确认后关闭
     */
    public void setCustomDialogEnabled(boolean isDebugMode) {
        // Stored in UpgradeConfig.debugMode, which onConfirm, onDownloadSuccess and onProgress
        // read to keep a non-forced dialog open with progress and an install button.
        UpgradeConfig.debugMode = isDebugMode;
    }

    /**
     * 设置自定义弹框
     *
     * @param upgradeDialog 自定义弹框实现
     */
    public void setUpgradeDialog(IUpgradeDialog upgradeDialog) {
        UpgradeConfig.upgradeDialog = upgradeDialog;
    }

    /**
     * 设置升级重试次数，最少0次，最多5次
     * 0: 表示不做升级重试
     */
    public void setRetryLimit(int retryCount) {
        // The limit is kept in UpgradeConfig.logLevel, the field onDownloadFailed compares
        // retryCount against; values outside 0 to 5 are ignored and the previous limit stays.
        // Example: 7 leaves it unchanged, 2 allows two retries.
        if (retryCount >= 0 && retryCount <= 5) {
            UpgradeConfig.logLevel = retryCount;
        }
    }


    /**
     * 获取检查 新版本接口
     *
     * @param context  上下文
     * @param callback 异步请求回调
     */
    public void checkNewVersion(Context context, final CheckNewVersionRequester.RequestCallback callback) {
        // Both null checks only log and return, so the caller's callback is not invoked in those
        // cases.
        if (context == null) {
            UpLogger.error(TAG, "context can not be null, please init context ");
            return;
        }
        if (callback == null) {
            UpLogger.error(TAG, "callback can not be null, please init callback");
            return;
        }

        // Sets up system info and request parameters directly rather than through
        // ensureInitialized, so this path neither prepares the download directory nor sets the
        // initialized flag.
        SystemUtil.init(context.getApplicationContext());
        ParameterHelper.getInstance().initParams(context);
        Map<String, String> paramsMap = ParameterHelper.getInstance().getParams(true);
        final CheckNewVersionRequester requester = new CheckNewVersionRequester(paramsMap, callback);
        // A new single-thread executor per call; shutdown right after submit lets the queued
        // request finish and then frees the thread. The field keeps only the newest executor,
        // which release() can stop.
        executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                requester.requestNewVersion();
            }
        });
        executor.shutdown();
    }


    /**
     * 清除旧的升级包
     *
     * @param spManager SharedPreferences 存储管理类
     */
    private void clearOldApk(UpgradeSpManager spManager) {
        try {
            // The path is written by onDownloadSuccess. Any failure is swallowed so that startup is
            // never blocked by cleanup.
            String oldPath = spManager.getString("key_update_apk_old_path", "");
            // An empty value means nothing was recorded or it was already cleaned.
            if (oldPath == null || oldPath.isEmpty()) {
                return;
            }

            FileUtils.deleteFile(new File(oldPath));
            // Clearing the key after deletion makes later calls return at the empty check.
            spManager.putString("key_update_apk_old_path", "");
        } catch (Throwable ignore) {

        }
    }

    /**
     * 打开/关闭 SDK内部log信息
     *
     * @param enable true打开SDK内部log信息，false关闭SDK内部log信息
     */
    public void setDebugMode(boolean enable) {
        UpLogger.setDebug(enable);
    }


    /**
     * 初始化系统信息和下载目录，只执行一次
     *
     * @param context 上下文
     */
    private void ensureInitialized(Context context) {
        if (initialized) {
            return;
        }

        // The flag is set before the setup calls, so if one of them throws, the setup is not
        // retried on later calls.
        initialized = true;
        SystemUtil.init(context.getApplicationContext());
        FileProvider.getInstance().initDirectory(context);
    }

    /**
     * Gate for automatic checks: true once the time since the last ignored prompt reaches the
     * server interval, given in seconds.
     */
    private boolean isIntervalElapsed(int interval) {
        // Zero or negative server values fall back to 21,600 s, which is six hours.
        if (interval <= 0) {
            interval = 60 * 60 * 6;
        }

        // 服务端返回的单位是s，需要转换为ms
        final long serverInterval = interval * 1000L;

        // key_update_interval holds the time a non-forced dialog was last ignored (written in
        // onIgnore); with no record it reads 0, so the elapsed time is the full epoch offset and
        // the check passes.
        long lastShowTime = UpgradeSpManager.getInstance(context).getLong("key_update_interval", 0L);
        UpLogger.debug(TAG, "last show dialog time = " + lastShowTime);

        final long localInterval = System.currentTimeMillis() - lastShowTime;

        // Example: interval 3600 gives 3,600,000 ms; a dialog ignored 1,000,000 ms ago yields
        // false and the automatic check stops.
        boolean result = (localInterval >= serverInterval);
        if (!result) {
            // 间隔时间短于设置时间不提示
            UpLogger.debug(TAG, "not enough interval time. local interval = " + localInterval + "  server interval = " + serverInterval);
        }

        return result;
    }

    /**
     * 检测此版本是否需要弹窗提示升级：
     * 1、灰度升级模式，已提示过的版本将不再提示
     * 2、isForceUpdate 为 true 时总是显示弹框
     *
     * @param isForceUpdate 是强制升级
     * @return boolean
     */
    private boolean shouldShowDialog(boolean isForceUpdate) {

        // isUpgradeNeeded passes the manual or force flag here, so those checks skip the
        // once-per-version rule.
        if (isForceUpdate) {
            return true;
        }


        // 灰度升级模式，同一版本只显示一次升级框
        if (updateType == 2) {
            if (context != null) {
                String lastVersion = UpgradeSpManager.getInstance(context).getString("key_last_version", "");
                String curVersion = SystemUtil.getSecureName();
                // A match with the running version name means the grey-mode dialog was already
                // shown on this build.
                if (lastVersion.equals(curVersion)) {
                    UpLogger.debug(TAG, "The current version has show upgrade dialog in grey-upgrade mode.");
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * All of these must hold: needUpdate, a full or patch URL, non-empty title, content and
     * version name, an md5, and shouldShowDialog; a null response is never an upgrade.
     */
    private boolean isUpgradeNeeded(UpdateResponse response, boolean isForceUpdate) {
        if (response != null) {
            // 是否有下载地址
            boolean upgradeInfoValidate = !TextUtils.isEmpty(response.downloadUrl) || !TextUtils.isEmpty(response.patchUrl);
            // 弹窗展示信息是否完整
            boolean contentValidate = !TextUtils.isEmpty(response.title) && !TextUtils.isEmpty(response.content)
                    && !TextUtils.isEmpty(response.versionName);
            // 更新包md5验证
            boolean md5Validate = !TextUtils.isEmpty(response.md5);
            // 是否开启弹窗
            return response.needUpdate && upgradeInfoValidate && contentValidate && md5Validate
                    && shouldShowDialog(isForceUpdate);
        }
        return false;
    }

    /**
     * 显示升级弹窗
     *
     * @param response      response
     * @param isForceUpdate isForceUpdate
     */
    public void showUpgradeDialog(Activity context, UpdateResponse response, boolean isForceUpdate) {
        // Sets up system info and the download directory on first use so FileProvider can be
        // queried below.
        ensureInitialized(context);

        // 先检测是否有下载好的apk或者补丁包
        if (response != null) {
            // A file already on disk matching the response md5 is attached as localFile, which
            // also lets the space check below pass.
            File diffFile = FileProvider.getInstance().exist(response.md5);
            if (diffFile != null) {
                response.localFile = diffFile;
            }
        }

        // Stored before the checks so the toasts and the callback's later steps use this activity.
        this.context = context;

        // Without 100 MiB free and with no local file, only a toast is shown and no callback runs.
        if (!Utils.hasEnoughSpace(MIN_SPACE_BYTES) && (response == null || response.localFile == null)) {
            ToastUtil.getInstance().showShort(this.context, this.context.getString(R.string.space_not_enough));
            return;
        }

        // With the flag set, a response that fails validation gives a no-upgrade toast; with it
        // clear, the response still goes to the callback, whose default only logs.
        if (isForceUpdate && !isUpgradeNeeded(response, isForceUpdate)) {
            ToastUtil.getInstance().showShort(this.context, this.context.getString(R.string.no_need_upgrade_tips));
            return;
        }

        // The flag becomes onUpdateResult's force argument, which feeds shouldShowDialog.
        callback.onUpdateResult(isForceUpdate, response);
    }

    public void release() {
        // Clearing context turns resume() into a no-op and makes callbacks skip notifications;
        // initialized, retryCount, downloadEntity and the saved ids are left as they are.
        context = null;
        initializing = false;
        isForceUpdate = false;
        DialogHelper.getInstance().dismissRequestDialog();
        DialogHelper.getInstance().removeDialog();
        if (executor != null) {
            // shutdownNow interrupts a version check still running from checkNewVersion.
            executor.shutdownNow();
            executor = null;
        }

    }

    /**
     * 检验apk是否是刚刚更新完成的，如果是，上报一次
     * 检测或者清除过期升级包
     *
     * @param isManualRequest isManualRequest
     */
    private void checkFirstStartAfterUpgrade(boolean isManualRequest) {
        // Reads this.context, so doInit must assign it before calling here.
        UpgradeSpManager spManager = UpgradeSpManager.getInstance(context);
        int taskId = spManager.getInt("key_task_id", 0);
        int versionId = spManager.getInt("key_version_id", 0);
        int updateType = spManager.getInt("key_update_type", 0);
        // key_app_version is the version code saved when a download finished; a lower value than
        // the running build means the new package is now installed.
        int lastApkVersionCode = spManager.getInt("key_app_version", 0);
        int currentApkVersionCode = SystemUtil.getSecureFlag();

        // Example: saved code 100, running 101, task 7, version 3: an automatic check reports the
        // first start and resets the ids to 0 and the saved code to 101, so the report goes out
        // once.
        if (!isManualRequest && taskId != 0 && versionId != 0 && lastApkVersionCode < currentApkVersionCode) {
            // 升级之后首次运行
            Map<String, Object> params = new HashMap<>();
            params.put("version_id", versionId);
            params.put("task_id", taskId);
            params.put("update_type", updateType);
            OmegaHelper.getInstance().trackEventWithParams("appupdate_init_first_start", params);

            // 初始化服务端upgradeInfo的下载信息
            spManager.putInt("key_task_id", 0);
            spManager.putInt("key_version_id", 0);
            spManager.putInt("key_update_type", 0);
            spManager.putInt("key_app_version", currentApkVersionCode);
        }

        // Uses the values read before the reset, so cleanup still runs on the pass that reported;
        // manual checks skip the reset and only run cleanup, which returns early once the path key
        // is empty.
        if (taskId != 0 && versionId != 0 && lastApkVersionCode < currentApkVersionCode) {
            // 检测或者清除过期升级包
            clearOldApk(spManager);
        }
    }

    /**
     * 发起升级请求
     *
     * @param context  context
     * @param interval 时间间隔
     * @param isManual isManual
     */
    private void requestUpgrade(final Context context, int interval, final boolean isManual) {

        // 检查升级时间
        if (!isManual && !isIntervalElapsed(interval)) {
            // A skipped automatic check must clear initializing here, or later init and
            // checkUpgrade calls would keep returning early.
            initializing = false;
            return;
        }

        // Parameters are rebuilt for every request; getParams receives the manual flag.
        ParameterHelper.getInstance().initParams(context);
        Map<String, String> paramsMap = ParameterHelper.getInstance().getParams(isManual);

        final UpgradeRequester requester = new UpgradeRequester(paramsMap, new UpgradeRequester.RequestCallback() {
            @Override
            public void onSuccess(final UpdateResponse response) {
                // Cleared first so a new check can start even when the steps below return early.
                initializing = false;
                DialogHelper.getInstance().dismissRequestDialog();

                // Same space rule as showUpgradeDialog, but no md5 lookup fills localFile here, so
                // it holds only what the requester set.
                if (!Utils.hasEnoughSpace(MIN_SPACE_BYTES) && (response == null || response.localFile == null)) {
                    ToastUtil.getInstance().showShort(context, context.getString(R.string.space_not_enough));
                    return;
                }

                // isManual reaches onUpdateResult as its force argument, so a manual check passes
                // shouldShowDialog.
                if (isManual && !isUpgradeNeeded(response, isManual)) {
                    ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                    return;
                }

                callback.onUpdateResult(isManual, response);
            }

            @Override
            public void onFailed(int error) {
                // The callback hears of the failure before the state is reset; the default reports
                // appupdate_request_fail.
                callback.onStateChanged(error);
                initializing = false;
                DialogHelper.getInstance().dismissRequestDialog();
                if (isManual) {
                    ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                }
            }
        });

        // The start event is tracked after request() returns.
        requester.request();
        OmegaHelper.getInstance().trackEvent("appupdate_request_start");
    }

    /**
     * 直接传入更新信息，下载apk
     *
     * @param context  context
     * @param response response
     * @param callback callback
     */
    public void startDownload(Context context, UpdateResponse response, IUpgradeCallback callback) {
        // Bypasses the dialog; downloadEntity, ipAddress and the report ids stay unchanged, and
        // events go to the passed callback.
        DownloadEntity entity = DownloadEntity.fromUpdateResponse(response);
        UpgradeDownloadManager.getInstance().start(context, entity, callback);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(final Context context) {

        //正在初始化中
        if (initializing) {
            // initializing is set only when doInit runs, so calls made during the delay pass this
            // guard and each schedules its own doInit.
            UpLogger.debug(TAG, "initializing --- ");
            return;
        }

        ensureInitialized(context);

        //延时30s请求
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs as an automatic check on the main thread after INIT_DELAY_MS, subject to
                // the server interval.
                doInit(context, false);
            }
        }, INIT_DELAY_MS);
    }

    /**
     * @param context     context
     * @param delayMillis 延迟请求的时间（毫秒）
     */
    public void initDelayed(final Context context, long delayMillis) {

        //正在初始化中
        if (initializing) {
            UpLogger.debug(TAG, "initializing --- ");
            return;
        }

        // Same as init with a caller-chosen delay; resume passes 0, which still defers doInit to a
        // later pass of the main loop.
        ensureInitialized(context);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                doInit(context, false);
            }
        }, delayMillis);
    }

    /**
     * Runs the automatic check again with the context of the last check, as when the app comes
     * back to the front (the server's interval still holds it back). Nothing happens before a
     * first check, after release() or while a check runs.
     */
    public void resume() {
        // Read once into a local so the null check and the call see the same value.
        final Context lastContext = context;
        if (lastContext != null) {
            initDelayed(lastContext, 0L);
        }
    }

    /**
     * 主动调用检查更新接口
     *
     * @param context     注意请传入Activity
     * @param showLoading 显示loading
     */
    public void checkUpgrade(final Context context, boolean showLoading) {

        //正在下载中
        if (UpgradeDownloadManager.getInstance().isDownloading()) {
            // A running download blocks a new check and clears initializing so a stale flag cannot
            // hold back later checks.
            ToastUtil.getInstance().showShort(context, context.getString(R.string.downloading_tips));
            initializing = false;
            return;
        }

        // A check already in flight is left alone; no toast is shown and the loading dialog is not
        // opened.
        if (initializing) {
            return;
        }

        // 显示加载提示
        if (showLoading) {
            // Opened before doInit; requestUpgrade's callbacks and the cube failure path dismiss
            // it.
            DialogHelper.getInstance().showRequestDialog(context);
        }

        ensureInitialized(context);

        // 在主线程中post一次后再执行doInit
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Manual flag: skips the interval gate and the first-start reset, and shows toasts
                // when nothing is found.
                doInit(context, true);
            }
        });
    }

    /**
     * Common path of every check: cube request first, then the upgrade request with the server
     * interval.
     */
    private void doInit(final Context context, final boolean isManualRequest) {
        // Stored first because checkFirstStartAfterUpgrade and every callback read the shared
        // field.
        this.context = context;

        ensureInitialized(context);
        checkFirstStartAfterUpgrade(isManualRequest);

        // Set before the cube request; each way the chain below completes clears it again.
        initializing = true;
        CubeRequester.request(context, new CubeRequester.CubeCallback() {
            @Override
            public void onSuccess(int scanSwitch, int interval) {
                requestUpgrade(context, interval, isManualRequest);
            }

            @Override
            public void onFailed(int error) {
                UpLogger.debug(TAG, "request cube failed. errorCode = " + error);

                initializing = false;
                if (isManualRequest) {
                    // Posted to the main handler so the dialog and toast are handled on the main
                    // thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DialogHelper.getInstance().dismissRequestDialog();
                            ToastUtil.getInstance().showShort(context, context.getString(R.string.no_need_upgrade_tips));
                        }
                    });
                }
            }
        });
    }

    /**
     * Listener handed to DialogHelper.show by onUpdateResult; its events read the shared fields
     * set from the accepted response.
     */
    private UpgradeDialog.DialogListener dialogListener = new UpgradeDialog.DialogListener() {

        @Override
        public void onShow() {
            UpLogger.debug(TAG, "dialog show");
            // Sends the shared params map filled by onUpdateResult.
            OmegaHelper.getInstance().trackEventWithParams("appupdate_alert_sw", params);
            // In grey mode the running version name is saved so shouldShowDialog skips later
            // non-forced prompts on this build.
            if (updateType == 2) {
                String currentVersion = SystemUtil.getSecureName();
                UpgradeSpManager.getInstance(context).putString("key_last_version", currentVersion);
            }
        }

        @Override
        public void onIgnore() {
            DialogHelper.getInstance().removeDialog();

            UpLogger.debug(TAG, "click ignore");
            OmegaHelper.getInstance().trackEventWithParams("appupdate_alert_ignore_ck", params);

            // Only non-forced ignores record the time, starting the interval that
            // isIntervalElapsed enforces for automatic checks.
            if (!isForceUpdate) {
                long curTime = System.currentTimeMillis();
                UpLogger.debug(TAG, "set show dialog time = " + curTime);
                UpgradeSpManager.getInstance(context).putLong("key_update_interval", curTime);
            }
        }

        @Override
        public void onConfirm(UpdateResponse response) {
            if (response == null) {
                return;
            }

            // Kept in the field so onDownloadFailed can restart the same download.
            downloadEntity = DownloadEntity.fromUpdateResponse(response);
            UpLogger.debug(TAG, "click confirm : file url = " + downloadEntity.downloadUrl);

            HashMap<String, Object> params = new HashMap<>();
            params.put("task_id", taskId);
            params.put("version_id", versionId);
            params.put("update_type", updateType);
            // download_type is 1 for a patch and 2 for a full package.
            params.put("download_type", !downloadEntity.isFullPackage ? 1 : 2);

            OmegaHelper.getInstance().trackEventWithParams("appupdate_alert_update_ck", params);

            // Saved for the download success and failure reports, which send only its hash.
            ipAddress = response.downloadUrl;

            // Forced updates, or debugMode, keep the dialog open for progress and the install
            // button.
            if (!response.forceUpdate && !UpgradeConfig.debugMode) {
                DialogHelper.getInstance().removeDialog();
            }

            // After release() the click is still reported, but no notification or download starts.
            if (context == null) {
                return;
            }
            // 显示下载通知
            NotificationHelper.getInstance().showNotification(context);
            // 发起下载
            UpgradeDownloadManager.getInstance().start(context, downloadEntity, callback);

            // 弹出toast提示
            ToastUtil.getInstance().showShort(context, context.getString(R.string.click_to_download));
        }

        @Override
        public void onDismiss() {
            UpLogger.debug(TAG, "dialog dismiss");
        }
    };

    /**
     * Default handling of results and download events, working on the shared fields, dialog,
     * notification and reports.
     */
    private IUpgradeCallback defaultCallback = new IUpgradeCallback() {
        @Override
        public void onError(int error) {
            UpLogger.debug(TAG, "onPatchFailed errorCode = " + error);
            if (context != null) {
                NotificationHelper.getInstance().cancelNotification(context);
            }
            DialogHelper.getInstance().removeDialog();

            // Codes 9, 5 and 4 and the pair 6 and 7 map to fixed reasons; any other code is
            // reported as its number in text.
            String errorReason;
            switch (error) {
                case 9:
                    errorReason = "文件目录创建失败";
                    break;
                case 5:
                    errorReason = "没有足够的存储空间";
                    break;
                case 4:
                    errorReason = "apk 重新命名失败";
                    break;
                case 6:
                case 7:
                    errorReason = "md5校验失败！";
                    break;

                default:
                    errorReason = "onPatchFailed errorCode = " + error;
                    break;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("error_code", error);
            params.put("error_reason", errorReason);
            params.put("version_id", versionId);
            params.put("task_id", taskId);
            params.put("update_type", updateType);
            OmegaHelper.getInstance().trackEventWithParams("appupdate_patch_fail", params);
        }

        @Override
        public void onStart() {
            UpLogger.debug(TAG, "onDownloadStart ");
            // Resets dialog and notification progress to 0 before timing starts.
            onProgress(0);
            downloadStartTime = System.currentTimeMillis();
        }

        @Override
        public void onDownloadSuccess(File file) {
            String absolutePath = file.getAbsolutePath();
            UpLogger.debug(TAG, "onPatchSuccess file = " + absolutePath);
            if (context != null) {
                NotificationHelper.getInstance().cancelNotification(context);
                NotificationHelper.getInstance().showInstallNotification(context, absolutePath);
            }

            // Non-forced dialogs close unless debugMode is on; otherwise the dialog switches to an
            // install button for this file.
            if (!isForceUpdate && !UpgradeConfig.debugMode) {
                DialogHelper.getInstance().removeDialog();
            } else {
                DialogHelper.getInstance().setInstallButton(isForceUpdate, absolutePath);
            }

            // 记录本次升级信息，用于升级后首次启动上报和清理升级包
            if (context != null) {
                // These keys feed checkFirstStartAfterUpgrade and clearOldApk on a later start;
                // key_app_version stores the running, pre-install version code, so a higher code
                // after installing marks the first start.
                UpgradeSpManager spManager = UpgradeSpManager.getInstance(context);
                spManager.putInt("key_task_id", taskId);
                spManager.putInt("key_version_id", versionId);
                spManager.putInt("key_update_type", updateType);
                spManager.putInt("key_app_version", SystemUtil.getSecureFlag());
                spManager.putString("key_update_apk_old_path", absolutePath);
            }
        }

        @Override
        public void onUpdateResult(final boolean isForceUpdate, UpdateResponse response) {
            UpLogger.debug(TAG, "onRequestSuccess ");

            // The argument is the caller's manual or force flag; the isForceUpdate field is then
            // taken from the response itself.
            if (isUpgradeNeeded(response, isForceUpdate)) {
                UpgradeSDK.this.isForceUpdate = response.forceUpdate;
                taskId = response.taskId;
                versionId = response.versionId;
                updateType = response.updateType;

                // put overwrites the previous response's values in the shared map that later
                // reports copy.
                params.put("task_id", taskId);
                params.put("version_id", versionId);
                params.put("update_type", updateType);
                OmegaHelper.getInstance().trackEventWithParams("appupdate_request_need_update", params);
                // With no context, the response is recorded but no dialog appears.
                if (context != null) {
                    DialogHelper.getInstance().show(context, response, dialogListener);
                }
            } else {
                UpLogger.debug(TAG, "当前已是最新版本，无需升级");
            }
        }

        @Override
        public void onVerifying() {
            UpLogger.debug(TAG, "onPatchStart ");
        }

        @Override
        public void onDownloadComplete() {
            UpLogger.debug(TAG, "onDownloadSuccess ");
            String threadName = TAG + "-report";
            // Reporting runs on its own thread with a copy of the shared params taken there;
            // network details are added only while a context is held.
            new Thread(threadName) {
                @Override
                public void run() {
                    Map<String, Object> downloadSuccessParams = new HashMap<>();
                    downloadSuccessParams.putAll(params);
                    downloadSuccessParams.put("time_long", System.currentTimeMillis() - downloadStartTime);
                    if (context != null) {
                        downloadSuccessParams.put("network", NetworkUtil.getNetworkType());
                        downloadSuccessParams.put("operator", NetworkUtil.getOperator(context.getApplicationContext()));
                    }

                    downloadSuccessParams.put("ip", SystemUtil.getHashedPingAddress(ipAddress));
                    OmegaHelper.getInstance().trackEventWithParams("appupdate_download_success", downloadSuccessParams);
                }
            }.start();
        }

        @Override
        public void onDownloadFailed(int error, String errorReason) {
            // Counts every failure, including the internal retry when the entity is missing.
            retryCount++;

            // Error 4 is never retried. Example with a limit of 2: the first and second failures
            // each retry after 3 s, the third reports failure and resets the count to 0; a limit
            // of 0 sends the first failure straight to reporting.
            if (retryCount <= UpgradeConfig.logLevel && error != 4) {
                UpLogger.debug(TAG, "onRetry ---  retry times = " + retryCount);
                if (downloadEntity != null) {
                    UpLogger.debug(TAG, "start retry . errorCode = " + error + "  error reason = " + errorReason);
                    // Runs on the main handler after RETRY_DELAY_MS; the restart is skipped if
                    // release() cleared the context meanwhile, but the retry is still reported.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (context != null) {
                                UpgradeDownloadManager.getInstance().start(context, downloadEntity, callback);
                            }

                            Map<String, Object> params = new HashMap<>();
                            params.putAll(UpgradeSDK.this.params);
                            params.put("retry_reason", errorReason);
                            params.put("retry_times", retryCount);
                            if (UpgradeConfig.uidProvider != null) {
                                params.put("uid", UpgradeConfig.uidProvider.getDidiPassengerUid());
                            }
                            OmegaHelper.getInstance().trackEventWithParams("appupdate_download_retry", params);
                        }
                    }, RETRY_DELAY_MS);
                } else {
                    // Recurses with error 1, raising the count each time until it passes the limit
                    // and the failure branch reports; with a limit of 3 that takes four calls.
                    onDownloadFailed(1, "retry but the entity is null.");
                }
            } else {
                // 超出重试次数
                UpLogger.debug(TAG, "onDownloadFailed errorCode = " + error + "  error reason = " + errorReason);
                if (context != null) {
                    // Error 4 gets the install-failed toast; other codes only cancel the
                    // notification.
                    if (error == 4) {
                        ToastUtil.getInstance().showShort(context, context.getString(R.string.install_failed_tips));
                    }

                    NotificationHelper.getInstance().cancelNotification(context);
                }

                DialogHelper.getInstance().removeDialog();

                // Reset so the next download starts with a full retry budget.
                retryCount = 0;

                // 上传下载失败的相关信息
                HashMap<String, Object> params = new HashMap<>();
                params.put("error_code", error);
                params.put("version_id", versionId);
                params.put("task_id", taskId);
                params.put("update_type", updateType);
                params.put("error_reason", errorReason);
                if (UpgradeConfig.uidProvider != null) {
                    params.put("uid", UpgradeConfig.uidProvider.getDidiPassengerUid());
                }
                params.put("time_long", System.currentTimeMillis() - downloadStartTime);
                if (context != null) {
                    params.put("network", NetworkUtil.getNetworkType());
                    params.put("operator", NetworkUtil.getOperator(context.getApplicationContext()));
                }
                params.put("ip", SystemUtil.getHashedPingAddress(ipAddress));
                OmegaHelper.getInstance().trackEventWithParams("appupdate_download_fail", params);
            }
        }

        @Override
        public void onStateChanged(int validity) {
            // Receives request failure codes from requestUpgrade and reports them.
            UpLogger.debug(TAG, "onRequestFailed errorCode = " + validity);
            HashMap<String, Object> params = new HashMap<>();
            params.put("error_code", validity);
            OmegaHelper.getInstance().trackEventWithParams("appupdate_request_fail", params);
        }

        @Override
        public void onProgress(int progress) {
            // The dialog shows progress only when it was left open: forced updates or debugMode.
            if (UpgradeSDK.this.isForceUpdate || UpgradeConfig.debugMode) {
                DialogHelper.getInstance().updateProgress(progress);
            }

            if (context == null) {
                return;
            }

            // 更新notification的进度
            NotificationHelper.getInstance().showProgressNotification(context, progress);
        }
    };

    /**
     * Declared after defaultCallback because instance fields initialise in textual order; placed
     * earlier, it would copy a null.
     */
    private IUpgradeCallback callback = defaultCallback;
}

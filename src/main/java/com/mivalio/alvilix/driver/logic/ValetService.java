/*
 * Keeps the driver's background session running. It receives objects posted on the event bus it
 * joins in onCreate and reacts to login, pushes, orders, audit messages and GPS level changes.
 * Most reactions go through mHandler. Payment and off-work pushes are delayed, a new order's page
 * is re-checked up to three times through MSG_ORDER_RETRY, and one pending audit reminder runnable
 * is kept. Shared fields link the handlers: retryCount, initialized, lastRefreshElapsedMs and the
 * GPS level pair. An AccountResetEvent clears state that the next AccountStateEvent and
 * TaskInfoLoadEvent read, and onDestroy undoes what onCreate registered and drops every queued
 * message and callback.
 */
package com.mivalio.alvilix.driver.logic;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.bridge.manager.event.model.driver.WorkStateEvent;
import com.mivalio.alvilix.driver.bridge.manager.event.model.driver.LocationRefreshEvent;
import com.mivalio.alvilix.driver.bridge.manager.event.model.gps.GpsExcellentEvent;
import com.mivalio.alvilix.driver.bridge.manager.event.model.gps.GpsLostEvent;
import com.mivalio.alvilix.driver.bridge.manager.event.model.workspace.WorkspaceRefreshEvent;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.http.response.event.ForceRefreshEvent;
import com.mivalio.alvilix.driver.bridge.manager.http.upload.event.PhotoUploadEvent;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.map.GpsInfoManager;
import com.mivalio.alvilix.driver.bridge.manager.map.KDLocationManager;
import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneManager;
import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneStateListener2;
import com.mivalio.alvilix.driver.bridge.manager.socket.SocketService;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushSafetyConfirm;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushAutoPayFailEvent;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushOffWorkAlertEvent;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushOffWorkEvent;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.PushOnlinePayEvent;
import com.mivalio.alvilix.driver.bridge.manager.sound.TTSManager;
import com.mivalio.alvilix.driver.common.AppGlobals;
import com.didi.alvilix.driver.module.safedrive.SafeDriveTracker;
import com.didi.alvilix.driver.module.saferide.DJSafeRideTracker;
import com.didi.alvilix.driver.base.module.im.OneMessage;
import com.mivalio.alvilix.driver.logic.account.event.AccountResetEvent;
import com.mivalio.alvilix.driver.logic.login.event.AccountStateEvent;
import com.mivalio.alvilix.driver.logic.monitor.AuditManager;
import com.mivalio.alvilix.driver.logic.monitor.OrderDisplayTracker;
import com.didi.alvilix.driver.risk.RiskFeedbackManager;
import com.mivalio.alvilix.driver.logic.driver.TtsManager;
import com.mivalio.alvilix.driver.logic.driver.event.DriverStateEvent;
import com.mivalio.alvilix.driver.logic.driver.record.OrderRecordManager;
import com.mivalio.alvilix.driver.logic.driver.DriverOrderLogic;
import com.mivalio.alvilix.driver.logic.driver.OrderFillRules;
import com.mivalio.alvilix.driver.logic.home.HomeLogic;
import com.mivalio.alvilix.driver.logic.home.model.TaskInfoLoadEvent;
import com.mivalio.alvilix.driver.logic.notice.AccountDisabledDialogBuilder;
import com.mivalio.alvilix.driver.logic.info.InfoDbManager;
import com.mivalio.alvilix.driver.logic.order.OrderEndProcessor;
import com.mivalio.alvilix.driver.logic.push.ExtraPushStateManager;
import com.mivalio.alvilix.driver.logic.push.PushBootstrap;
import com.mivalio.alvilix.driver.logic.push.PushStateManager;
import com.didi.alvilix.driver.module.safety.EmergencyManager;
import com.didi.alvilix.record.RecordManager;
import com.mivalio.alvilix.driver.logic.security.DriverDataRefresher;
import com.didi.alvilix.number.NumInitParam;
import com.didi.alvilix.number.NumRole;
import com.didi.alvilix.number.NumSecurityManager;
import com.mivalio.alvilix.driver.logic.setting.SettingManager;
import com.mivalio.alvilix.driver.logic.init.AppInitializer;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;
import com.mivalio.alvilix.driver.logic.work.CityManager;
import com.mivalio.alvilix.driver.logic.work.WorkTimer;
import com.mivalio.alvilix.driver.ui.info.SafetyConfirmActivity;
import com.mivalio.alvilix.driver.ui.info.InfoController;
import com.mivalio.alvilix.driver.ui.info.InfoEvent;
import com.mivalio.alvilix.driver.ui.order.pre.PreOrderFragment;
import com.mivalio.alvilix.driver.ui.order.model.OrderChangedEvent;
import com.mivalio.alvilix.driver.ui.order.normal.NormalOrderFragment;
import com.mivalio.alvilix.driver.ui.order.process.ForceOrderFragment;
import com.mivalio.alvilix.driver.ui.support.AlertDialogActivity;
import com.mivalio.alvilix.driver.ui.support.LockScreenActivity;
import com.mivalio.alvilix.driver.ui.support.PageNavigator;
import com.didi.alvilix.driver.notification.NotificationUtils;
import com.mivalio.alvilix.driver.ui.home.IndexActivity;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.util.HtmlUtil;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.lifecycle.ForegroundMonitor;

import java.util.List;

public class ValetService extends Service implements ForegroundMonitor.ForegroundListener, GpsInfoManager.GpsLevelListener {

    private static final String TAG = "ValetService";

    /**
     * The message codes only need to differ from each other, because onStartCommand, order
     * handling and login handling each remove their own code from mHandler before queueing it
     * again.
     */
    private static final int MSG_UPDATE_DURATION = 1001;
    private static final int MSG_INIT_SESSION = 4;
    private static final int MSG_ORDER_RETRY = 5;
    private static final int MSG_LOAD_TASK_INFO = 1003;

    /**
     * Limits how many order re-checks tryScheduleOrderRetry will queue for one order; after the
     * third, handleForcedOrder shows the failure result instead.
     */
    private static final int MAX_ORDER_RETRY_TIMES = 3;

    /**
     * Period passed to WorkTimer while the driver is online, so the WORK_STATE_TAG timer ticks
     * every 60,000 ms.
     */
    private static final long DURATION_UPDATE_INTERVAL_MS = 60 * 1000L;
    /**
     * Default for taskInfoIntervalMs. A TaskInfoLoadEvent that arrives within this window after a
     * ForceRefreshEvent is skipped.
     */
    private static final long HALF_HOUR_MS = 30 * 60 * 1000L;
    private static final long FIVE_MINUTES_MS = 5 * 60 * 1000L;

    private static final String ACTION_UPDATE_DURATION = "com.mivalio.alvilix.driver.logic.action.ACTION_UPDATE_DURATION";
    private static final String WORK_STATE_TAG = "tag_work_state";
    private static final String PUSH_OFF_EVENT_TAG_KEY = "PUSH_OFF_EVENT_TAG";

    private final IBinder mBinder = new ServiceBinder();

    /**
     * Holds the single pending audit reminder. scheduleAuditNotify replaces it and
     * PhotoUploadEvent cancels it, so at most one reminder waits at a time.
     */
    private Runnable auditNotifyRunnable;

    private final PhoneStateListener2 phoneListener = new PhoneStateListenerImpl(this);
    /**
     * Shared by the order entry point and handleForcedOrder. It is reset to 0 for each new order
     * and incremented for each retry queued.
     */
    private int retryCount = 0;
    /**
     * Package-private, so it can be changed without a setter; onEvent(TaskInfoLoadEvent) reads it
     * on every call.
     */
    long taskInfoIntervalMs = HALF_HOUR_MS;
    @SuppressLint("HandlerLeak")
    final Handler mHandler = new MainHandler(this);
    /**
     * Set true at the end of the first AccountStateEvent and cleared by AccountResetEvent, so the
     * one-time SDK setup runs once per login session.
     */
    private boolean initialized = false;

    /**
     * Asks the running service to refresh the location duration by sending it an intent. Calling
     * startService creates the service if it is not running.
     */
    public static void notifyLocationDurationUpdated(Context context) {
        PLog.d(TAG, "onLocationDurationUpdated");
        try {
            Intent intent = new Intent(context, ValetService.class);
            intent.setAction(ACTION_UPDATE_DURATION);
            // On newer Android versions this can throw IllegalStateException while the app is in
            // the background; both catches log and drop the request instead of crashing the
            // caller.
            context.startService(intent);
        } catch (SecurityException e) {
            PLog.e(TAG, "invoke update location", e);
        } catch (IllegalStateException e) {
            PLog.e(TAG, "start ValetService in background", e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        PLog.i(TAG, "onCreate");
        // Application setup must finish before any manager below is used, because several of them
        // are singletons the app initializes.
        App.getInstance().ensureInitialized();
        EventBusHelper.register(this);
        KDLocationManager.getInstance().updateLocation();
        // Starts or stops the work timer to match the online state at creation, because no
        // WorkStateEvent may arrive before the first check is due.
        scheduleWorkStateCheck(AppState.isOnline());
        GpsInfoManager.getInstance().addListener(this);
        updateWorkingUserState();
        scheduleAuditNotifications();

        PhoneManager.getInstance().addListener(phoneListener);
        // Queued rather than run inline, so the handler acts on it after onCreate has finished
        // registering listeners.
        mHandler.sendEmptyMessage(MSG_INIT_SESSION);
        ForegroundMonitor.getInstance().addListener(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only the duration action is handled here; other start intents, such as a plain start,
        // fall through to the default return.
        if (intent != null && ACTION_UPDATE_DURATION.equals(intent.getAction())) {
            // Removing the pending message before sending a new one collapses bursts of
            // notifications into a single queued update.
            if (mHandler.hasMessages(MSG_UPDATE_DURATION)) {
                mHandler.removeMessages(MSG_UPDATE_DURATION);
            }

            PLog.d(TAG, "ACTION_UPDATE_DURATION ");
            mHandler.sendEmptyMessage(MSG_UPDATE_DURATION);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        ForegroundMonitor.getInstance().removeListener(this);
        // Passing null removes every queued message and posted runnable, including delayed
        // payment, off-work, order-retry and audit tasks, so none of them run against a destroyed
        // service.
        mHandler.removeCallbacksAndMessages(null);
        EventBusHelper.unregister(this);
        PhoneManager.getInstance().removeListener(phoneListener);
        GpsInfoManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * 司机工作状态变化
     */
    public void onEventMainThread(WorkStateEvent event) {
        // The timer follows the event's flag, but the notification below reads AppState, so both
        // must agree for the icon and the timer to match.
        scheduleWorkStateCheck(event.isOnline);
        String subTitle = "";
        // The searching-GPS subtitle is shown only for an online change with type 0; any other
        // change clears the subtitle to an empty string.
        if (event.isOnline && event.type == 0) {
            subTitle = getString(R.string.start_work_searching_gps);
        }
        NotificationUtils.showForegroundNotification(ValetService.this, AppState.isOnline() && AppState.isLoggedIn(), subTitle);
    }

    private void scheduleWorkStateCheck(boolean isOnline) {
        if (isOnline) {
            WorkTimer.getInstance().start(WORK_STATE_TAG, DURATION_UPDATE_INTERVAL_MS);
        } else {
            WorkTimer.getInstance().stop(WORK_STATE_TAG);
        }
    }

    /**
     * Handling waits one second. The final event is captured by the runnable, and onDestroy
     * cancels it if the service stops first.
     */
    public void onEventMainThread(final PushOnlinePayEvent event) {
        PLog.d(TAG, "[onEvent] online pay success,oid = " + event.oid + ", process after 1s.");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                processOnlinePayEvent(event);
            }
        }, 1000);
    }

    private void processOnlinePayEvent(PushOnlinePayEvent event) {
        PLog.d(TAG, "process onlinePayEvent, oid = " + event.oid);
        boolean needsDoWithCurrentOrder = false;
        int currentOrderPaid = 0;
        // The payment is treated as the current order's only when all three hold: the oid matches
        // the current order, feeType is 2 and the app state is 8. It then updates the order record
        // and broadcasts OrderChangedEvent.
        if (event.oid == AppState.getOrderId() && event.feeType == 2 && AppState.getState() == 8) {// current order
            PLog.d(TAG, "current order paid.");
            currentOrderPaid = 1;
            Order order = AppState.getOrder();
            // The order is null-checked before its oid is read for the risk-feedback lookup.
            needsDoWithCurrentOrder = OrderFillRules.needsImmediateFill(order) || (order != null && RiskFeedbackManager.needsFeedback(order.oid));
            OrderRecordManager.getInstance().updateState(AppState.getOrder(), false);
            EventBusHelper.post(new OrderChangedEvent());
        }

        AccountDisabledDialogBuilder info = new AccountDisabledDialogBuilder();
        // The same builder is configured with title, content, display mode, primary action, flags
        // 2 and 4, priority and duration whatever the branch; the branches only set display type
        // and the button.
        info.setContent(getString(R.string.online_pay_success_title), event.content, event.content).setDisplayMode(1).setPrimaryAction(2, String.valueOf(8001))
                .addFlag(2).addFlag(4)
                .setPriority(1).setDuration(1);
        PLog.d(TAG, "inService:" + AppState.isInService() + ", fillingRecord:" + AppGlobals.isFillingRecord + ", needFillImmediate=" + needsDoWithCurrentOrder + ".");
        // Chooses the drop-down style when the driver is filling a record, when the current order
        // still needs filling or feedback, or when a payment for some other order arrives during
        // service. Example: the event's oid is 5 while the current order is 9 and isInService is
        // true, so currentOrderPaid stays 0 and the drop-down branch runs.
        if (AppGlobals.isFillingRecord || needsDoWithCurrentOrder || (AppState.isInService() && currentOrderPaid == 0)) {
            PLog.d(TAG, "Show PushOnlinePay Info in DROP_DOWN.");
            info.setDisplayType(2);
            info.addAction(0, null, getString(R.string.got_it), 1);
        } else {
            PLog.d(TAG, "Show PushOnlinePay Info in FULL_SCREEN.");
            info.setDisplayType(1);
            // In full screen, a feeType 2 payment gets a button that opens the comment page, built
            // by appending oid as a query parameter to the page link. Any other fee type gets a
            // plain acknowledge button.
            if (event.feeType == 2) {
                info.addAction(3, HtmlUtil.appendQueryParameter("dididaijiadriver://page/comment", "oid", String.valueOf(event.oid)), getString(R.string.goto_evaluate), 1);
            } else {
                info.addAction(0, null, getString(R.string.got_it), 1);
            }
        }

        // The built Info goes both to showAuditInfo, which may show a dialog and play TTS, and to
        // InfoController for the normal display.
        Info dbInfo = info.build();
        showAuditInfo(dbInfo);
        InfoController.getInstance().showInfo(dbInfo);
    }

    /**
     * 自动支付中功失败消息
     */
    public void onEventMainThread(PushAutoPayFailEvent event) {
        PLog.d(TAG, "[onEvent] auto pay failed");
        // Nothing is shown while the app is in the background, so a failure notice received then
        // is dropped.
        if (!App.isBackRunning()) { // 在前台中展示支付失败消息
            Intent dialogIntent = new Intent(this, AlertDialogActivity.class);
            // An empty push text falls back to the built-in autopay_failed string.
            if (TextUtils.isEmpty(event.content)) {
                dialogIntent.putExtra("ARG_ALERT_MSG", getResources().getString(R.string.autopay_failed));
            } else {
                dialogIntent.putExtra("ARG_ALERT_MSG", event.content);
            }
            // Required because the activity is started from a Service context rather than from an
            // Activity.
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dialogIntent);
        }
    }

    public void onEventMainThread(PushOffWorkEvent event) {
        PLog.d(TAG, "[onEvent] push off work");
        // Both off-work pushes are handled two seconds later by their task objects, which receive
        // this service and the event; onDestroy removes any that have not run yet.
        mHandler.postDelayed(new PushOffWorkTask(this, event), 2000);
    }

    public void onEventMainThread(PushOffWorkAlertEvent event) {
        PLog.d(TAG, "[onEvent] push off work");
        mHandler.postDelayed(new PushOffWorkAlertTask(this, event), 2000);
    }

    public void onEvent(AlertDialogActivity.EventMessage eventMsg) {
        // Only the dialog tagged with PUSH_OFF_EVENT_TAG_KEY is tracked; other AlertDialogActivity
        // messages are ignored here.
        if (TextUtils.equals(eventMsg.tag, PUSH_OFF_EVENT_TAG_KEY)) {
            OmegaSDK.trackEvent("desd_d_x_home_offworkalertbtn_ck");
        }
    }

    /**
     * 刷新位置
     */
    public void onEvent(LocationRefreshEvent event) {
        // Stable locating is turned on or off to match the location manager's own decision each
        // time a refresh is requested.
        if (KDLocationManager.getInstance().shouldLocate()) {
            KDLocationManager.getInstance().startStableLocate();
        } else {
            KDLocationManager.getInstance().stopStableLocate();
        }
    }

    /**
     * 重置账户状态
     */
    public void onEventMainThread(AccountResetEvent event) {
        // Zero makes the next TaskInfoLoadEvent load at once, and clearing initialized makes the
        // next AccountStateEvent redo the one-time SDK setup.
        lastRefreshElapsedMs = 0;
        initialized = false;
        PrefGlobal.putBoolean("EXISTS_WORKING_USER", false);
        NotificationUtils.showForegroundNotification(this, false, "");
        // Cancels the delayed load queued during login so it does not run for the reset account.
        mHandler.removeMessages(MSG_LOAD_TASK_INFO);
    }

    public void onEventMainThread(DriverStateEvent event) {
        updateWorkingUserState();
        handleOrderStatusChange(event);
    }

    private void updateWorkingUserState() {
        // A working user means both logged in and online; the result is stored in preferences and
        // drives whether the foreground notification shows the working state.
        boolean existingWorkingUser = AppState.isLoggedIn() && AppState.isOnline();
        PrefGlobal.putBoolean("EXISTS_WORKING_USER", existingWorkingUser);
        NotificationUtils.showForegroundNotification(this, existingWorkingUser, "");
    }

    private void handleOrderStatusChange(DriverStateEvent event) {
        // Order-end processing runs only for states 7 or 8 with subState 1; every other state
        // change only refreshes the working-user flag.
        if ((event.state == 7
                || event.state == 8) && event.subState == 1) {
            OrderEndProcessor.getInstance().process();
        }
    }

    /**
     * 账户登录
     */
    public void onEventMainThread(AccountStateEvent event) {
        // These two steps run on every login event, even when initialized is already true.
        startSocketService();
        DriverDataRefresher.getInstance().refresh();

        if (!initialized) {
            // 10秒后加载任务信息
            mHandler.removeMessages(MSG_LOAD_TASK_INFO);
            // Removing first keeps a single delayed load even if login events repeat.
            mHandler.sendEmptyMessageDelayed(MSG_LOAD_TASK_INFO, 10000L);

            SettingManager.getInstance().initLocalSettings();

            // 初始化各个组件
            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().begin("initNumSecuritySdk", false);
            // Reads the token and the driver's phone from AppState, so AppState.getDriver() must
            // already be set when this event arrives.
            NumSecurityManager.getInstance().init(App.getContext(), numInitParam(AppState.getToken(), AppState.getDriver().phone));
            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().end("initNumSecuritySdk", false);

            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().begin("initIM", false);
            OneMessage.initIMEngine(App.getContext(), 261, IndexActivity.class);
            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().end("initIM", false);

            // The thread gets this service; the SDK setup it does runs off the main thread.
            new InitSdkThread(this).start();

            // The push bootstrap starts only when at least one of the two push state managers
            // reports active.
            if (PushStateManager.getInstance().isActive() || ExtraPushStateManager.getInstance().isActive()) {
                PushBootstrap.start();
            }

            DJSafeRideTracker.getInstance().handleStatus(AppState.getState());
            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().begin("initSafeDriveSdk", false);
            SafeDriveTracker.getInstance().init(getApplication());
            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().end("initSafeDriveSdk", false);

            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().begin("initEmergency", false);
            EmergencyManager.getInstance(App.getContext());
            com.didichuxing.perf.trace.timing.TimeTracer.getInstance().end("initEmergency", false);
        }
        // From here on, everything runs on each login event and refreshes settings, info, home
        // data and the allowed city.
        AppInitializer.getInstance().initialize();
        // A null accountInfo clears the city restriction with null; otherwise the list holds
        // exactly the account's cityId.
        CityManager.getInstance().setAllowedCities(event.accountInfo == null ? null : java.util.Collections.singletonList(event.accountInfo.cityId));
        InfoDbManager.getInstance().refresh();
        HomeLogic.getInstance().refresh();
        SettingManager.getInstance().refreshSettings();

        RecordManager.getInstance().resumeUploadTasks();
        int currentState = AppState.getState();
        // Recording starts for states 5 through 10 inclusive. For example, state 4 or 11 does not
        // start it, and resumeRecord below is decided separately from AppState.
        if (currentState > 4 && currentState < 11) {
            PLog.i(TAG, "Driver in service, start record...");
            RecordManager.getInstance().startRecord();
        }
        if (AppState.needResumeRecord()) {
            RecordManager.getInstance().resumeRecord();
        }

        // Set last, so the guarded setup above runs again on the next login event if an earlier
        // step throws.
        initialized = true;
    }

    /** The number-protection SDK's start for the signed-in driver. */
    private static NumInitParam numInitParam(String token, String tel) {
        NumInitParam param = new NumInitParam();
        param.token = token;
        param.tel = tel;
        param.role = NumRole.ALVILIX_DRIVER;
        return param;
    }

    private void startSocketService() {
        try {
            // Like notifyLocationDurationUpdated, a start refused by the system is logged and not
            // retried.
            Intent socketService = new Intent(this, SocketService.class);
            startService(socketService);
        } catch (SecurityException e) {
            PLog.e(TAG, "start SocketService fail", e);
        } catch (IllegalStateException e) {
            PLog.e(TAG, "start SocketService in background", e);
        }
    }

    /**
     * 获取fragment参数入口
     */
    public void onEventMainThread(final Order order) {
        PLog.i(TAG, "[onEvent] order entrance --- " + order.oid);

        // When this flag is set, the order is dropped before retryCount is touched, so any retry
        // already pending for an earlier order stays queued.
        if (AppGlobals.ignoreNewOrder) {
            return;
        }
        // Each new order starts a fresh count, and the first re-check is queued before the page is
        // launched, so it fires about 3 seconds after the launch attempt.
        retryCount = 0;
        tryScheduleOrderRetry(order);
        processNewOrder(order);
    }

    private boolean tryScheduleOrderRetry(Order order) {
        // Returns true when a re-check was queued and false once MAX_ORDER_RETRY_TIMES is reached.
        // Example: the first order call takes the count from 0 to 1, later checks take it to 2 and
        // 3, and the fourth call returns false.
        if (retryCount < MAX_ORDER_RETRY_TIMES) {
            retryCount++;

            // Any earlier pending retry is removed, so only one MSG_ORDER_RETRY is queued at a
            // time, carrying the latest order.
            mHandler.removeMessages(MSG_ORDER_RETRY);

            Message msg = mHandler.obtainMessage();
            msg.what = MSG_ORDER_RETRY;
            Bundle bd = new Bundle();
            // The order travels in the message Bundle as a Serializable, so the handler receives
            // its own copy of the order.
            bd.putSerializable("Order", order);
            msg.setData(bd);
            mHandler.sendMessageDelayed(msg, 3000L);
            return true;
        }

        return false;
    }

    /**
     * 处理强制抢单中的重试逻辑，超过一定次数会显示强制抢单结果
     */
    final void handleForcedOrder(Order order) {
        // Acts only on a forced order that is still the current order while the app state is 11;
        // anything else is ignored and no further retry is queued.
        if (order != null && order.forcedOrder == 1) {
            if (AppState.getState() == 11
                    && AppState.getOrderId() == order.oid) {
                // The call also queues the next re-check when retries remain, so the branches
                // below run with that message already pending.
                boolean needShowResultAlert = !tryScheduleOrderRetry(order);
                // The stored id of the last forced order whose page was created, default 0,
                // differs from this order, so the page is treated as not created. With retries
                // left the page is launched again; otherwise the failure result is shown.
                if (order.oid != PrefGlobal.getLong("LAST_CREATE_PAGE_FORCE_ORDER_ID", 0L)) { // 创建页面失败
                    if (needShowResultAlert) {
                        OrderDisplayTracker.getInstance().trackPageNotCreated(order);
                        showForceOrderResult(order, false, false);
                    } else {
                        PLog.w(TAG, "Order " + order.oid + " not shown, process again.");
                        EventTracker.trackError("FORCE_ORDER_PAGE_NOT_CREATE_AFTER_3S_ERROR", String.valueOf(order.oid), "times = " + retryCount + ", isLocked = " + CollectionUtil.isScreenLocked(App.getContext()) + ", isBack = " + CollectionUtil.isBackRunning());
                        processNewOrder(order);
                    }
                } else if (order.oid != PrefGlobal.getLong("LAST_SHOW_FORCE_ORDER_ID", 0L)) { // 未播报
                    if (needShowResultAlert) {
                        OrderDisplayTracker.getInstance().trackNotPlayed(order);
                        showForceOrderResult(order, true, false);
                    }
                } else {
                    PLog.i(TAG, "Order " + order.oid + " show result: Create: true, Play: true.");
                    // Both ids match, so the re-check queued a few lines above is cancelled and no
                    // result is shown.
                    mHandler.removeMessages(MSG_ORDER_RETRY);
                }
            }
        }
    }

    private void processNewOrder(Order order) {
        PLog.i(TAG, "processNewOrder oid = " + order.oid);
        PLog.d(TAG, "AppSt: backRunning=" + App.isBackRunning() + ", ScLocked=" + CollectionUtil
                .isScreenLocked(App.getContext()) + ", ScOn=" + CollectionUtil
                .isScreenOn(App.getContext()) + ", IndexForeground=" + PageNavigator.getInstance().getForegroundIndex());

        Intent intent = new Intent();
        // NEW_TASK is needed to start an activity from outside an Activity. CLEAR_TASK clears the
        // target task first, so a new order replaces any order page already open.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setClass(ValetService.this, LockScreenActivity.class);
        intent.putExtra("ARG_ORDER", order);

        // Forced orders always use the forced page. Other orders pick a page by type 0 or 1, and
        // any other type leaves FRAGMENT_CLASS unset but still launches the activity.
        if (order.forcedOrder == 1) {
            intent.putExtra("FRAGMENT_CLASS", ForceOrderFragment.class.getCanonicalName());
        } else {
            switch (order.type) {
                case 0:
                    intent.putExtra("FRAGMENT_CLASS", NormalOrderFragment.class.getCanonicalName());
                    break;
                case 1:
                    intent.putExtra("FRAGMENT_CLASS", PreOrderFragment.class.getCanonicalName());
                    break;
                default:
                    PLog.e(TAG, "Unknown order type");
                    break;
            }
        }

        try {
            PLog.i(TAG, "Start LockScreenActivity,times = " + retryCount);
            OrderDisplayTracker.getInstance().trackShowing(order);
            App.getContext().startActivity(intent);
        } catch (Exception e) {
            PLog.e(TAG, "Show order failed.", e);
            TtsManager.getInstance().stopPlaying();
            DriverOrderLogic.getInstance().resetOrderState();
            mHandler.removeMessages(MSG_ORDER_RETRY); // stop retry if show page failed.
        }
    }

    /**
     * 司机审核事件，接收后立即播报，并根据条件重设超时时间
     */
    public void onEventMainThread(InfoEvent event) {
        // Only type 1 events are handled. They are shown and spoken at once, and a timed reminder
        // is queued only when InfoDbManager says the info needs one.
        if (event.type == 1) {
            showAuditInfo(event.info);

            if (InfoDbManager.getInstance().shouldScheduleNotify(event.info)) {
                scheduleAuditNotify(event.info);
                AuditManager.getInstance().onAuditInfo(event.info);
                EventTracker.trackInfo("desd_d_c_audit_msg", event.info.id);
            }
        }
    }

    /**
     * 暖心提醒确认事件
     */
    public void onEventMainThread(PushSafetyConfirm event) {
        PLog.i(TAG, "======work state: " + AppState.getState());
        // The safety confirmation page opens unless the app state is 2 or 3, and the event is
        // passed to it as an extra.
        if (AppState.getState() != 2 && AppState.getState() != 3) {
            Intent intent = new Intent(App.getContext(), SafetyConfirmActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("arg_safe_info", event);
            App.getContext().startActivity(intent);
        }
    }

    private void showAuditInfo(final Info info) {
        // The dialog shows only when the index page is not in front and the info asks to notify,
        // has not been shown and its deadline is still in the future.
        if (!PageNavigator.getInstance().isIndexShowing() && info != null) {
            if (info.notify == 1 && info.isShow == 0 && info.deadline > System.currentTimeMillis()) {
                InfoController.getInstance().showInfoDialog(this, info);
            }
        }
        // Speaking does not depend on the dialog condition, so it can play even while the index
        // page is showing.
        if (InfoDbManager.shouldPlay(info, 1)) {
            PLog.i(TAG, "play listen when receive.");
            TtsManager.getInstance().playInfo(info);
        }
    }

    /**
     * Clients that bind in the same process get this binder and call getService to reach this
     * instance directly.
     */
    public class ServiceBinder extends Binder {
        ValetService getService() {
            return ValetService.this;
        }
    }

    /**
     * Static, so the queued runnable holds only the Info and not the service. It formats the info
     * for display when it runs.
     */
    private static class AuditNotifyTask implements Runnable {

        private Info info;

        public AuditNotifyTask(Info info) {
            this.info = info;
        }

        @Override
        public void run() {
            InfoController.getInstance().showInfo(InfoDbManager.getInstance().prepareForDisplay(info));
        }
    }

    public void onEvent(ForceRefreshEvent event) {
        // Recording the time starts the quiet window checked by onEvent(TaskInfoLoadEvent); the
        // preference flag and the posted event make the workspace refresh.
        lastRefreshElapsedMs = SystemClock.elapsedRealtime();
        PrefGlobal.putBoolean("FORCE_REFRESH_WORKSPACE_TAG", true);
        EventBusHelper.post(new WorkspaceRefreshEvent());
    }

    private long lastRefreshElapsedMs = 0;

    /**
     * 加载任务相关消息
     */
    public void onEvent(TaskInfoLoadEvent event) {
        // Loads now if no refresh time is recorded or the window has passed. Example: a refresh at
        // 1,000,000 ms elapsed and a load request at 1,600,000 ms gives a 600,000 ms gap, under
        // 1,800,000, so the request is only logged.
        if (lastRefreshElapsedMs == 0 || SystemClock.elapsedRealtime() - lastRefreshElapsedMs > taskInfoIntervalMs) {
            mHandler.removeMessages(MSG_LOAD_TASK_INFO);
            mHandler.sendEmptyMessage(MSG_LOAD_TASK_INFO);
        } else {
            PLog.i(TAG, "Load task info after " + (SystemClock.elapsedRealtime() - lastRefreshElapsedMs) + " ms.");
        }
    }

    /**
     * -1 matches no enum ordinal, so the first level report is always processed.
     */
    private int lastGpsLevel = -1;
    /**
     * Two-state flag with hysteresis. It flips to 1 only on EXCELLENT and back to 0 only on BAD,
     * so levels in between keep the current state and give a null subtitle.
     */
    private int gpsState = 0;

    @Override
    public void onLevelChanged(GpsInfoManager.GPSLevel level) {
        // Repeated reports of the same level are ignored, but any real change refreshes the
        // notification, even when no excellent or lost transition happened.
        if (level.ordinal() != lastGpsLevel) {
            String subTitle = null;
            if (gpsState == 0 && level.equals(GpsInfoManager.GPSLevel.EXCELLENT)) {
                gpsState = 1;
                subTitle = getString(R.string.gps_signal_is_excellent);
                EventBusHelper.post(new GpsExcellentEvent());
            } else if (gpsState == 1 && level.equals(GpsInfoManager.GPSLevel.BAD)) {
                gpsState = 0;
                subTitle = getString(R.string.gps_signal_lost);
                EventBusHelper.post(new GpsLostEvent());
            }
            NotificationUtils.showForegroundNotification(this, AppState.isOnline() && AppState.isLoggedIn(), subTitle);
            lastGpsLevel = level.ordinal();
        }
    }

    private void scheduleAuditNotifications() {
        // Called from onCreate to rebuild reminders for infos still stored. Because
        // scheduleAuditNotify keeps one runnable, only the last info in the list that is still due
        // stays queued.
        List<Info> auditInfos = InfoDbManager.getInstance().getValidAuditInfos();
        if (auditInfos == null || auditInfos.isEmpty()) {
            PLog.i(TAG, "No valid audit msg");
        } else {
            for (Info info : auditInfos) {
                scheduleAuditNotify(info);
            }
        }
    }

    private void scheduleAuditNotify(Info info) {
        if (info != null) {
            // The reminder fires one hour before the deadline. Example: a deadline three hours
            // away gives a delay of about 7,200,000 ms, while a deadline 40 minutes away gives a
            // negative delay and nothing is queued.
            long millisUntilDisplayTime = info.deadline - System.currentTimeMillis() - 3600000L;
            PLog.d(TAG, "trigger audit notify msg after " + millisUntilDisplayTime + " millis.");
            if (millisUntilDisplayTime >= 0) { // 0 means trigger immediately
                if (auditNotifyRunnable != null) {
                    mHandler.removeCallbacks(auditNotifyRunnable);
                }
                auditNotifyRunnable = new AuditNotifyTask(info);
                mHandler.postDelayed(auditNotifyRunnable, millisUntilDisplayTime);
            }
        }
    }

    public void onEvent(PhotoUploadEvent event) {
        PLog.d(TAG, "[onEvent] remove audit notification callback");
        // The field is not cleared here, so a later scheduleAuditNotify removes an already-removed
        // runnable, which has no effect.
        mHandler.removeCallbacks(auditNotifyRunnable);
    }

    private void showForceOrderResult(Order order, boolean isOrderCreated, boolean isOrderPlayed) {
        PLog.e(TAG, "Order " + order.oid + " show result: Create: " + isOrderCreated + ", Play: " + isOrderPlayed + ".");
        // A remote toggle and its experiment parameters decide whether to play a prompt and
        // whether to flag a lock-screen permission check for this device brand.
        IToggle<IExperiment> toggle = Apollo.getToggle("lockscreen_permission_reminder");

        // Read before toggle.allow() is checked; the brand value is used only inside the allowed
        // branch.
        String brand = toggle.getExperiment().getStringParam("brand", "");

        // isOrderPlayed only reaches the log line; the tracking error depends on isOrderCreated
        // alone.
        if (!isOrderCreated) {
            EventTracker.trackError("FORCE_ORDER_PAGE_NOT_CREATE_AFTER_ALL_ATTEMPTS_ERROR", String.valueOf(order.oid), "");
        }

        // Both actions below need the toggle allowed. The prompt is skipped when its text is
        // empty, and the brand check is a substring match on the lowercased manufacturer name.
        if (toggle.allow()) {
            String prompt = toggle.getExperiment().getStringParam("tts_open_app_for_new_order", "");
            if (!TextUtils.isEmpty(prompt)) {
                EventTracker.trackOrderEvent("dest_d_x_new_order_unlockscreen_tts_sw", order.oid);
                PLog.i(TAG, "Play open app for new order tts.");
                TtsManager.getInstance().playText(order, prompt);
            }
            if (brand != null && brand.contains(Build.MANUFACTURER.toLowerCase())) {
                PLog.i(TAG, "Add permission reminder to workspace.");
                PrefGlobal.putBoolean("FORCE_REFRESH_WORKSPACE_TAG", true);
                PrefGlobal.putBoolean("CHECK_LOCKSCREEN_PERMISSION", true);
            }
        }
    }

    @Override
    public void onAppForeground() {
        PLog.d(TAG, "App enter foreground");

        // clear background tts
        TTSManager.getInstance().remove(getString(R.string.tts_enter_background));

        RecordManager.getInstance().resumeUploadTasks();
    }

    @Override
    public void onAppBackground() {
        boolean isLocked = CollectionUtil.isScreenLocked(App.getContext());
        boolean isScreenOn = CollectionUtil.isScreenOn(App.getContext());
        PLog.d(TAG, "App enter background, isScreenLocked = " + isLocked + ", isScreenOn = " + isScreenOn);
        // The announcement plays only when the screen is on and not locked and the app state is 6,
        // so locking the phone does not trigger it.
        if (!isLocked && isScreenOn && AppState.getState() == 6) {
            TTSManager.getInstance().speakNow(getString(R.string.tts_enter_background));
        }
        // Writes out buffered log entries when the app leaves the foreground.
        PLog.flush(false);
    }
}

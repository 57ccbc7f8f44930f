/*
 * Tracks one emergency-call session. After prepare it listens to the phone call state, records
 * each call the user places with its start time and duration, and reports every step as a tracking
 * event. When the user comes back it decides whether to cancel or upgrade the emergency through
 * Callback. The expected order is prepare, reportStatus with PRECALL, the user dialing, then leave
 * and resume around the user's absence; setEmergencyId may come at any point after prepare,
 * because prepare clears the id. Phone callbacks drive onCallOffHook and onCallIdle, which move
 * mCurrentStatus and append CallRecord entries under mStatusLock, and resume reads those records
 * once per session. Cancels are posted on a main-thread Handler after a delay, and a decision made
 * before the id is known is kept in PendingCancelData so setEmergencyId can replay it.
 */
package com.didi.sdk.safety.onealarm;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>一键报警上报的工具类</p>
 * 主要功能:
 * 1. 监听手机通话状态变更
 * 2. 埋点跟踪一键报警整个过程
 * 3. 根据配置和用户拨打110的详情给出建议处理的方案(取消或升级)
 */

public class SafetyOneAlarmReporter {

    /**
     * Tracking event name for status steps; each event also carries action, sessionid and actime,
     * and the hangup step adds calldur.
     */
    private static final String EVENT_SOS_110 = "safety_sos_110";
    private static final String EVENT_ATTR_ACTION = "action";
    private static final String EVENT_ATTR_SESSIONID = "sessionid";
    private static final String EVENT_ATTR_ACTIME = "actime";
    private static final String EVENT_ATTR_CALLDUR = "calldur";

    /**
     * Remote toggle for the no-call cancel path; its experiment params QuickBackLimit,
     * ListenCallOneTime, UnregisterDelay and CancelDelay override the defaults below, all in
     * seconds except the boolean.
     */
    private static final String APOLLO_SAFETY_ALARM_CANCEL_EMG = "safety_alarm_cancel_emg";
    private static final boolean DEFAULT_ALLOW_SAFETY_ALARM_CANCEL_EMG = false;
    private static final int DEFAULT_QUICK_BACK_TIME_LIMIT = 60; // 60s
    private static final boolean DEFAULT_LISTEN_CALL_ONE_TIME = false; // 是否一次打电话结果后就取消监听
    private static final int DEFAULT_UNREGISTER_DELAY = 600; // 600s

    private static final int DEFAULT_CANCEL_DELAY = 5; // 5s

    /**
     * Remote toggle gating the short-call cancel, low-priority cancel and upgrade paths; its
     * params cancel_dur, upgrade_dur, before_limit_handle and before_limit_cancel override the
     * following limits, all in seconds.
     */
    private static final String APOLLO_SAFETY_ALARM_HANGUP_OPERATION
            = "safety_alarm_hangup_operation";
    private static final boolean DEFAULT_ALLOW_SAFETY_ALARM_HANGUP_OPERATION = false;
    private static final int DEFAULT_CANCEL_CALL_TIME_LIMIT = -1; // -1表示不做此功能
    /**
     * In resume, 2147483 s converts to 2147483000 ms, so by default a call must last about 24.8
     * days to upgrade, and a pre-call wait must be that long to count as low priority.
     */
    private static final int DEFAULT_UPGRADE_CALL_LIMIT = 2147483;
    private static final int DEFAULT_BEFORE_CALL_HANDLE_LIMIT = 2147483;
    private static final int DEFAULT_BEFORE_CALL_CANCEL_LIMIT = 2147483;

    /**
     * Reason codes passed to Callback.onCancel and stored in PendingCancelData.
     */
    private static final int CANCEL_REASON_NOT_CALL = 1;
    private static final int CANCEL_REASON_CALL_SHORT = 2;
    private static final int CANCEL_REASON_LOW_PRIORITY = 4;

    /**
     * Public status code defs for track in analysis data
     */
    public enum Status {
        /**
         * The value order matters: onCallOffHook and onCallIdle compare mCurrentStatus numerically
         * against these values, so renumbering changes which calls are recorded; name is sent as
         * the action attribute.
         */
        STATUS_PRECALL(1, "precall"),
        STATUS_CALL(2, "call"), // 监听到onCallStateChanged offhook
        STATUS_CANCEL(3, "cancel"),
        STATUS_ONLINE(4, "online"),
        STATUS_HANGUP(5, "hangup"), // 通话结束, 上报拨打时长calldur
        STATUS_BACK(6, "back");

        int value;
        String name;

        Status(int value, String name) {
            this.value = value;
            this.name = name;
        }
    }

    /**
     * Holds a Status value, or 0 when no status has been reported since prepare or release;
     * written under mStatusLock.
     */
    private int mCurrentStatus;
    /**
     * Wall-clock time of prepare; used as the session id in every event and as the pre-call time
     * of each CallRecord.
     */
    private long mStartTs;
    /**
     * Wall-clock time of the last counted offhook; onCallIdle subtracts it to get the call
     * duration.
     */
    private long mCallTs;
    /**
     * True from a handled offhook until the next idle; prepare and resume do nothing while it is
     * set.
     */
    private boolean mCalling;

    private String mEmergencyId;

    /**
     * mStarted gates all event reporting and call handling until the first prepare; mHandled lets
     * resume decide only once per prepare.
     */
    private AtomicBoolean mStarted = new AtomicBoolean(false);
    private AtomicBoolean mHandled = new AtomicBoolean(false);

    /**
     * Shared by the phone-state callbacks and the public methods for status, timestamps, pending
     * cancel data and the emergency id; Java monitors are reentrant, so the nested synchronized
     * blocks reached from setEmergencyId do not block.
     */
    private final Object mStatusLock = new Object();


    Logger mLogger = LoggerFactory.getLogger("SafetyOneAlarmReporter");

    private Context mContext;

    /**
     * 不在此拨打页的起始点时间
     */
    private long mLeaveTs = SystemClock.elapsedRealtime();

    private int mQuickBackTimeLimit = DEFAULT_QUICK_BACK_TIME_LIMIT;
    /**
     * When true, the listener is removed after the first recorded hangup, and onCallOffHook no
     * longer restarts from HANGUP, so only one call per session is recorded.
     */
    private boolean mListenOneTime = DEFAULT_LISTEN_CALL_ONE_TIME;

    /**
     * Seconds before the phone listener is removed; prepare and each idle restart the countdown
     * and an offhook stops it. The default of 600 s is 600000 ms.
     */
    private int mUnregisterDelay = DEFAULT_UNREGISTER_DELAY;
    /**
     * Seconds between a cancel decision and Callback.onCancel; an offhook within this window
     * withdraws the pending task.
     */
    private int mCancelDelay = DEFAULT_CANCEL_DELAY;

    private int mUpgradeCallLimit = DEFAULT_UPGRADE_CALL_LIMIT;
    private int mBeforeCallHandleLimit = DEFAULT_BEFORE_CALL_HANDLE_LIMIT;
    private int mBeforeCallCancelLimit = DEFAULT_BEFORE_CALL_CANCEL_LIMIT;
    /**
     * -1 converts to -1000 ms, so no call with a duration of zero or more counts as short, and the
     * short-call cancel path is skipped.
     */
    private int mCancelCallLimit = DEFAULT_CANCEL_CALL_TIME_LIMIT;

    /**
     * Main-looper handler, so the delayed unregister and cancel tasks run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Callback mCallback;
    private boolean mAllowCancel = DEFAULT_ALLOW_SAFETY_ALARM_CANCEL_EMG;
    private boolean mAllowHangupOperation = DEFAULT_ALLOW_SAFETY_ALARM_HANGUP_OPERATION;

    /**
     * Latest posted cancel; kept so an offhook can withdraw it and release can deliver it early.
     */
    private CancelTask mCancelTask;
    /**
     * One entry per counted call since the last prepare; read by resume.
     */
    private List<CallRecord> mCallRecords = new ArrayList<>();
    /**
     * Last cancel decision, stored even while the emergency id is empty so setEmergencyId can
     * replay it.
     */
    private PendingCancelData mPendingCancelData;


    private PhoneStateListener mPhoneStateListener;
    private Runnable mUnListenPhoneStateTask;

    /**
     * onUpgradePriority is called directly from resume; onCancel comes from CancelTask, normally
     * on the main thread after mCancelDelay, or at once on the caller's thread from release.
     */
    public interface Callback {
        void onUpgradePriority(String emgId, int duration);

        void onCancel(String emergencyId, int reason);
    }

    /**
     * A callback for a page that only wants to act just before the call is placed (when the
     * pre-call status is reported); the reporter's cancel and upgrade decisions are only logged.
     */
    public abstract class PreExcuteConfigCallback implements Callback {

        /**
         * Called synchronously on the reporting thread when reportStatus receives STATUS_PRECALL,
         * before the event is queued.
         */
        public abstract void excutePreCall();

        @Override
        public void onUpgradePriority(String emgId, int duration) {
            mLogger.info("upgrade priority not handled, emgId:" + emgId + ", duration:" + duration);
        }

        @Override
        public void onCancel(String emergencyId, int reason) {
            mLogger.info("cancel not handled, emergencyId:" + emergencyId + ", reason:" + reason);
        }
    }

    /**
     * Times are wall-clock milliseconds: preTime is mStartTs, callTime the offhook time and
     * callDur the span from offhook to idle.
     */
    private class CallRecord {
        long preTime;
        long callTime;
        long callDur;

        @Override
        public String toString() {
            return "CallRecord{"
                    + "preTime=" + preTime
                    + ", callTime=" + callTime
                    + ", callDur=" + callDur
                    + '}';
        }
    }

    /**
     * Snapshot of one cancel decision; only the field that matches reason carries a value.
     */
    private class PendingCancelData {
        int reason;
        int callDur;
        int beforeDur;
    }

    /**
     * Falls back to the given context when it has no application context. Each toggle read is
     * wrapped separately, so a failure keeps the defaults for the fields not yet assigned and does
     * not affect the other toggle.
     */
    public SafetyOneAlarmReporter(Context context) {
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
        try {
            IToggle toggle = Apollo.getToggle(APOLLO_SAFETY_ALARM_CANCEL_EMG,
                    DEFAULT_ALLOW_SAFETY_ALARM_CANCEL_EMG);
            mAllowCancel = toggle.allow();

            IExperiment exp = toggle.getExperiment();
            mQuickBackTimeLimit = exp.getParam("QuickBackLimit", DEFAULT_QUICK_BACK_TIME_LIMIT);
            mListenOneTime = exp.getParam("ListenCallOneTime", DEFAULT_LISTEN_CALL_ONE_TIME);
            mUnregisterDelay = exp.getParam("UnregisterDelay", DEFAULT_UNREGISTER_DELAY);
            mCancelDelay = exp.getParam("CancelDelay", DEFAULT_CANCEL_DELAY);
            mLogger.debug(APOLLO_SAFETY_ALARM_CANCEL_EMG + " extra: " + exp.toJson());
        } catch (Exception e) {
            mLogger.error("get " + APOLLO_SAFETY_ALARM_CANCEL_EMG + " toggle err: " + e.getMessage());
        }

        try {
            IToggle toggle = Apollo.getToggle(APOLLO_SAFETY_ALARM_HANGUP_OPERATION,
                    DEFAULT_ALLOW_SAFETY_ALARM_HANGUP_OPERATION);
            mAllowHangupOperation = toggle.allow();

            IExperiment exp = toggle.getExperiment();
            mCancelCallLimit = exp.getParam("cancel_dur", DEFAULT_CANCEL_CALL_TIME_LIMIT);
            mUpgradeCallLimit = exp.getParam("upgrade_dur", DEFAULT_UPGRADE_CALL_LIMIT);
            mBeforeCallHandleLimit = exp.getParam("before_limit_handle", DEFAULT_BEFORE_CALL_HANDLE_LIMIT);
            mBeforeCallCancelLimit = exp.getParam("before_limit_cancel", DEFAULT_BEFORE_CALL_CANCEL_LIMIT);
            mLogger.debug(APOLLO_SAFETY_ALARM_CANCEL_EMG + " extra: " + exp.toJson());
        } catch (Exception e) {
            mLogger.error("get " + APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " toggle err: "
                    + e.getMessage());
        }

    }

    /**
     * Setting the id while the status is CANCEL replays the pending cancel through onCancel, which
     * posts the delayed cancel that was skipped while the id was empty. Call after prepare, since
     * prepare clears the id.
     */
    public SafetyOneAlarmReporter setEmergencyId(String emergencyId) {
        synchronized (mStatusLock) {
            mEmergencyId = emergencyId;
            if (mCurrentStatus == Status.STATUS_CANCEL.value) {
                onCancel();
            }
        }
        return this;
    }

    /**
     * Not synchronized; the field is read each time a decision is delivered.
     */
    public SafetyOneAlarmReporter setCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    /**
     * 准备上报数据前开始注册Phone状态监听
     */
    synchronized public void prepare() {
        // A second prepare during a call would clear the records of the call in progress, so it is
        // ignored.
        synchronized (mStatusLock) {
            if (mCalling) { // 通话中不重新开始
                return;
            }
        }

        // Enables reporting and allows one more resume decision.
        mStarted.set(true);
        mHandled.set(false);

        mLogger.info("prepare");

        // Drops the previous session's records, id, status and pending cancel before the new
        // session time is taken.
        reset();

        // Does nothing if a listener from an earlier prepare is still registered.
        registerPhoneStateListener();
        synchronized (mStatusLock) {
            mStartTs = System.currentTimeMillis();
        }

        // Created once and reused, so removeCallbacks can find the earlier posting.
        if (mUnListenPhoneStateTask == null) {
            mUnListenPhoneStateTask = new Runnable() {
                @Override
                public void run() {
                    unregisterPhoneStateListener();
                }
            };
        }

        // Replaces any earlier posting and restarts the mUnregisterDelay countdown.
        delayForUnregisterPhoneStateListener();
    }


    /**
     * Status 0 makes onCallOffHook ignore calls until PRECALL is reported again.
     */
    private void reset() {
        mCallRecords.clear();
        mEmergencyId = null;
        synchronized (mStatusLock) {
            mCurrentStatus = 0;
            mPendingCancelData = null;
        }
    }

    /**
     * Example: with the default 600 s, the listener is removed 600000 ms after the last prepare or
     * idle unless an offhook stops the countdown.
     */
    private void delayForUnregisterPhoneStateListener() {
        mLogger.info("delayForUnregisterPhoneStateListener");
        mHandler.removeCallbacks(mUnListenPhoneStateTask);
        mHandler.postDelayed(mUnListenPhoneStateTask,
                TimeUnit.SECONDS.toMillis(mUnregisterDelay));
    }

    private void cancelDelayForUnregisterPhoneStateListener() {
        mHandler.removeCallbacks(mUnListenPhoneStateTask);
    }


    TelephonyManager mTelephonyManager;
    int mLastPhoneStatus;

    /**
     * Without READ_PHONE_STATE no listener is registered and no CallRecord is added, so resume
     * takes the not-called path.
     */
    private synchronized void registerPhoneStateListener() {
        int checkInt = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE);
        if (checkInt != PackageManager.PERMISSION_GRANTED) {
            mLogger.error("checkSelfPermission:READ_PHONE_STATE not granted ");
            return;
        }
        if (mTelephonyManager == null) {
            try {
                mTelephonyManager = (TelephonyManager)
                        mContext.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
                //忽略这个异常
            }

        }
        if (mTelephonyManager == null) {
            mLogger.error("Get telephony manager return null ");
            return;
        }
        if (mPhoneStateListener == null) {
            // Created only when none is registered; unregisterPhoneStateListener sets it back to
            // null so a later prepare can register again.
            mPhoneStateListener = new PhoneStateListener() {

                // The first delivered state is never treated as a hangup, so an IDLE that arrives
                // before any other callback does not end a call.
                boolean firstCallback = true;

                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    mLogger.warn("onCallStateChanged from TelephonyManager state " + state);
                    try {
                        switch (state) {
                            case TelephonyManager.CALL_STATE_OFFHOOK:
                                // The reported state is checked again against getCallState, so a
                                // callback whose state no longer holds is dropped.
                                if (mTelephonyManager.getCallState()
                                        == TelephonyManager.CALL_STATE_OFFHOOK) {
                                    onCallOffHook();
                                }
                                break;
                            case TelephonyManager.CALL_STATE_IDLE:
                                if (!firstCallback && mTelephonyManager.getCallState()
                                        == TelephonyManager.CALL_STATE_IDLE) {
                                    onCallIdle();
                                }
                                break;
                        }
                        // Updated after handling, so onCallOffHook sees the previous state in
                        // mLastPhoneStatus; an exception in the switch skips both updates.
                        firstCallback = false;
                        mLastPhoneStatus = state;
                    } catch (Exception ex) {
                        mLogger.warn("TelephonyManager get call state "
                                + " failed err: " + ex.getMessage());
                    }
                }
            };
            try {
                // A failure to listen is logged and not rethrown.
                mTelephonyManager.listen(mPhoneStateListener,
                        PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Throwable e) {
                mLogger.error("TelephonyManager listen call state error: " + e.getMessage());
            }
        }
    }

    /**
     * Package-visible so the delayed task can call it; repeated calls return early once the
     * listener has been cleared.
     */
    synchronized final void unregisterPhoneStateListener() {
        mLogger.info("Unregister phone state listener");
        if (mPhoneStateListener == null || mTelephonyManager == null) {
            return;
        }
        try {
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            mPhoneStateListener = null;
        } catch (Throwable e) {
            //忽略注销监听异常
        }
    }

    /**
     * 释放数据，注销监听
     */
    synchronized public void release() {
        mLogger.info("release");
        // Stops the pending unregister task before removing the listener directly.
        cancelDelayForUnregisterPhoneStateListener();
        unregisterPhoneStateListener();
        // A cancel still waiting on the handler is withdrawn and, if it has not run yet, delivered
        // at once on this thread; isDone keeps it from being delivered a second time.
        removeCancelTask();
        if (mCancelTask != null && !mCancelTask.isDone()) {
            mCancelTask.run();
        }
        // Status 0 leaves the reporter idle until the next prepare; call records stay until
        // prepare resets them.
        mCurrentStatus = 0;
        mLeaveTs = 0;
    }

    synchronized public void leave() {
        if (!mStarted.get()) {
            return;
        }
        mLogger.info("leave");
        // Elapsed-realtime start of the absence, compared in resume.
        mLeaveTs = SystemClock.elapsedRealtime();
    }

    synchronized public void resume() {
        if (!mStarted.get()) {
            return;
        }

        // The decision is made once per prepare, and a return during a call is ignored until that
        // call ends.
        if (mHandled.get()) {
            return;
        }

        if (mCalling) {
            return;
        }

        // Example: with the default 60 s, a return 45000 ms after leave gives quickBack true.
        boolean quickBack = SystemClock.elapsedRealtime() - mLeaveTs
                <= TimeUnit.SECONDS.toMillis(mQuickBackTimeLimit);
        boolean phoneCalled = mCallRecords.size() > 0;
        mLogger.info("resume phoneCalled=" + phoneCalled + ", quickBack="
                + quickBack + ", CallDurRecords=" + mCallRecords);
        // Set before any path runs, so even a path that returns early counts as this session's
        // single decision.
        mHandled.set(true);


        // No CallRecord means no counted call; setting the status to CANCEL lets a later
        // setEmergencyId replay this cancel.
        if (!phoneCalled) {
            reportStatus(Status.STATUS_CANCEL);
            mLogger.warn("On cancel, reason: not call");
            onCancelNotCall();

        } else {
            // The limits are seconds from the toggle, converted to milliseconds to match callDur
            // and before.
            long cancelCallLimit = TimeUnit.SECONDS.toMillis(mCancelCallLimit);
            long upgradeCallLimit = TimeUnit.SECONDS.toMillis(mUpgradeCallLimit);
            long beforeCallHandleLimit = TimeUnit.SECONDS.toMillis(mBeforeCallHandleLimit);
            long beforeCallCancelLimit = TimeUnit.SECONDS.toMillis(mBeforeCallCancelLimit);
            boolean allShort = true;
            int maxCallDur = 0;
            int maxBefore = 0;
            boolean anyLow = false;
            boolean anyUpgrade = false;
            for (int i = 0; i < mCallRecords.size(); i++) {
                CallRecord record = mCallRecords.get(i);
                long callDur = record.callDur;
                // Milliseconds from prepare to offhook; every record in a session shares the same
                // preTime.
                long before = record.callTime - record.preTime;
                maxCallDur = (int) Math.max(callDur, maxCallDur);
                maxBefore = (int) Math.max(before, maxBefore);
                boolean invalidCall = false;
                // A zero-length call makes allShort false for the whole session.
                if (callDur == 0) {
                    mLogger.warn("Invalid call with duration 0 ");
                    invalidCall = true;
                }

                // Example: with cancel_dur 10 the limit is 10000 ms; calls of 4000 and 9000 ms
                // keep allShort true and cancel with maxCallDur 9000, while an added 12000 ms call
                // makes it false.
                allShort = allShort && !invalidCall && (callDur <= cancelCallLimit);


                // Example: upgrade_dur 30 and before_limit_handle 120 give 30000 and 120000 ms, so
                // a 45000 ms call placed 20000 ms after prepare sets anyUpgrade.
                if (callDur > upgradeCallLimit && before < beforeCallHandleLimit) {
                    anyUpgrade = true;
                }
                // Example: before_limit_cancel 300 gives 300000 ms, so any call placed 300000 ms
                // or more after prepare sets anyLow.
                if (before >= beforeCallCancelLimit) {
                    anyLow = true;
                }

            }
            // The three outcomes are checked independently, so more than one can fire. When both
            // cancel paths apply, the low-priority path removes the short-call task before posting
            // its own, so only the low-priority reason reaches Callback.onCancel, while both
            // hangup events are still reported.
            if (allShort) {
                mLogger.warn("Back on cancel, reason: short call, limit " + cancelCallLimit);
                onCancelForShortCall(maxCallDur);
            }
            if (anyLow) {
                mLogger.warn("Back on cancel, reason: low priority, limit "
                        + beforeCallHandleLimit + ":" + upgradeCallLimit);
                onCancelForLowPriority(maxBefore);
            }
            if (anyUpgrade) {
                mLogger.warn("Back on improve");
                onUpgradePriority(maxCallDur);
            }
        }

    }


    /**
     * Runs on the phone-state callback. It clears mCalling and restarts the listener-removal
     * countdown even when the call is not recorded.
     */
    final void onCallIdle() {
        mLogger.info("onCallStateChanged state:idle, current status: " + mCurrentStatus);
        if (!mStarted.get()) {
            return;
        }
        delayForUnregisterPhoneStateListener();
        synchronized (mStatusLock) {
            mCalling = false;
            // Only a call that is still in the CALL..ONLINE range, other than CANCEL, is recorded.
            // This prevents double counting when IDLE repeats after HANGUP.
            if (mCurrentStatus < Status.STATUS_CALL.value
                    || mCurrentStatus == Status.STATUS_CANCEL.value
                    || mCurrentStatus >= Status.STATUS_HANGUP.value) {
                return;
            }

            // Example: an offhook at 1000000 and an idle at 1065000 give durMs 65000, reported as
            // calldur and stored with preTime mStartTs.
            long curTs = System.currentTimeMillis();
            long durMs = curTs - mCallTs;
            Map<String, Object> attr = new HashMap<>(6);
            attr.put(EVENT_ATTR_CALLDUR, durMs);

            // Reporting HANGUP first moves the status to 5, which is what blocks a second record
            // for the same call.
            reportStatus(Status.STATUS_HANGUP, attr);
            CallRecord callRecord = new CallRecord();
            callRecord.preTime = mStartTs;
            callRecord.callTime = mCallTs;
            callRecord.callDur = durMs;
            mCallRecords.add(callRecord);
            if (mListenOneTime) {
                unregisterPhoneStateListener();
            }
        }
    }


    /**
     * Starts a counted call and stamps mCallTs. An offhook that follows RINGING is an answered
     * incoming call and is ignored. Any delayed cancel and the listener removal are withdrawn
     * first, so dialing within mCancelDelay stops the cancel.
     */
    final void onCallOffHook() {
        mLogger.info("onCallStateChanged state:offhook, current status: " + mCurrentStatus);
        if (!mStarted.get()) {
            return;
        }
        if (mLastPhoneStatus == TelephonyManager.CALL_STATE_RINGING) {
            mLogger.info("onCallStateChanged state:offhook, mLastPhoneStatus is CALL_STATE_RINGING ");
            return;
        }

        cancelDelayForUnregisterPhoneStateListener();
        removeCancelTask();
        mCancelTask = null;
        synchronized (mStatusLock) {
            mCalling = true;
            // Example: status 1 (PRECALL), or 5 (HANGUP) with mListenOneTime false, starts a call;
            // status 0, 2, 3, 4 or 6 leaves mCallTs unchanged, though mCalling is still set.
            if ((mCurrentStatus >= Status.STATUS_PRECALL.value && mCurrentStatus < Status.STATUS_CALL.value)
                    || (!mListenOneTime && mCurrentStatus == Status.STATUS_HANGUP.value)) {
                mCallTs = System.currentTimeMillis();
                reportStatus(Status.STATUS_CALL);
            }
        }
    }

    /**
     * Returns the action time in milliseconds, or 0 before the first prepare.
     */
    public long reportStatus(@NonNull final Status status) {
        return reportStatus(status, null);
    }

    public long reportStatus(@NonNull final Status status, final Map<String, Object> attr) {
        if (!mStarted.get()) {
            return 0;
        }
        synchronized (mStatusLock) {
            // The status changes at once; the event is built and sent on the AsyncTask thread
            // pool, so events from separate calls can be delivered out of order.
            mCurrentStatus = status.value;
        }
        if (status == Status.STATUS_PRECALL && mCallback instanceof PreExcuteConfigCallback) {
            ((PreExcuteConfigCallback) mCallback).excutePreCall();
        }
        final long actime = System.currentTimeMillis();

        // Captured now so a later prepare does not change the session id of an event still queued.
        final long sessionid = mStartTs;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // attr is copied on the worker thread, so callers should not change it after
                    // passing it in; action, sessionid and actime overwrite keys of the same name.
                    Map<String, Object> map = (attr != null && !attr.isEmpty())
                            ? new HashMap<String, Object>(attr) : new HashMap<String, Object>(6);
                    map.put(EVENT_ATTR_ACTION, status.name);
                    map.put(EVENT_ATTR_SESSIONID, sessionid);
                    map.put(EVENT_ATTR_ACTIME, actime);
                    mLogger.info("reportStatus status:" + status.name + ", attr:" + map);
                    OmegaSDK.trackEvent(EVENT_SOS_110, map);
                } catch (Throwable e) {
                    mLogger.error(" OmegaSDK.trackEvent error: " + e.getMessage());
                }
            }
        });
        return actime;
    }

    /**
     * kvs must hold key-value pairs, so its length must be even. The id, session and time are read
     * on the calling thread.
     */
    private long reportHangupEvent(@NonNull final String action, final String... kvs) {
        final long actime = System.currentTimeMillis();
        final long sessionid = mStartTs;
        final String emgId = mEmergencyId;
        final Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kvs.length; i += 2) {
            map.put(kvs[i], kvs[i + 1]);
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    map.put("emgId", emgId);
                    map.put("action", action);
                    map.put(EVENT_ATTR_SESSIONID, sessionid);
                    map.put(EVENT_ATTR_ACTIME, actime);
                    mLogger.info("report event safety_sos_110_hangup action:" + action
                            + ", attr:" + map);
                    OmegaSDK.trackEvent("safety_sos_110_hangup", map);
                } catch (Throwable e) {
                    mLogger.error(" OmegaSDK.trackEvent error: " + e.getMessage());
                }
            }
        });
        return actime;
    }

    /**
     * Needs a non-empty emergency id and the hangup toggle; unlike the cancel paths it stores no
     * pending data, so an upgrade decided before the id is set is not replayed. The hangup event
     * is reported even without a callback.
     */
    private void onUpgradePriority(int callDur) {
        synchronized (mStatusLock) {
            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }
        if (!mAllowHangupOperation) {
            mLogger.info(APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " not allowed");
            return;
        }

        if (mCallback != null) {
            try {
                mCallback.onUpgradePriority(mEmergencyId, callDur);
            } catch (Exception e) {
                mLogger.error(" Callback onUpgradePriority error: " + e.getMessage());
            }
        }
        reportHangupEvent("long_call_upgrade", "call_dur", String.valueOf(callDur));
    }

    /**
     * Only unposts the task; callers clear or replace mCancelTask themselves.
     */
    private void removeCancelTask() {
        if (mCancelTask != null) {
            mHandler.removeCallbacks(mCancelTask);
        }
    }

    /**
     * Replays the stored decision; it is called from setEmergencyId, so the id is set now and each
     * path can post its task.
     */
    private void onCancel() {
        PendingCancelData pendingCancelData;
        synchronized (mStatusLock) {
            pendingCancelData = mPendingCancelData;
        }
        if (pendingCancelData == null) {
            return;
        }
        if (pendingCancelData.reason == CANCEL_REASON_NOT_CALL) {
            onCancelNotCall();
        }
        if (pendingCancelData.reason == CANCEL_REASON_CALL_SHORT) {
            onCancelForShortCall(pendingCancelData.callDur);
        }
        if (pendingCancelData.reason == CANCEL_REASON_LOW_PRIORITY) {
            onCancelForLowPriority(pendingCancelData.beforeDur);
        }
    }

    /**
     * The pending decision is stored before the id check so it survives an empty id. This path is
     * gated by the cancel toggle and reports no hangup event.
     */
    private void onCancelNotCall() {
        synchronized (mStatusLock) {
            mPendingCancelData = new PendingCancelData();
            mPendingCancelData.reason = CANCEL_REASON_NOT_CALL;

            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }

        if (!mAllowCancel) {
            mLogger.info(APOLLO_SAFETY_ALARM_CANCEL_EMG + " not allowed");
            return;
        }

        mLogger.info("Cancel delayed for " + mCancelDelay + "s");

        mCancelTask = new CancelTask(mEmergencyId, CANCEL_REASON_NOT_CALL);
        mHandler.postDelayed(mCancelTask, TimeUnit.SECONDS.toMillis(mCancelDelay));
    }

    /**
     * Like the no-call path, but gated by the hangup toggle; it also reports a short_call_cancel
     * hangup event with the duration in milliseconds.
     */
    private void onCancelForShortCall(int callDur) {
        synchronized (mStatusLock) {
            mPendingCancelData = new PendingCancelData();
            mPendingCancelData.reason = CANCEL_REASON_CALL_SHORT;
            mPendingCancelData.callDur = callDur;

            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }

        if (!mAllowHangupOperation) {
            mLogger.info(APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " not allowed");
            return;
        }

        mLogger.info("Cancel delayed for " + mCancelDelay + "s");

        mCancelTask = new CancelTask(mEmergencyId, CANCEL_REASON_CALL_SHORT);
        mHandler.postDelayed(mCancelTask, TimeUnit.SECONDS.toMillis(mCancelDelay));

        reportHangupEvent("short_call_cancel", "call_dur", String.valueOf(callDur));
    }

    /**
     * beforeDur is the longest gap in milliseconds from prepare to offhook; this path replaces any
     * cancel task already posted by the short-call path.
     */
    private void onCancelForLowPriority(int beforeDur) {
        synchronized (mStatusLock) {
            mPendingCancelData = new PendingCancelData();
            mPendingCancelData.reason = CANCEL_REASON_LOW_PRIORITY;
            mPendingCancelData.beforeDur = beforeDur;

            if (TextUtils.isEmpty(mEmergencyId)) {
                return;
            }
        }

        if (!mAllowHangupOperation) {
            mLogger.info(APOLLO_SAFETY_ALARM_HANGUP_OPERATION + " not allowed");
            return;
        }

        mLogger.info("Cancel delayed for " + mCancelDelay + "s");

        removeCancelTask();
        mCancelTask = new CancelTask(mEmergencyId, CANCEL_REASON_LOW_PRIORITY);
        mHandler.postDelayed(mCancelTask, TimeUnit.SECONDS.toMillis(mCancelDelay));

        reportHangupEvent("before_long_cancel", "before_dur", String.valueOf(beforeDur));
    }

    /**
     * Captures the id and reason at creation, so a later id change does not affect a posted
     * cancel. done is set after the callback, even if the callback throws an Exception, and
     * release reads it to avoid a second delivery.
     */
    private class CancelTask implements Runnable {
        String emergencyId;
        int cancelReason;
        boolean done;

        CancelTask(String id, int reason) {
            this.emergencyId = id;
            this.cancelReason = reason;
        }

        @Override
        public void run() {
            if (mCallback != null) {
                try {
                    mCallback.onCancel(emergencyId, cancelReason);
                } catch (Exception e) {
                    mLogger.error(" Callback onCancel error: " + e.getMessage());
                }
            }
            done = true;
        }

        public boolean isDone() {
            return done;
        }
    }

}

/*
 * Watches a ride and reports overspeed points and phone calls made while riding. init must run
 * first. start then registers for call events and posts two self-repeating main-looper messages:
 * one turns each analysis window from the validator into cached overspeed points, and the other
 * uploads that cache. onLocationUpdate feeds every fix to the validator and stores the latest
 * speed and position. The call callbacks stamp these into start, max-speed and end records, which
 * are uploaded together once the call ends, while stop removes pending messages, clears the cache
 * and unregisters.
 */
package com.didichuxing.tracklib.ride;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didichuxing.tracklib.BizManager;
import com.didichuxing.tracklib.ILocation;
import com.didichuxing.tracklib.checker.ApiServer;
import com.didichuxing.tracklib.component.phone.CallStateListener;
import com.didichuxing.tracklib.component.phone.PhoneCallMonitor;
import com.didichuxing.tracklib.model.Location;
import com.didichuxing.tracklib.ride.pojos.RideCallRecord;
import com.didichuxing.tracklib.ride.pojos.RideOverSpeedRecord;
import com.didichuxing.tracklib.util.AssertUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

/**
 * 安全中心
 * 提供的功能有：行程监控、上传电话记录、上传超速点
 *
 * 满足以下条件时，才判定为在行程中：一个分析周期内的有效定位点，
 * 平均速度>=配置的最小平均速度，并且所有点的速度<=配置的最大速度；
 *
 * 状态机：
 *  1. 规则1：定位数据有效性校验，保证定位数据的有效性
 *  2. 规则2：判断定位序列的速度是否合法，如果合法，认为开始行程，否则认为未开启行程
 *  3. SafeRideValidator.inRiding 维护状态机状态
 *
 */

public class SafeRideTracker implements CallStateListener {
    private static final String TAG = "SafeRide";


    /**
     * Used for the two timer intervals until init replaces them with configured values.
     */
    private static final long DEFAULT_CACHE_DURATION_IN_SECOND = 300;

    private static final long DEFAULT_INNER_ANALYSIS_DURATION_IN_SECOND = 10;


    private static final int MSG_UPLOAD_OVERSPEED_POINTS = 1;

    private static final int MSG_INNER_ANALYSIS = 2;

    /*
     *  Runtime vars
     */
    // 是否正在运行
    private boolean bRunning;

    private double mLat;

    private double mLng;

    private double mSpeed;

    private long lastCountdownTimestamp;

    private Context context;

    private long mUploadIntervalMillis;

    private long mInnerAnalysisMillis;

    private ApiServer mApiServer;

    /**
     * Overspeed points gathered by each analysis tick and drained by each upload tick; both ticks
     * run on the main looper.
     */
    private Queue<RideOverSpeedRecord> mLocationCache;

    private SafeRideValidator mValidator;

    // 通话开始（摘机）时记录的位置点
    private RideCallRecord mCallStartRecord;

    // 通话开始到通话结束之间记录到的速度最大的定位点
    private RideCallRecord mCallMaxSpeedRecord;

    // 通话结束（挂断）时记录的位置点
    private RideCallRecord mCallEndRecord;

    // 是否有新的通话
    private boolean bHasNewCall;

    // eager singleton
    private final static SafeRideTracker sInstance = new SafeRideTracker();

    private SafeRideTracker() {
        mUploadIntervalMillis
                = TimeUnit.SECONDS.toMillis(DEFAULT_CACHE_DURATION_IN_SECOND);

        mInnerAnalysisMillis
                = TimeUnit.SECONDS.toMillis(DEFAULT_INNER_ANALYSIS_DURATION_IN_SECOND);

        mApiServer = new ApiServer();

        mLocationCache = new ConcurrentLinkedQueue<>();

        mValidator = new SafeRideValidator();

        bRunning = false;

        // 记录类型：1 通话开始，3 最大速度，2 通话结束
        mCallStartRecord = new RideCallRecord(1);

        mCallMaxSpeedRecord = new RideCallRecord(3);

        mCallEndRecord = new RideCallRecord(2);
    }

    /**
     * Both periodic tasks run on the main thread and repost themselves after running, so each loop
     * continues until reset removes all messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_OVERSPEED_POINTS:
                    uploadOverSpeedPointsIfNeeded();

                    sendEmptyMessageDelayed(MSG_UPLOAD_OVERSPEED_POINTS,
                            mUploadIntervalMillis);
                    break;

                case MSG_INNER_ANALYSIS:
                    // 缓存 extracted 中的点到 mLocationCache 然后清空 extracted
                    praseLocations();

                    sendEmptyMessageDelayed(MSG_INNER_ANALYSIS, mInnerAnalysisMillis);
                    break;
            }

        }
    };


    /**
     * With no context the flag keeps its current value.
     */
    private void checkNewCall() {
        if (context != null) {
            bHasNewCall = PhoneCallMonitor.getInstance().hasNewCall(context);
        }
    }

    public static SafeRideTracker getInstance() {
        return sInstance;
    }

    /**
     * Pulls the current window from the validator, which also updates the riding state, and caches
     * its overspeed points. The window buffer is cleared at the end so every tick judges only
     * fixes received since the previous one.
     */
    private void praseLocations() {

        List<ILocation> extracted = mValidator.getRideLocations();

        List<RideOverSpeedRecord> result = new ArrayList<>(10);

        // The analysis duration in seconds doubles as the cap on points kept per window.
        int collectCounter = (int) SafeRideConfig.getInstance().getAnalysisDurationInSecond();

        // Sorts ascending by speed, then timestamp, in place on the list the validator returned.
        // Together with the cap below, this keeps the slowest qualifying points when more points
        // than the cap exceed the limit.
        Collections.sort(extracted, new Comparator<ILocation>() {

            @Override
            public int compare(ILocation o1, ILocation o2) {

                if (o1.getSpeed() > o2.getSpeed()) {
                    return 1;
                } else if (o1.getSpeed() < o2.getSpeed()) {
                    return -1;
                } else if (o1.getTimeStamp() > o2.getTimeStamp()) {
                    return 1;
                } else if (o1.getTimeStamp() < o2.getTimeStamp()) {
                    return -1;
                }

                return 0;
            }
        });

        for (ILocation l : extracted) {
            // Only speeds strictly above the threshold count: with a threshold of 30, fixes at 25,
            // 30 and 35 yield one record, for 35.
            if (!(l.getSpeed() > SafeRideConfig.getInstance().getSpeedOver())) {
                continue;
            }

            RideOverSpeedRecord record = new RideOverSpeedRecord();

            record.lat = l.getLatitude();
            record.lng = l.getLongitude();
            record.speed = l.getSpeed();
            record.time = l.getTimeStamp();
            record.accuracy = l.getAccuracy();

            result.add(record);

            if (result.size() >= collectCounter) {
                break;
            }
        }

        mLocationCache.addAll(result);

        mValidator.reset();

    }


    /**
     * Call records and the running flag are left untouched here.
     */
    private void reset() {
        mLocationCache.clear();

        mValidator.reset();

        mHandler.removeCallbacksAndMessages(null);
    }

    private void updateMaxSpeedRecord() {
        // 根据最新的速度点更新通话期间最大速度情况
        double speed = this.mSpeed;

        // Ties move the record to the latest position.
        if (speed >= mCallMaxSpeedRecord.speed) {
            mCallMaxSpeedRecord.update(speed, mLat, mLng);
        }
    }

    private void uploadCallRecords() {

        // The call ends at the latest speed and position.
        mCallEndRecord.update(mSpeed, mLat, mLng);

        // Uploads only when the start record has a positive time and the max-speed record's time
        // lies between the start and end records' times.
        if (mCallStartRecord.time > 0 &&
                mCallMaxSpeedRecord.time >= mCallStartRecord.time &&
                mCallMaxSpeedRecord.time <= mCallEndRecord.time) {

            List<RideCallRecord> callRecords = new ArrayList<>(3);
            callRecords.add(mCallStartRecord);
            callRecords.add(mCallMaxSpeedRecord);
            callRecords.add(mCallEndRecord);

            if (BizManager.getInstance().getFirstBizInfo() != null) {
                mApiServer.uploadSafeRideCall(BizManager.getInstance().getFirstBizInfo()
                        .getDriverInfo().getId(), callRecords);
            }
        }

        // Records are cleared whether or not they were sent, so a check that fails or missing
        // business info drops them.
        mCallStartRecord.clear();
        mCallMaxSpeedRecord.clear();
        mCallEndRecord.clear();
    }

    private void uploadOverSpeedPointsIfNeeded() {


        // Without business info nothing is sent, and points keep accumulating until a later tick
        // or reset.
        if (BizManager.getInstance().getFirstBizInfo() != null) {

            List<RideOverSpeedRecord> cache = new ArrayList<>(mLocationCache);

            mApiServer.uploadSafeRidePoints(BizManager.getInstance().getFirstBizInfo()
                    .getDriverInfo().getId(), cache);

            mLocationCache.clear();
        }
    }


    /**
     * True only while started and when the most recent analysis window passed the validator's
     * checks.
     */
    public boolean inRiding() {
        return isRunning() && mValidator != null && mValidator.inRiding();
    }

    /**
     * Syncs config before reading the durations, so the intervals follow the synced values. This
     * must run before start, which asserts that the context is set.
     */
    public void init(Context context) {
        SafeRideConfig.getInstance().syncConfig();

        this.context = context;
        mApiServer.init(context);

        mInnerAnalysisMillis = TimeUnit.SECONDS.toMillis(SafeRideConfig.getInstance().getAnalysisDurationInSecond());
        mUploadIntervalMillis = TimeUnit.SECONDS.toMillis(SafeRideConfig.getInstance().getCacheDurationInSecond());
    }

    public boolean isRunning() {
        return bRunning;
    }


    /**
     * Calls picked up while not riding are ignored, so no records are kept for them.
     */
    @Override
    public void onCallHookOff(String number) {
        if (inRiding()) {
            bHasNewCall = true;
            mCallStartRecord.update(mSpeed, mLat, mLng);
        }
    }

    @Override
    public void onCallHungUp(boolean isRinging) {

        // Clearing the flag unconditionally keeps a later location update from uploading the same
        // call again.
        if (bHasNewCall) {

            uploadCallRecords();
        }
        bHasNewCall = false;
    }

    @Override
    public void onNewCallRinging(String number) {
    }

    public void onLocationUpdate(Location l) {

        // 行程 点过滤
        mValidator.valid(l);

        // 记录最新的速度和位置
        mSpeed = l.getSpeed();
        mLat = l.getLatitude();
        mLng = l.getLongitude();

        // While a call is tracked, the phone monitor is asked again on each fix. Once it reports
        // no new call, the call is treated as ended and uploaded here, and the cleared flag keeps
        // onCallHungUp from uploading it a second time.
        if (bHasNewCall) {
            checkNewCall();

            updateMaxSpeedRecord();

            if (!bHasNewCall) {
                uploadCallRecords();
            }
        }

    }

    public void start() {

        AssertUtil.assertTrue(context != null, "未初始化，检查SafeRideTracker.init是否调用");

        // Returns silently when the toggle is off or tracking is already running.
        if (!SafeRideConfig.getInstance().isSafeRideAllow()) {
            return;
        }

        if (isRunning()) {
            return;
        }

        bRunning = true;

        PhoneCallMonitor.getInstance().registerForCall(context, this);

        // The hasMessages checks keep a second loop of the same kind from being posted.
        if (!mHandler.hasMessages(MSG_INNER_ANALYSIS)) {
            mHandler.sendEmptyMessageDelayed(MSG_INNER_ANALYSIS, mInnerAnalysisMillis);
        }

        if (!mHandler.hasMessages(MSG_UPLOAD_OVERSPEED_POINTS)) {
            mHandler.sendEmptyMessageDelayed(MSG_UPLOAD_OVERSPEED_POINTS, mUploadIntervalMillis);
        }

    }

    /**
     * Proceeds when the toggle is on even if tracking is not running, so reset and unregister may
     * run on an idle tracker.
     */
    public void stop() {

        // When the toggle is off and tracking is not running, there is nothing to stop.
        if (!SafeRideConfig.getInstance().isSafeRideAllow() && !isRunning()) {
            return;
        }

        reset();

        PhoneCallMonitor.getInstance().unregisterCallStateListener(this);

        bRunning = false;
    }


}

/*
 * Holds the per-business-type state of the tracker: the driver details, the fatigue and
 * distraction switches, whether tracking and ride tracking are on, the scene, journey id and two
 * listeners. The constructor fills the DriverInfo from the tracker context and extra data.
 * BizManager keeps one instance per biz type and calls initDriverInfo on later updates. The other
 * members are plain getters and setters with no checks.
 */
package com.didichuxing.tracklib;

import com.didichuxing.tracklib.common.DriverInfo;

/**
 * 业务信息
 */
public class BizInfo {
    /**
     * Final, so initDriverInfo refills this same object and any reference handed out by
     * getDriverInfo sees the new values.
     */
    private final DriverInfo mDriverInfo = new DriverInfo();
    private final int mBizType;
    private boolean mIsFatigueEnabled = true;
    private boolean mIsDistractionEnabled = true;
    private boolean mIsTracking = false;
    private boolean mIsRideTracking = false;
    /**
     * Stays -1 until setScene is called.
     */
    private int mScene = -1;
    /**
     * Starts empty rather than null, so getJourneyId returns a non-null value unless null is
     * passed to setJourneyId.
     */
    private String mJourneyId = "";
    private transient ITrackerContext mTrackerContext;
    private OnPhoneDetectedListener mOnPhoneDetectedListener;
    private OnTrackerListener mOnTrackerListener;

    public BizInfo(int bizType, ITrackerContext trackerContext, ExtraData extraData) {
        this.mBizType = bizType;
        this.mTrackerContext = trackerContext;
        mDriverInfo.init(trackerContext, extraData);
    }

    public int getBizType() {
        return mBizType;
    }

    public DriverInfo getDriverInfo() {
        return mDriverInfo;
    }

    public String getJourneyId() {
        return mJourneyId;
    }

    public OnPhoneDetectedListener getOnPhoneDetectedListener() {
        return mOnPhoneDetectedListener;
    }

    public OnTrackerListener getOnTrackerListener() {
        return mOnTrackerListener;
    }

    public int getScene() {
        return mScene;
    }

    public ITrackerContext getTrackerContext() {
        return mTrackerContext;
    }

    /**
     * Only the driver info is refreshed; mTrackerContext keeps the context given to the
     * constructor, and the switches and flags are left as they were.
     */
    public void initDriverInfo(ITrackerContext trackerContext, ExtraData extraData) {
        this.mDriverInfo.init(trackerContext, extraData);
    }

    /**
     * 分心驾驶开关，默认打开
     */
    public boolean isDistractionEnabled() {
        return mIsDistractionEnabled;
    }

    /**
     * 疲劳驾驶开关，默认打开
     */
    public boolean isFatigueEnabled() {
        return mIsFatigueEnabled;
    }

    public boolean isRideTracking() {
        return mIsRideTracking;
    }

    public boolean isTracking() {
        return mIsTracking;
    }

    public void setDistractionEnabled(boolean distractionEnabled) {
        this.mIsDistractionEnabled = distractionEnabled;
    }

    public void setFatigueEnabled(boolean fatigueEnabled) {
        this.mIsFatigueEnabled = fatigueEnabled;
    }

    public void setJourneyId(String journeyId) {
        this.mJourneyId = journeyId;
    }

    public void setOnPhoneDetectedListener(OnPhoneDetectedListener onPhoneDetectedListener) {
        this.mOnPhoneDetectedListener = onPhoneDetectedListener;
    }

    public void setOnTrackerListener(OnTrackerListener mOnTrackerListener) {
        this.mOnTrackerListener = mOnTrackerListener;
    }

    public void setRideTracking(boolean mIsRideTracking) {
        this.mIsRideTracking = mIsRideTracking;
    }

    public void setScene(int scene) {
        this.mScene = scene;
    }

    public void setTracking(boolean tracking) {
        mIsTracking = tracking;
    }

    /**
     * Prints only biz type, tracking flag and scene, leaving out driver info, switches and
     * listeners.
     */
    @Override
    public String toString() {
        return "BizInfo{" +
                "mBizType=" + mBizType +
                ", mIsTracking=" + mIsTracking +
                ", mScene=" + mScene +
                '}';
    }
}

/*
 * Process-wide registry of BizInfo objects keyed by biz type, reached through the holder-class
 * singleton. addOrUpdateBizInfo creates an entry the first time a biz type is seen and afterwards
 * only refreshes that entry's driver info. The remaining methods read the map, either for one biz
 * type or by scanning every entry for tracking and switch flags. No method removes an entry.
 */
package com.didichuxing.tracklib;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务信息管理
 */
@SuppressWarnings("unused")
public class BizManager {
    /**
     * SparseArray keeps its keys in ascending order, so index 0 always holds the smallest biz
     * type.
     */
    private final SparseArray<BizInfo> mBizInfoMap = new SparseArray<>();

    public static BizManager getInstance() {
        return Holder.getInstance();
    }

    public void addOrUpdateBizInfo(ITrackerContext trackerContext, ExtraData extraData) {
        // A null context has no biz type to key on, so the call is ignored.
        if (trackerContext == null) {
            return;
        }
        final int bizType = trackerContext.getBizType();
        BizInfo bizInfo = mBizInfoMap.get(bizType);
        if (bizInfo == null) {
            bizInfo = new BizInfo(bizType, trackerContext, extraData);
            mBizInfoMap.put(bizType, bizInfo);
        } else {
            // An existing entry keeps its original context, switches and tracking state; only its
            // DriverInfo is re-initialized.
            bizInfo.initDriverInfo(trackerContext, extraData);
        }
    }

    @NonNull
    public List<BizInfo> getAllBizInfoList() {
        List<BizInfo> result = new ArrayList<>();
        for (int i = 0; i < mBizInfoMap.size(); i++) {
            BizInfo bizInfo = mBizInfoMap.valueAt(i);
            if (bizInfo != null) {
                result.add(bizInfo);
            }
        }
        return result;
    }

    public BizInfo getBizInfo(int bizType) {
        return mBizInfoMap.get(bizType);
    }

    /**
     * With biz types 3 and 1 registered, this returns the entry for 1, not the one added first;
     * null when the map is empty.
     */
    public BizInfo getFirstBizInfo() {
        if (mBizInfoMap.size() > 0) {
            return mBizInfoMap.valueAt(0);
        }
        return null;
    }

    public int getFirstBizType() {
        if (mBizInfoMap.size() > 0) {
            BizInfo bizInfo = mBizInfoMap.valueAt(0);
            if (bizInfo != null) {
                return bizInfo.getBizType();
            }
        }
        // -1 signals an empty map.
        return -1;
    }

    @NonNull
    public List<BizInfo> getTrackingBizInfoList() {
        List<BizInfo> result = new ArrayList<>();
        for (int i = 0; i < mBizInfoMap.size(); i++) {
            BizInfo bizInfo = mBizInfoMap.valueAt(i);
            if (bizInfo != null && bizInfo.isTracking()) {
                result.add(bizInfo);
            }
        }
        return result;
    }

    public boolean isTracking() {
        for (int i = 0; i < mBizInfoMap.size(); i++) {
            BizInfo bizInfo = mBizInfoMap.valueAt(i);
            if (bizInfo != null && bizInfo.isTracking()) {
                return true;
            }
        }
        return false;
    }

    public boolean isTracking(int bizType) {
        final BizInfo bizInfo = mBizInfoMap.get(bizType);
        return bizInfo != null && bizInfo.isTracking();
    }

    /**
     * True as soon as one entry is both tracking and has distraction enabled; a tracking entry
     * with distraction off does not count.
     */
    public boolean isTrackingAndDistractionEnabled() {
        for (int i = 0; i < mBizInfoMap.size(); i++) {
            BizInfo bizInfo = mBizInfoMap.valueAt(i);
            if (bizInfo != null && bizInfo.isTracking() && bizInfo.isDistractionEnabled()) {
                return true;
            }
        }
        return false;
    }

    private BizManager() {
    }

    public static final class Holder {
        public static final BizManager INSTANCE = new BizManager();

        public static BizManager getInstance() {
            return INSTANCE;
        }
    }
}

/*
 * Rates GPS signal quality from the providers of recent DIDI fixes and pushes the rating to
 * registered listeners. For each fix, record shifts a 4-bit slot into an int history, sets the
 * slot's low bit for GPS fixes, and starts a fresh history after a gap of more than 20 seconds.
 * getGPSLevel reads the slots back to compute the GPS share. setStableLocating can force
 * UNAVAILABLE, and both it and record notify listeners.
 */
package com.didi.alvilix.driver.base.module.map;

import android.os.SystemClock;

import com.didi.alvilix.driver.base.common.RegistDelegate;
import com.didi.alvilix.driver.base.utils.TimeUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class GpsInfoManager {
    /**
     * Every 4-bit group of RESET_FLAG has bit 3 set, and getGPSLevel stops counting at the first
     * such group.
     */
    private static final int RESET_FLAG = 0x88888888;
    private static final int MARK_FLAG = 0x99999999;
    private static GpsInfoManager sGpsInfoManager;
    private RegistDelegate<GpsInfoListener> mGpsInfoCbs = new RegistDelegate<>();
    private int mFlag = RESET_FLAG;
    private long mLastUpdateTimestamp;

    private boolean stableLocating = true;

    public static synchronized GpsInfoManager getInstance() {
        if (null == sGpsInfoManager) {
            sGpsInfoManager = new GpsInfoManager();
        }
        return sGpsInfoManager;
    }

    /**
     * 1. 只有超过 20 秒，才会使得算法重置。
     * 2. 不论是否使用 GPS 定位，都对算法进行移位操作。
     * 3. GPS 定位，将低位设置为 1.
     */
    public void record(final DIDILocation didiLocation) {
        if (TimeUtils.secondsElapsedSince(mLastUpdateTimestamp) > 20) {
            mFlag = RESET_FLAG;
        }
        mLastUpdateTimestamp = SystemClock.elapsedRealtime();
        // Drops the oldest slot and frees the lowest one for this fix, so at most the last 8 fixes
        // count.
        mFlag <<= 4;
        if (DDLocationManager.GPS_PROVIDER.equals(didiLocation.getProvider())) {
            mFlag |= 1;
        }
        notifyLevelUpdate();
    }

    /**
     * 根据 GPS 定位所占的比例计算信号等级
     */
    private GPSLevel caculateLevel(int gpsOk, int gpsCount) {
        int probabilityGpsOk = 0;
        if (gpsCount > 0) {
            // Integer percentage. With no counted slots, as right after a reset, it stays 0 and
            // the level is BAD.
            probabilityGpsOk = gpsOk * 100 / gpsCount;
        }
        // 75 % 及以上认为是 Excellent
        if (probabilityGpsOk >= 75) {
            return GPSLevel.EXCELLENT;
        }
        // 50 % 及以上认为是 Good
        if (probabilityGpsOk >= 50) {
            return GPSLevel.GOOD;
        }
        // 25 % 及以上认为是 Normal
        if (probabilityGpsOk >= 25) {
            return GPSLevel.NORMAL;
        }

        return GPSLevel.BAD;
    }

    public GPSLevel getGPSLevel() {
        if (!stableLocating) {
            return GPSLevel.UNAVAILABLE;
        }
        // Walks slots from the newest and stops at one with bit 3 set, which only the reset
        // pattern leaves. Example: after a reset, fixes GPS, non-GPS, GPS give 0x88888101; three
        // slots count with two GPS, 200 / 3 = 66, so the level is GOOD.
        int data = mFlag & 0x99999999;
        int gpsCount = 0;
        int mask = 0x00000001;
        int gpsOk = 0;
        for (int i = 0; i < 8; i++) {
            if ((data & 0x00000008) != 0) {
                break;
            }
            ++gpsCount;
            if ((data & mask) == 1) {
                ++gpsOk;
            }
            data >>= 4;
        }
        return caculateLevel(gpsOk, gpsCount);
    }

    private void notifyLevelUpdate() {
        GPSLevel level = GPSLevel.UNAVAILABLE;
        if (stableLocating) {
            level = getGPSLevel();
        }
        for (GpsInfoListener listener : mGpsInfoCbs.getItems()) {
            listener.onGpsLevelUpdated(level);
        }
    }

    public void addGpsInfoListener(GpsInfoListener listener) {
        mGpsInfoCbs.register(listener);
    }

    public void removeGpsInfoListener(GpsInfoListener listener) {
        mGpsInfoCbs.unregister(listener);
    }

    public void setStableLocating(boolean stableLocating) {
        this.stableLocating = stableLocating;
        notifyLevelUpdate();
    }

    public interface GpsInfoListener {
        void onGpsLevelUpdated(GPSLevel level);
    }

    public enum GPSLevel {
        UNAVAILABLE,
        EXCELLENT, // 优秀
        GOOD, // 良好
        NORMAL, // 一般
        BAD // 较差
    }
}

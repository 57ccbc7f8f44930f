/*
 * Rates recent location quality by keeping a rolling history of fixes in one int, four bits per
 * fix, and pushes the resulting level to registered listeners. Each onLocationChanged call shifts
 * in a new fix and notifies. getGpsLevel counts how many of up to the last eight fixes came from
 * the GPS provider and maps that share to a level. setEnabled forces UNAVAILABLE and also
 * notifies, and getInstance hands out one shared instance.
 */
package com.mivalio.alvilix.driver.bridge.manager.map;

import android.content.Context;
import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.util.TimeUtils;
import com.garbetia.android.util.ListenerList;

/**
 * GPS信号监听
 */
public class GpsInfoManager implements KeepAliveListener {
    private static final int INITIAL_HISTORY = 0x88888888;
    private static final int DIVISOR_MAGIC = 0x99999999;

    private static GpsInfoManager instance;
    private boolean enabled = true;
    private long lastFixTime;//位置更新时间
    /**
     * Starts as INITIAL_HISTORY, whose nibbles carry bit 3; getGpsLevel treats such a nibble as
     * the end of real fixes.
     */
    private int fixHistory = INITIAL_HISTORY;
    private ListenerList<GpsLevelListener> listeners = new ListenerList<>();

    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls share one
     * object.
     */
    public synchronized static GpsInfoManager getInstance() {
        if (instance == null) {
            instance = new GpsInfoManager();
        }
        return instance;
    }

    @Override
    public void onCreate(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    public void addListener(GpsLevelListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GpsLevelListener listener) {
        listeners.remove(listener);
    }

    public void onLocationChanged(AMapLocation aMapLocation) {
        // When TimeUtils reports more than 20 seconds since the previous fix, the old history is
        // dropped, so stale fixes do not count toward the level.
        if (TimeUtils.secondsSince(lastFixTime) > 20) {
            fixHistory = INITIAL_HISTORY;
        }
        lastFixTime = SystemClock.elapsedRealtime();

        // Only the provider name "gps" counts as a GPS fix; any other provider records 0.
        int fixType = "gps".equals(aMapLocation.getProvider()) ? 1 : 0;

        // 每个定位结果占4位，最低位表示是否为GPS定位
        fixHistory = (fixHistory << 4) | fixType;
        notifyListeners();
    }

    public GPSLevel getGpsLevel() {
        if (!enabled) {
            return GPSLevel.UNAVAILABLE;
        }
        // Example: from the starting history, fixes gps, network, gps leave low nibbles 1, 0, 1
        // and then 8. The loop ends with index 3 and numNormal 2, so 66 percent gives GOOD.
        int normalBits = fixHistory & DIVISOR_MAGIC;
        int numNormal = 0;
        int index = 0;
        // 遇到初始标记位(0x8)时停止统计
        while (index < 0x8) {
            if ((normalBits & 0x8) != 0) {
                break;
            }
            index++;
            if ((normalBits & 0x1) == 1) {
                numNormal++;
            }
            normalBits >>= 4;
        }
        return levelFromRatio(numNormal, index);
    }

    private GPSLevel levelFromRatio(int numNormal, int total) {
        // Integer percent, truncated: 2 of 3 gives 66 (GOOD) and 1 of 4 gives 25 (NORMAL); before
        // any fix the total is 0 and the result is BAD.
        int normalRatio = total > 0 ? ((numNormal * 100) / total) : 0;
        if (normalRatio >= 75) {
            return GPSLevel.EXCELLENT;
        } else if (normalRatio >= 50) {
            return GPSLevel.GOOD;
        } else if (normalRatio >= 25) {
            return GPSLevel.NORMAL;
        } else {
            return GPSLevel.BAD;
        }
    }

    /**
     * Disabling forces UNAVAILABLE without clearing the fix history, so re-enabling rates the
     * fixes still stored.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyListeners();
    }

    private void notifyListeners() {
        // Listeners receive the current level on every call, even when it has not changed.
        GPSLevel level = enabled ? getGpsLevel() : GPSLevel.UNAVAILABLE;
        for (GpsLevelListener listener : listeners.getAll()) {
            listener.onLevelChanged(level);
        }
    }

    public enum GPSLevel {
        UNAVAILABLE, EXCELLENT, GOOD, NORMAL, BAD// 不可用; 优;良; 一般; 坏
    }

    public interface GpsLevelListener {
        void onLevelChanged(GPSLevel level);
    }
}

/*
 * Judges whether a Location is mocked, using three checks in order. The first is the platform
 * mock-provider flag. The second is an exact coordinate match with the last location judged mock.
 * The third applies to fused fixes coarser than 200 m: a mock flag in the extras, or no extras at
 * all. The first check that hits wins. On request, checkMock records its verdict in a static field
 * shared by every caller, storing the location if it was mock and clearing it if not; the second
 * check compares against that field.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;

/**
 * 模拟位置检测类
 */
public class MockLocationChecker {

    // Extras中标记模拟位置的字段
    public final static String EXTRA_MOCK_LOCATION = "mockLocation";

    /**
     * Fused定位提供者名称
     */
    public static final String PROVIDER_FUSED = "fused";

    /**
     * 精度阈值（米）
     */
    public static final float ACCURACY_THRESHOLD = 200;

    /**
     * 上次检测的mock位置信息
     */
    public static Location lastMockLocation = null;

    /**
     * 检测位置信息是否模拟
     *
     * @param context  上下文
     * @param location 可能模拟的位置对象
     * @return 返回位置是否为模拟
     */
    public static boolean isMockLocation(Context context, Location location) {
        // Never updates the remembered location, so it can neither start nor clear a match for the
        // same-coordinates check.
        return checkMock(context, location, false);
    }

    /**
     * 检测位置信息是否模拟
     *
     * @param context       上下文
     * @param location      可能模拟的位置对象
     * @param updateLastLoc 是否要更新最后模拟位置
     * @return 返回位置是否为模拟
     */
    public static boolean checkMock(Context context, Location location, boolean updateLastLoc) {
        boolean isMock = false;

        if (!isMock && isFromMockProvider(location)) {
            isMock = true;
        }

        // check is same as last mock location
        if (!isMock && isSameAsLastMock(location)) {
            isMock = true;
        }

        // Fused定位且精度超过阈值时，检查Extras中的模拟标记
        if (!isMock && hasMockExtras(location)) {
            isMock = true;
        }

        // A null location leaves the remembered value unchanged. Example: a mock fix at (30.1,
        // 120.2) is stored; a later fix with exactly those coordinates is flagged even without the
        // provider flag; a real fix clears the stored value.
        if (updateLastLoc && location != null) {
            setLastMockLocation(isMock ? location : null);
        }

        return isMock;
    }

    /** Whether the device's "allow mock locations" developer setting is on. */
    public static boolean isMockLocationEnabled(Context context) {
        // A null context gives false; otherwise the secure setting is read with a default of 0,
        // and any nonzero value counts as on.
        return context != null && Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
    }

    public static boolean isFromMockProvider(Location location) {
        return location != null && location.isFromMockProvider();
    }

    public static boolean isSameAsLastMock(Location location) {
        // Compares bit patterns, so only exact equality matches: 0.0 and -0.0 differ, while NaN
        // matches NaN.
        return lastMockLocation != null && location != null
                && Double.doubleToLongBits(lastMockLocation.getLatitude()) == Double.doubleToLongBits(location.getLatitude())
                && Double.doubleToLongBits(lastMockLocation.getLongitude()) == Double.doubleToLongBits(location.getLongitude());
    }

    /**
     * 是否含有模拟参数
     *
     * @param location 可能模拟的位置对象
     * @return 返回是否位置为模拟
     */
    public static boolean hasMockExtras(Location location) {
        // Accuracy must be strictly above 200 m, so a fused fix at exactly 200 m skips this check.
        if (location != null && PROVIDER_FUSED.equals(location.getProvider()) && location.getAccuracy() > ACCURACY_THRESHOLD) {
            // 未提供Extras时也视为伪定位
            Bundle extras = location.getExtras();
            return extras == null || extras.getBoolean(EXTRA_MOCK_LOCATION, false);
        }

        return false;
    }

    public static boolean isMockSettingEnabled(Context context) {
        // Returns false whatever the context.
        return false;
    }

    /**
     * 设置最后一个模拟位置
     *
     * @param lastMockLoc 最后一个模拟位置
     */
    public static void setLastMockLocation(Location lastMockLoc) {
        lastMockLocation = lastMockLoc;
    }
}

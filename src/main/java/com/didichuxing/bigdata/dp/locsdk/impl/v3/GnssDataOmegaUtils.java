/*
 * Holds shared static limits and counters for sensor interruption events; nothing here enforces
 * the limit, so callers read and update these fields themselves.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

public class GnssDataOmegaUtils {
    public static final String sensorInterruptionEvent = "pub_sensor_interruption_bt";  //传感器打断事件
    public static long lastInterruptionTime; // 上一次中断时间
    public static int interruptionLimit = 900; // 次数限制
    public static final long interruptionWindowMillis = 900_000L; // 15 mins in millis

    public static int interruptionCount; // 已埋点次数

    public static void resetInterruptionCount() {
        interruptionCount = 0;
    }
}

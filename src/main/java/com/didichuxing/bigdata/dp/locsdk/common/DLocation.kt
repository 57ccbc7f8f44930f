/*
 * Holds one position fix with its accuracy, time and motion values, built field by field or copied
 * from an Android Location, plus a map of extra records keyed by class name. putDLocationExtra
 * stores extras under their runtime class name, and both getDLocationExtra forms read them back by
 * that name. toGCJ02 converts the fix in place from WGS84 to GCJ02. It also rewrites coordinates
 * in the VDR, origin GPS and GNSS calculation extras, so those must be attached before the call to
 * be converted. Once coordinateType is GCJ02, later calls return at once.
 */
package com.didichuxing.bigdata.dp.locsdk.common

import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.SystemClock

import androidx.annotation.Keep

import com.didichuxing.coordinate.transformation.GCJ02Transform

@Keep
data class DLocation(
        // 经度，WGS84 或 GCJ02
        var longitude: Double,
        // 纬度，WGS84 或 GCJ02
        var latitude: Double,
        // 精度，目前为水平方向精度
        var accuracy: Float = 0f,
        // 系统授时时间戳
        var time: Long = 0,
        // 高度：单位：米
        var altitude: Double = 0.0,
        // 方向，单位：度
        var bearing: Float = 0f,
        // 速度，单位：米/秒
        var speed: Float = 0f,
        // 系统开机后经过的时间，单位：毫秒
        var elapsedRealtimeMs: Long = SystemClock.elapsedRealtime(),
        // 垂直精度, 单位：米
        var verticalAccuracy: Float = 0f,
        // 是否是模拟定位
        var isMockGps: Boolean = false,
        // Location Provider
        var provider: String = "",
        // 数据源
        var source: String = "",
        // 坐标系
        var coordinateType: Int = 0
) {

    companion object {

        /**
         * Any coordinateType other than COORDINATE_TYPE_GCJ02 is treated by toGCJ02 as needing
         * conversion.
         */
        const val COORDINATE_TYPE_WGS84 = 0

        const val COORDINATE_TYPE_GCJ02 = 1

        const val BUNDLE_KEY_FLP_STRATEGY = "bundle_key_flp_strategy"

        const val BUNDLE_KEY_FLP_SIMPLIFIED_STRATEGY = "bundle_key_flp_simplified_strategy"

        const val FUSION_STATUS_GNSS_DIDI = 5

        const val FUSION_STATUS_FUSION_DIDI = 6
    }

    var driftLocTag: Int = 0

    var isDriftLoc: Boolean = false

    /**
     * Stays 1 when the Location constructor runs below Android O.
     */
    var bearingAccuracyDegrees: Float = 1.0f

    var speedAccuracyMetersPerSecond: Float = 1.0f

    var verticalAccuracyMeters: Float = 1.0f

    /**
     * These body properties are not constructor parameters, so the data class equals, hashCode and
     * copy ignore them, extras included; the map is created on first access.
     */
    val dLocationExtraMap: MutableMap<String, DLocationExtra> by lazy {
        mutableMapOf<String, DLocationExtra>()
    }

    var extraInfo: Bundle? = Bundle()

    var localTime: Long = System.currentTimeMillis()

    /**
     * isMockGps is always false here, and the Location's provider fills both provider and source,
     * or empty when it is null.
     */
    constructor(location: Location) : this(
            longitude = location.longitude,
            latitude = location.latitude,
            accuracy = location.accuracy,
            time = location.time,
            altitude = location.altitude,
            bearing = location.bearing,
            speed = location.speed,
            verticalAccuracy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && location.hasVerticalAccuracy()) {
                // Only when API 26+ and the fix reports vertical accuracy; otherwise 0.
                location.verticalAccuracyMeters
            } else 0f,
            isMockGps = false,
            provider = location.provider ?: "",
            source = location.provider ?: ""
    ) {
        // Cloning keeps this object from sharing the Location's Bundle instance.
        extraInfo = location.extras?.let { it.clone() as Bundle } ?: Bundle()
        // Nanoseconds become milliseconds, e.g. 5_000_000_000 ns gives 5000 ms.
        elapsedRealtimeMs = location.getSystemLocationElapsedRealtime()
        localTime = System.currentTimeMillis()
        // On API 26+ read without a hasVerticalAccuracy check; below that, 1.
        verticalAccuracyMeters = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.verticalAccuracyMeters else 1f
        bearingAccuracyDegrees = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.bearingAccuracyDegrees else 1f
        speedAccuracyMetersPerSecond = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) location.speedAccuracyMetersPerSecond else 1f
    }

    /**
     * A null receiver falls back to the current boot clock.
     */
    private fun Location?.getSystemLocationElapsedRealtime(): Long {
        return this?.run { elapsedRealtimeNanos / 1000000 } ?: SystemClock.elapsedRealtime()
    }

    /**
     * Looks up by T's class name; a missing entry or one of another type gives null.
     */
    inline fun <reified T : DLocationExtra> getDLocationExtra(): T? {
        return dLocationExtraMap[T::class.java.name] as? T
    }

    /**
     * A null extra is ignored; a second extra of the same class replaces the first.
     */
    fun putDLocationExtra(dLocationExtra: DLocationExtra?) {
        dLocationExtra ?: return
        dLocationExtraMap[dLocationExtra.javaClass.name] = dLocationExtra
    }

    fun toGCJ02(): DLocation {
        if (coordinateType == COORDINATE_TYPE_GCJ02) {
            return this
        }
        // Index 0 of the result is longitude and index 1 latitude; no altitude is read back.
        GCJ02Transform.wgToGcj(longitude, latitude, altitude).let {
            longitude = it[0]
            latitude = it[1]
        }
        coordinateType = COORDINATE_TYPE_GCJ02
        // The VDR extra takes the already converted fix position rather than being converted from
        // its own values.
        val dLocationExtraVDRInfo = getDLocationExtra(DLocationExtraVDRInfo::class.java)
        if (dLocationExtraVDRInfo != null) {
            dLocationExtraVDRInfo.longitude = longitude
            dLocationExtraVDRInfo.latitude = latitude
        }
        val dLocationExtraLatestOriginGpsInfo = getDLocationExtra(DLocationExtraOriginGPSInfo::class.java)
        if (dLocationExtraLatestOriginGpsInfo != null) {
            GCJ02Transform.wgToGcj(dLocationExtraLatestOriginGpsInfo.gnssLon, dLocationExtraLatestOriginGpsInfo.gnssLat, 0.0).let {
                dLocationExtraLatestOriginGpsInfo.gnssLon = it[0]
                dLocationExtraLatestOriginGpsInfo.gnssLat = it[1]
            }
        }
        val dLocationExtraGnssCalGpsInfo = getDLocationExtra(DLocationExtraGNSSCalInfo::class.java)
        // The GNSS solution is converted only when gnssSolStatus is above 0.
        if (dLocationExtraGnssCalGpsInfo != null && dLocationExtraGnssCalGpsInfo.gnssSolStatus > 0) {
            GCJ02Transform.wgToGcj(dLocationExtraGnssCalGpsInfo.gnssSolLon, dLocationExtraGnssCalGpsInfo.gnssSolLat, 0.0).let {
                dLocationExtraGnssCalGpsInfo.gnssSolLon = it[0]
                dLocationExtraGnssCalGpsInfo.gnssSolLat = it[1]
            }
        }
        return this
    }

    /**
     * The unchecked cast is followed by an isInstance check, so a mismatched entry gives null
     * rather than throwing.
     */
    fun <T : DLocationExtra> getDLocationExtra(clazz: Class<T>): T? {
        return (dLocationExtraMap[clazz.name] as? T)?.let {
            if (clazz.isInstance(it)) clazz.cast(it) else null
        }
    }

}

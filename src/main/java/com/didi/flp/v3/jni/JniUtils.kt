/*
 * Bridges Kotlin callers to the native library didi_loc_flp_v3, which is loaded once when the
 * object is first touched. Sensor samples, GNSS fixes, Wi-Fi locations, route, order and tunnel
 * state flow in through the external methods. Status and query results come back from getNavName,
 * isEnableTraceByLinks and isDriftGps. Apart from setNaviStop, every external method is
 * @Synchronized on this object. Calls from different threads therefore reach the native side one
 * at a time.
 */
package com.didi.flp.v3.jni

import android.location.Location
import androidx.annotation.Keep
import com.didi.flp.utils.OmegaUtils
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper

@Keep
object JniUtils {

    /**
     * Runs on first access to the object; without the library, later external calls fail with
     * UnsatisfiedLinkError.
     */
    init {
        try {
            System.loadLibrary("didi_loc_flp_v3")
            LogHelper.log("loadLibrary didi_loc_flp_v3 success")
        } catch (e: Throwable) {
            // Catching Throwable keeps a load failure, which is an Error, from turning into an
            // ExceptionInInitializerError and making the object unusable.
            LogHelper.log("loadLibrary didi_loc_flp_v3 fail")
            // Reports the load failure with code -99 through OmegaUtils before execution
            // continues.
            OmegaUtils.trackVdrErrorCode(-99)
        }
    }

    //===========JNI接口开始, 尽量减少JNI接口 based on Android
    @Keep
    @Synchronized
    external fun initWrapper(carType: Int, isDebug: Boolean, isMinSystem: Boolean, isUseGNSS: Boolean, fusionVersion: Int, is84: Boolean, isGlobal: Boolean)

    /**
     * Paired with stopVDR below; both share the object lock with the update calls, so neither runs
     * in the middle of one.
     */
    @Keep
    @Synchronized
    external fun startVDR()

    @Keep
    @Synchronized
    external fun stopVDR()

    /**
     * Takes the sample as an array; updateAccelerationV3 carries the same two timestamps but
     * passes the three components separately.
     */
    @Keep
    @Synchronized
    external fun updateAcceleration(acceleration: FloatArray, localTimeMillis: Long, bootTime: Long)

    @Keep
    @Synchronized
    external fun updateGyroscope(gyroscope: FloatArray, localTimeMillis: Long, bootTime: Long)

    /**
     * The flag is passed to native code alongside the Location, which reads any vertical accuracy
     * it needs from the object itself.
     */
    @Keep
    @Synchronized
    external fun updateGps(location: Location, enabledGetVerticalAccuracyMeters: Boolean)

    @Keep
    @Synchronized
    external fun updateWifiLocation(location: DidiWifiLocation)

    @Keep
    @Synchronized
    external fun updateWifiLocationForDrift(location: DidiWifiLocation)

    @Keep
    @Synchronized
    external fun updateOrientation(x: Float, y: Float, z: Float, localTimeMillis: Long)

    @Keep
    @Synchronized
    external fun setGNSSMeasurements(gnssMeasurementStr: String)

    @Keep
    @Synchronized
    external fun setDeviceModel(deviceModel: String)

    /**
     * allRouteIds may be null, while currentRouteId is always a plain Long.
     */
    @Keep
    @Synchronized
    external fun updateRouteIds(allRouteIds: LongArray?, currentRouteId: Long)

    @Keep
    @Synchronized
    external fun getNavName(timestampMs: Long, backCnt : Int = 1): String

    @Keep
    @Synchronized
    external fun setEphFilePath(fullPath: String) //设置eph文件路径到vdr

    @Keep
    @Synchronized
    external fun setLogger(isCloseLogger: Boolean) //文件日志

    @Keep
    @Synchronized
    external fun updateRTDData(timeStamp: Long,
                               data: String,
                               lngBase: Double,
                               latBase: Double,
                               altBase: Double)

    @Keep
    @Synchronized
    external fun lostESKF()

    @Keep
    @Synchronized
    external fun startDriftModel(parasPath: String, modePath: String)

    @Keep
    @Synchronized
    external fun stopDriftModel()

    @Keep
    external fun setNaviStop(flag: Int)

    @Keep
    @Synchronized
    external fun setOrderId(orderStartFlag: Int, orderId: String)

    @Keep
    @Synchronized
    external fun setOrderStage(orderStage: Int)

    @Keep
    @Synchronized
    external fun updateTunnelFlag(flag: Int)

    /**
     * Takes the same eleven values, in the same order, as isDriftGps below, but returns nothing.
     */
    @Keep
    @Synchronized
    external fun updateGpsV2(timeStamp: Long,
                             lon: Double,
                             lat: Double,
                             altitude: Double,
                             speed: Float,
                             bearing: Float,
                             accuracy: Float,
                             vacc: Float,
                             azimuthAcc: Float,
                             speedAcc: Float,
                             fixSatelliteNum : Int)

    @Keep
    @Synchronized
    external fun updateAccelerationV3(x: Float, y: Float, z: Float,
                                      localTimeMillis: Long, bootTime: Long)

    @Keep
    @Synchronized
    external fun updateGyroscopeV3(x: Float, y: Float, z: Float,
                                   localTimeMillis: Long, bootTime: Long)

    @Keep
    @Synchronized
    external fun isEnableTraceByLinks(links: String): Boolean

    /**
     * GPS漂移检测
     * @param timeStamp gps时间戳
     * @param lon       经度
     * @param lat       纬度
     * @param altitude  高度
     * @param speed     速度
     * @param bearing   角度
     * @param accuracy  accuracy
     * @param vacc      高度精度
     * @param azimuthAcc 角度精度
     * @param speedAcc  速度精度
     */
    @Keep
    @Synchronized
    external fun isDriftGps(timeStamp: Long,
                            lon: Double,
                            lat: Double,
                            altitude: Double,
                            speed: Float,
                            bearing: Float,
                            accuracy: Float,
                            vacc: Float,
                            azimuthAcc: Float,
                            speedAcc: Float,
                            fixSatelliteNum : Int): Int

    /**
     * data may be null, and len is passed on alongside it.
     */
    @Keep
    @Synchronized
    external fun updateRgBytes(data: ByteArray?, len: Int)
    //===========JNI接口结束
}

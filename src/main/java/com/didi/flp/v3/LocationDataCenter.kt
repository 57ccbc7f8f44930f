/*
 * Funnels GPS fixes, inertial sensor samples, GNSS measurements, Wi-Fi fixes, RTD corrections and
 * navigation/order state into the native fusion engine through JniUtils. Almost every call is
 * queued on vdrDispatcher rather than run on the caller's thread. Several inputs are also copied
 * to VDRSensorTraceManager for tracing. The lazily created listeners are single instances, so the
 * same object is handed to addListener and later to removeListener.
 */
package com.didi.flp.v3

import android.location.Location
import android.os.Build
import android.os.SystemClock
import com.didi.flp.FusionLocationProvider
import com.didi.flp.utils.ApolloProxy
import com.didi.flp.utils.CoordinateUtils
import com.didi.flp.utils.StringUtils
import com.didi.flp.v3.jni.JniUtils
import com.didi.vdr.GNSSMeasurementsListener
import com.didi.vdr.TraceSensorData.VDRTraceManager
import com.didi.vdr.VDRSensorTraceManager
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation
import com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.coordinate.transformation.GCJ02Transform
import com.didichuxing.security.safecollector.WsgSecInfo
import kotlin.math.absoluteValue

object LocationDataCenter {
    /**
     * Written by the GNSS measurement listener; see the sequence logic there.
     */
    var gnssMeasurementsActive = false

    @Volatile
    private var gnssMeasurementsSeq = 0L

    val mVDRSensorListenerV3 by lazy {
        // Orientation, accelerometer and gyroscope samples go both to JNI and to the trace
        // manager. Pressure and magnetometer samples only go to the trace manager. The integer
        // passed to onSensorSample tags which sensor a sample came from.
        object : VDRSensorManager.VDRSensorListener {
            override fun onPressure(x: Float, y: Float, z: Float, timeStamp: Long) {
                VDRSensorTraceManager.getInstance().onSensorSample(x, y, z, 2, timeStamp)
            }

            override fun onOrientation(x: Float, y: Float, z: Float, timeStamp: Long) {
                vdrDispatcher.post {
                    JniUtils.updateOrientation(x, y, z, timeStamp)
                }
                VDRSensorTraceManager.getInstance().onSensorSample(x, y, z, 5, timeStamp)
            }

            override fun onAccelerometer(x: Float, y: Float, z: Float, timeStamp: Long, bootTime: Long) {
                vdrDispatcher.post {
                    JniUtils.updateAccelerationV3(x, y, z, timeStamp, bootTime)
                }
                VDRSensorTraceManager.getInstance().onSensorSample(x, y, z, 0, timeStamp)
            }

            override fun onGyroscope(x: Float, y: Float, z: Float, timeStamp: Long, bootTime: Long) {
                vdrDispatcher.post {
                    JniUtils.updateGyroscopeV3(x, y, z, timeStamp, bootTime)
                }
                VDRSensorTraceManager.getInstance().onSensorSample(x, y, z, 1, timeStamp)
            }

            override fun onMagnetometer(x: Float, y: Float, z: Float, timeStamp: Long) {
                VDRSensorTraceManager.getInstance().onSensorSample(x, y, z, 3, timeStamp)
            }

        }
    }

    // Marks measurements as active, resets the flag after 5 s without new data and forwards the data to JNI
    val gnssMeasurementsListener by lazy { GNSSMeasurementsListener { parsed ->
        val seq = ++gnssMeasurementsSeq
        gnssMeasurementsActive = true
        vdrDispatcher.postDelayed({
            // Example: callbacks at 0 s (seq 1) and 3 s (seq 2). At 5 s the stored seq is 2, not
            // 1, so the flag stays set. At 8 s it matches 2 and the flag clears. The flag
            // therefore stays true until data has stopped for 5000 ms.
            if (gnssMeasurementsSeq == seq) {
                gnssMeasurementsActive = false
            }
        }, 5000)
        vdrDispatcher.post {
            // A null parsed result still counts as activity for the flag, but nothing is forwarded
            // to JNI.
            parsed?.let {
                JniUtils.setGNSSMeasurements(it)
            }
        }
    }}

    /**
     * GPS wgs转gcj
     *
     * @param location
     */
    fun updateGps(location: Location?, fixSatelliteNum: Int) {
        // loc is the same object as location, so the coordinate conversion and the time rewrite
        // below modify the caller's Location in place.
        val loc = location ?: return

        // WGS->GCJ
        if (!ApolloProxy.getInstance().gnssCalculationExperiment.gcjCoordinates) {
            val point = GCJ02Transform.wgToGcj(
                location.longitude,
                location.latitude,
                location.altitude
            )
            loc.longitude = point[0]
            loc.latitude = point[1]
        }
        // 发送位置
        vdrDispatcher.post {
            loc.time

            // On API levels below O these accuracy fields are not read, and 1.0f is sent in their
            // place.
            val speedAcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                loc.speedAccuracyMetersPerSecond
            } else {
                1.0f
            }

            val bearingAcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                location.bearingAccuracyDegrees
            } else {
                1.0f
            }

            val verticalAcc = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                location.verticalAccuracyMeters
            } else {
                1.0f
            }

            val realSystemCurrentTimeMillis = run {
                // diff is the fix's boot-clock time minus the current boot clock, in ms. For a fix
                // taken 200 ms ago, diff is -200 and the reported time is the current wall clock
                // minus 200. A negative elapsedRealtimeNanos or a gap of more than 3600000 ms (1
                // h) falls back to the plain current wall clock.
                val diff = loc.elapsedRealtimeNanos / 1000000 - SystemClock.elapsedRealtime()
                if (loc.elapsedRealtimeNanos >= 0 && diff.absoluteValue <= 3600000) System.currentTimeMillis() + diff else System.currentTimeMillis()
            }
            loc.time = realSystemCurrentTimeMillis

            // The V2 path sends the individual fields plus the satellite count. The legacy path
            // sends the Location object with a flag saying whether the extra accuracy fields
            // exist.
            if (ApolloProxy.getInstance().isUseUpdateGpsV2Enabled) {
                JniUtils.updateGpsV2(
                    realSystemCurrentTimeMillis, loc.longitude, loc.latitude, loc.altitude,
                    loc.getSpeed(), loc.getBearing(), loc.getAccuracy(),
                    verticalAcc, bearingAcc, speedAcc, fixSatelliteNum
                )
            } else {
                JniUtils.updateGps(loc, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            }

            StringUtils.logWarning(
                "[updateGpsToJNI] => " +
                        realSystemCurrentTimeMillis + "," + loc.time + "," + loc.longitude + "," + loc.latitude + "," + loc.altitude + "," + loc.getAccuracy() + "," + loc.getBearing() + "," + loc.getSpeed() + "," + loc.getProvider() + "," + loc.extras?.getInt(
                    "didi_fix_satellite_num"
                )
            )
        }
    }

    fun updateGpsV2(location: DLocation?, fixSatelliteNum: Int) {
        if (location == null) return

        // All changes are made on the result of copy(), not on the DLocation the caller passed in.
        val loc = location.copy()

        // WGS->GCJ
        if (!ApolloProxy.getInstance().gnssCalculationExperiment.gcjCoordinates) {
            loc.toGCJ02()
        }
        // 发送位置
        vdrDispatcher.post {
            loc.time

            // Uses the same rule as updateGps, but the fix time is already in milliseconds, so no
            // nanosecond division is needed.
            val diff =
                    loc.elapsedRealtimeMs - SystemClock.elapsedRealtime()
            val realSystemCurrentTimeMillis =
                if (loc.elapsedRealtimeMs >= 0 && diff.absoluteValue <= 3600000) System.currentTimeMillis() + diff else System.currentTimeMillis()
            loc.time = realSystemCurrentTimeMillis

            JniUtils.updateGpsV2(
                realSystemCurrentTimeMillis, loc.longitude, loc.latitude, loc.altitude,
                loc.speed, loc.bearing, loc.accuracy,
                loc.verticalAccuracyMeters, loc.bearingAccuracyDegrees, loc.speedAccuracyMetersPerSecond
            ,fixSatelliteNum)

            StringUtils.logWarning(
                "[updateGpsToJNI] => " +
                        realSystemCurrentTimeMillis + "," + loc.time + "," + loc.longitude + "," + loc.latitude + "," + loc.altitude + "," + loc.accuracy + "," + loc.bearing + "," + loc.speed + "," + loc.provider + ","+fixSatelliteNum
            )
        }
    }

    fun startGnssTrace() {
        // startGnssTrace and stopGnssTrace are both gated on traceEnabled and use the single lazy
        // listener instance.
        if (ApolloProxy.getInstance().gnssCalculationExperiment.traceEnabled) {
            VDRSensorTraceManager.getInstance().addListener(gnssMeasurementsListener)
        }

    }

    /**
     * 停止采集gnss
     */
    fun stopGnssTrace() {
        if (ApolloProxy.getInstance().gnssCalculationExperiment.traceEnabled) {
            VDRSensorTraceManager.getInstance().removeListener(gnssMeasurementsListener)
        }
    }

    /**
     * 注册vdrSdk器件监听
     */
    fun registerVdrSensorListener(): Boolean  {
        // Any Throwable from registration is swallowed and reported as false, so callers must
        // check the result. Unregistering has no such guard.
        return try {
            VDRSensorManager.getInstance().addListener(mVDRSensorListenerV3)
            true
        } catch (e: Throwable) {
            false
        }
    }

    /**
     * 注销 Vdr 器件监听
     */
    fun unregisterVdrSensorListener() {
        VDRSensorManager.getInstance().removeListener(mVDRSensorListenerV3)
    }

    /**
     * wifi 位置
     *
     * @param didiWifiLocation
     */
    fun setDidiWifiLocation(didiWifiLocation: DidiWifiLocation) {
        vdrDispatcher.post {
            JniUtils.updateWifiLocation(didiWifiLocation)
        }
    }

    /**
     * 发送RG数据
     *
     */
    fun setRGData(data: ByteArray) {
        vdrDispatcher.post {
            // The size is passed separately alongside the array for the native call.
            JniUtils.updateRgBytes(data, data.size)
        }

        // The trace manager's raw-measurement channel is shared with updateRouteIds. Here it
        // carries the RG bytes with an empty route array and -1 as the current route.
        VDRSensorTraceManager.getInstance().onRawMeasurements(data, longArrayOf(), -1L)
    }

    /**
     * 导航停止变化信息
     *
     * @param flag
     */
    fun setNaviStopInfo(flag: Int) {
        vdrDispatcher.post {
            JniUtils.setNaviStop(flag)
        }
    }

    /**
     *Order Id and Status
     *
     * @param orderStartFlag
     * @param orderId
     */
    fun setOrderIdInfo(orderStartFlag: Int, orderId: String) {
        vdrDispatcher.post {
            JniUtils.setOrderId(orderStartFlag, orderId)
        }
    }

    /**
     *更新当前订单状态
     *
     * @param orderStage 订单状态
     */
    fun setOrderStageInfo(orderStage: Int) {
        vdrDispatcher.post {
            JniUtils.setOrderStage(orderStage)
        }
    }

    /**
     * 更新RTD数据
     *
     * @param timestamp
     * @param data
     * @param baseLng
     * @param baseLat
     * @param baseAlt 海拔
     */
    fun updateRTDData(
        timestamp: Long,
        data: String?,
        baseLng: Double,
        baseLat: Double,
        baseAlt: Double
    ) {
        vdrDispatcher.post {
            // A null payload is dropped inside the queued task, so nothing reaches JNI.
            if (data != null) {
                // The base station position arrives as GCJ-02 and is converted to WGS-84 before
                // reaching JNI. The altitude is passed through unconverted.
                val wgsLoc = CoordinateUtils.gcj02ToWgs84(baseLng, baseLat)
                JniUtils.updateRTDData(timestamp, data, wgsLoc[0], wgsLoc[1], baseAlt)
            }
        }
    }

    fun setDeviceModel() {
        vdrDispatcher.post {
            // A null device model is sent as an empty string.
            JniUtils.setDeviceModel(WsgSecInfo.deviceModel() ?: "")
        }
    }

    /**
     * 更新RouteIds
     *
     * @param allRouteID 所有的id
     * @param currentRouteID 当前的id
     */
    fun updateRouteIds(allRouteID: LongArray?, currentRouteID: Long) {
        vdrDispatcher.post {
            JniUtils.updateRouteIds(allRouteID, currentRouteID)
        }
        //设置场景
        vdrDispatcher.postDelayed({
            if (JniUtils.isEnableTraceByLinks(ApolloProxy.getInstance().linkIdsForTrace)) {
                FusionLocationProvider.getInstance(DAppContextCache.context)
                    .setTimeOffset(3600L)
                VDRTraceManager.getInstance().addScene(8)
            } else {
                LogHelper.log("isEnableTraceByLinks = false")
            }
        }, 5000)

        // This is the mirror of setRGData: the route IDs go to the trace manager with an empty
        // byte array.
        VDRSensorTraceManager.getInstance().onRawMeasurements(byteArrayOf(), allRouteID, currentRouteID)


    }

}

/*
 * Counts accelerometer, gyroscope, GPS and fused-location callbacks over windows of a little more
 * than ten seconds and turns them into a text status report. Listeners registered by
 * startCollecting add to the sample lists and keep the latest fusion and tunnel labels.
 * reportStatus is meant to be called repeatedly: the first call only starts collecting, and later
 * calls close a window once more than ten seconds have passed, check the rates, rebuild the
 * warnings and clear the samples. Every call after the first broadcasts the report and logs it.
 * stopCollecting resets the window start, so the next report call registers the listeners again.
 */
package com.didichuxing.bigdata.dp.locsdk.check

import com.telvevan.common.tracesdk.TraceUtils
import com.didi.flp.FusionLocationProvider
import com.didi.flp.v3.VDRLocationPlugin
import com.didi.flp.v3.VDRSensorManager
import com.didi.flp.v3.getVdrDispatcher
import com.didichuxing.bigdata.dp.locsdk.Config
import com.didichuxing.bigdata.dp.locsdk.OSLocationWrapper
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DLocationError
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocationListener
import com.didichuxing.bigdata.dp.locsdk.common.cache.DAppContextCache
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager
import com.didichuxing.bigdata.dp.locsdk.common.utils.IThreadDispatcher
import com.didichuxing.bigdata.dp.locsdk.impl.v3.GpsManager
import com.didichuxing.security.safecollector.WsgSecInfo
import java.text.SimpleDateFormat

object LocationStabilityCheckManager {

    private val threadDispatcher: IThreadDispatcher =
        DLocationThreadDispatcherManager.getOrCreateDispatcher("LOC_CHECK")

    /**
     * Window start in epoch seconds; 0 means collection is not running, which makes reportStatus
     * call startCollecting.
     */
    private var lastUpdateTime = 0L
    /**
     * Stays -1 until setOrderState is called; it is printed as a raw number.
     */
    private var orderState = -1

    /**
     * Each sensor or GPS callback adds a 1, and only the list size is read, so the size is the
     * number of callbacks in the current window.
     */
    private val accSamples = ArrayList<Int>()
    private val gyroSamples = ArrayList<Int>()
    private val gpsSamples = ArrayList<Int>()
    /**
     * Holds one source string per fused location, but reportStatus reads only its size.
     */
    private val flpSamples = ArrayList<String>()

    /**
     * fusionType and fusionStatus stay empty until the first non-null fused location arrives.
     */
    private var fusionType = ""
    private var fusionStatus = ""
    private var tunnelStatus = "隧道外"

    /**
     * Kept across calls and rebuilt only when a window closes, so the same warnings appear in
     * every report until the next window is checked.
     */
    private val warningBuffer = StringBuilder()

    fun setOrderState(state: Int) {
        orderState = state
    }

    fun onCycleEnd() {
    }

    private val vdrSensorListener =
        object : VDRSensorManager.VDRSensorListener {
            override fun onAccelerometer(
                x: Float,
                y: Float,
                z: Float,
                timestamp: Long,
                bootTime: Long
            ) {
                accSamples.add(1)
            }

            override fun onPressure(
                pressure: Float,
                altitude_relative: Float,
                altitude_absolute: Float,
                timestamp: Long
            ) {
            }

            override fun onGyroscope(
                x: Float,
                y: Float,
                z: Float,
                timestamp: Long,
                bootTime: Long
            ) {
                gyroSamples.add(1)
            }

            override fun onMagnetometer(
                x: Float,
                y: Float,
                z: Float,
                timestamp: Long
            ) {
            }

            override fun onOrientation(
                angle_phone_x_axis: Float,
                angle_phone_y_axis: Float,
                angle_phone_z_axis: Float,
                timestamp: Long
            ) {
            }
        }

    /**
     * gps位置监听
     */
    private val mGPSListener = object : GpsManager.GPSListener {
        override fun onGpsLocationChanged(location: OSLocationWrapper) {
            gpsSamples.add(1)
        }
    }

    private val mLocationListener: DLocationListener = object : DLocationListener {
        // A null location is dropped and not counted.
        override fun onLocationChanged(location: DLocation?) {
            if (location == null) {
                return
            }

            flpSamples.add(location.source)

            fusionType = location.source

            // The extras map is keyed by class name; the type check yields null when the entry is
            // missing or of another type, and that null maps to the unknown label.
            val segExtra =
                location.dLocationExtraMap[DLocationExtraVDRInfo::class.java.name]
            val vdrLocationExtraInfo =
                if (segExtra is DLocationExtraVDRInfo) segExtra else null

            // Codes 0 to 5 get their own labels; null and any other code fall back to the same
            // label as 0.
            fusionStatus = when (vdrLocationExtraInfo?.fusionStatus) {
                0 -> "未知"
                1 -> "系统原始gps"
                2 -> "系统原始GPS+IMU"
                3 -> "DR"
                4 -> "模拟惯导"
                5 -> "自研解"
                else -> "未知"
            }
        }

        override fun onLocationError(error: DLocationError?) {
        }
    }

    private val mSlopeStatusCallBack = VDRLocationPlugin.SlopeStatusCallBack { slopeStatusEnum ->
        tunnelStatus = when (slopeStatusEnum) {
            VDRLocationPlugin.SlopeStatusEnum.TUNNEL_IN -> "隧道内"
            VDRLocationPlugin.SlopeStatusEnum.TUNNEL_OUT -> "隧道外"
        }
    }

    /**
     * Resets only the counts; the fusion and tunnel labels and warningBuffer are kept.
     */
    fun clearSamples() {
        accSamples.clear()
        gyroSamples.clear()
        gpsSamples.clear()
        flpSamples.clear()
    }

    /**
     * The sensor manager is initialised and given its handler before the listener is added;
     * setting lastUpdateTime makes the next reportStatus call report instead of starting again.
     */
    fun startCollecting() {
        VDRSensorManager.getInstance().init(DAppContextCache.context)
        VDRSensorManager.getInstance().setHandler(getVdrDispatcher().getHandler())
        VDRSensorManager.getInstance().addListener(vdrSensorListener)
        GpsManager.getInstance().init(DAppContextCache.context)
        GpsManager.getInstance().addGpsListener(mGPSListener)
        VDRLocationPlugin.getInstance().setLocationListener(mLocationListener)
        VDRLocationPlugin.getInstance().setSlopeStatusCallBack(mSlopeStatusCallBack)
        lastUpdateTime = System.currentTimeMillis() / 1000
    }

    fun onCollectionPaused() {
    }

    /**
     * Clearing lastUpdateTime means the next reportStatus call starts collecting again instead of
     * reporting.
     */
    fun stopCollecting() {
        VDRSensorManager.getInstance().removeListener(vdrSensorListener)
        GpsManager.getInstance().removeGpsListener(mGPSListener)
        VDRLocationPlugin.getInstance().removeLocationListener(mLocationListener)
        lastUpdateTime = 0
    }

    fun reportStatus() {
        // The first call only starts collection and produces no report.
        if (lastUpdateTime == 0L) {
            startCollecting()
        } else {
            val currentTime = System.currentTimeMillis() / 1000
            // Both times are whole seconds, so the interval is a count of seconds.
            val interval = currentTime - lastUpdateTime
            val buffer = StringBuilder()
            buffer.append(
                " 更新时间：${SimpleDateFormat(
                    "MM-dd HH:mm:ss"
                ).format(System.currentTimeMillis())} \t\t\t\n"
            )
            // A window closes only when more than 10 seconds have passed; at exactly 10 the
            // samples keep accumulating.
            if (interval > 10) {
                warningBuffer.clear()
                if (gpsSamples.isEmpty()) {
                    warningBuffer.append("\uD83D\uDD25注意\uD83D\uDD25: GPS频率异常[室内、隧道等忽略] \t\t\t\n")
                }
                // Integer division: with 250 accelerometer callbacks over 12 seconds, 250 / 12 =
                // 20, which is below 24, so a warning is added.
                if (accSamples.isEmpty() || accSamples.size / interval < 24) {
                    warningBuffer.append("\uD83D\uDD25注意\uD83D\uDD25:  加速度计频率异常 \t\t\t\n")
                }
                if (gyroSamples.isEmpty() || gyroSamples.size / interval < 24) {
                    warningBuffer.append("\uD83D\uDD25注意\uD83D\uDD25:  陀螺仪频率异常 \t\t\t\n")
                }
                // The fused-location check runs only when GPS fixes arrived and the VDR plugin is
                // running.
                if (gpsSamples.size > 0 && VDRLocationPlugin.getInstance().isRunning.get()) {
                    // Allows one fused fix fewer than GPS: 10 GPS and 9 fused gives 1, with no
                    // warning, while 10 and 8 gives 2, which adds a warning.
                    if (flpSamples.isEmpty() || gpsSamples.size - flpSamples.size > 1) {
                        warningBuffer.append("\uD83D\uDD25注意\uD83D\uDD25:  融合定位频率异常 \t\t\t\n")
                    }
                }
                // Samples are cleared before the counts are printed below, so the call that closes
                // a window reports zero for every count.
                clearSamples()
                lastUpdateTime = currentTime
            }
            if (warningBuffer.isNotEmpty()) {
                buffer.append(warningBuffer)
            }
            buffer.append(" 订单态: \t\t\t").append(orderState).append("\n")
            // The navigation state is false when no fusion config is set; otherwise it is the
            // provider's isSupported value.
            buffer.append(" 导航态: \t\t\t").append(
                if (Config.fusionConfig == null) false else FusionLocationProvider.getInstance(
                    DAppContextCache.context
                ).isSupported
            ).append("\n")
            buffer.append(" 隧道态: \t\t\t").append(tunnelStatus).append("\n")
            buffer.append(" 融合态: \t\t\t").append(fusionStatus).append("\n")
            buffer.append(" 融合类型: \t\t\t").append(fusionType).append("\n")
            buffer.append(" GPS回调: \t\t\t").append(gpsSamples.size).append(" 个点")
                .append("\n")
            buffer.append(" IMU回调: \t\t\t").append("acc：").append(accSamples.size)
                .append(" 个,").append("gyr：").append(gyroSamples.size).append(" 个")
                .append("\n")
            buffer.append(" FLP回调: \t\t\t").append(flpSamples.size).append(" 个点")
                .append("\n")
            buffer.append(" uid: \t\t\t").append(TraceUtils.getUid(DAppContextCache.context))
                .append("\n")
            buffer.append(" 定位版本: \t\t\t").append("4.0.2.229").append("\n")
            buffer.append(" 包名: \t\t\t")
                .append(WsgSecInfo.getPackageName(DAppContextCache.context)).append("\n")
            buffer.append(" 手机型号: \t\t\t").append(WsgSecInfo.getModel())
                .append("\n")
            // The same text is sent as a broadcast and written to the log.
            SendBroadCastUtil.sendInfoBroadcast(buffer.toString())
            LogHelper.log(buffer.toString())
        }
    }
}

/*
 * Fuses GNSS fixes with a VDR/ESKF location plugin and sends the results to a single
 * FLPLocationListener. start2 sets the trace handlers, then posts work to the FLP v3 dispatcher
 * that starts VDRLocationPlugin, registers sensors and starts GNSS trace. stop3 undoes these steps
 * and resets the state. While running, each incoming GNSS fix is fed to LocationDataCenter and
 * arms a timeoutMs timer. If no fused fix arrives before the timer fires, eskfLost is set and raw
 * fixes are converted to GCJ-02 and passed through. Fused fixes clear that flag, receive encoded
 * strategy extras, and can force an ESKF restart when they lag too far behind local time.
 */
package com.didi.flp.v3

import android.content.Context
import android.location.GnssStatus
import android.location.GpsStatus
import android.location.Location
import android.util.Log
import com.didi.flp.BuildConfig
import com.didi.flp.Const
import com.didi.flp.FLPLocationListener
import com.didi.flp.IBamaiLogInterface
import com.didi.flp.events.HawiisdkEventSetSlopeStatus
import com.didi.flp.events.HawiisdkEventSetTunnelFlag
import com.didi.flp.utils.ApolloProxy
import com.didi.flp.utils.DailyRandomService
import com.didi.flp.utils.OmegaUtils
import com.didi.flp.utils.StringUtils
import com.didi.flp.v2.omega.VdrErrorCodeOmegaUtils
import com.didi.vdr.Config
import com.didi.vdr.VDRApolloProxy
import com.didi.vdr.VDRSensorTraceManager
import com.didi.vdr.entity.GeoPoint
import com.didi.vdr.entity.VDRLinkInfo
import com.didi.vdr.memoryutils.MemoryInfoUtils
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DLocationError
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraOriginGPSInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocationListener
import com.didichuxing.bigdata.dp.locsdk.common.DOrderPoi
import com.didichuxing.bigdata.dp.locsdk.common.DidiWifiLocation
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.bigdata.dp.locsdk.common.utils.DLocationThreadDispatcherManager
import com.didichuxing.coordinate.transformation.GCJ02Transform
import com.didichuxing.omega.sdk.Omega
import com.didichuxing.security.safecollector.WsgSecInfo
import org.greenrobot.eventbus.EventBus

class FusionLocationProvider(val context: Context) : com.didi.flp.FusionLocationProvider() {

    /**
     * Shared delay for every delayed runnable here: lost-ESKF detection, Wi-Fi clearing, satellite
     * count reset and location delay reset.
     */
    private val timeoutMs = 3000L //gps超时时间

    /**
     * While true, onGcjLocationChanged and onGcjDLocation forward their own GCJ-02 copy of each
     * raw fix to the listener, standing in for the missing fused output.
     */
    private var eskfLost = false  //连续3秒定位回调中无eskf位置为true

    private var flpListener: FLPLocationListener? = null

    /**
     * Refreshed by onGcjDLocation and set back to -1 timeoutMs after the most recent refresh.
     */
    private var fixSatelliteNum = -1 //定位星数

    private var wifiLocation: DidiWifiLocation? = null

    private var orderPoiId: String? = null

    private var orderPoiAddress: String? = null

    /**
     * Counts lagging fused fixes that each arrived within 2000 ms of the previous lagging one;
     * checkEskfTimeDiff compares it to the Apollo threshold.
     */
    private var continuousFrequencyCount: Long = 0

    private var lastCheckTime: Long = 0

    private var lastLocation: DLocation? = null // 最近的一个Location

    /**
     * Written only by updateGnssDelay, which runs just before an ESKF restart is reported, so it
     * stays -1 until the first restart.
     */
    private var gnssDelaySec = -1 // gps信号延时

    /**
     * Whole seconds between now and the newest GNSS fix time; it returns to -1 once no fix has
     * arrived for timeoutMs.
     */
    private var locationDelaySec = -1 // 产生的Location延时

    private var userId: String? = null

    private var running = false

    private var mode = 0

    private var traceLevel = 0

    private var locPermissionStatus: Int = -1

    private var gpsLocation: Location? = null

    private var orderId = ""

    private val resetDelayRunnable = Runnable { locationDelaySec = -1 }

    private var driverState = -1

    private val lostEskfRunnable = Runnable {
        StringUtils.logInfo("[FLP] --> lost eskf!")
        eskfLost = true
    }

    private val resetSatelliteNumRunnable = Runnable {
        fixSatelliteNum = -1
    }

    private val clearWifiRunnable = Runnable {
        wifiLocation = null
    }

    /**
     * Fetched once when the provider is constructed; the same object gates checkEskfTimeDiff and
     * supplies its thresholds.
     */
    private var eskfMinSystemStatus = VDRApolloProxy.getEskfMinSystemStatus(false)

    private fun updateLocationDelay(location: DLocation?) {
        if (location != null) {
            // Integer division truncates, e.g. a fix stamped 10 500 ms ago gives 10.
            locationDelaySec = ((System.currentTimeMillis() - location.time) / 1000).toInt()
            // An earlier pending reset is removed first, so only the newest fix's reset clears the
            // value.
            getFlpV3Dispatcher().removeCallbacks(resetDelayRunnable)
            getFlpV3Dispatcher().postDelayed(resetDelayRunnable, timeoutMs)
        }
    }

    /**
     * Mutates the given Location in place, so callers hand it a clone. wgToGcj returns longitude
     * at index 0 and latitude at index 1, and the altitude is left as it was.
     */
    private fun correctToGcj02(location: Location?) {
        if (location != null) {
            val gcj02 = GCJ02Transform.wgToGcj(location.longitude, location.latitude, location.altitude)
            location.longitude = gcj02[0]
            location.latitude = gcj02[1]
            flpListener?.onLocationChanged(location)
        }
    }

    override fun getVdrLinkInfo(): VDRLinkInfo? {
        return null
    }

    override fun getMode(): Int {
        return mode
    }

    override fun onGnssStatusChanged(gnssStatus: GnssStatus?, time: Long) {
        if (running) {
            VDRSensorTraceManager.getInstance().onGnssStatusChanged(gnssStatus)
        }
    }

    override fun onGpsStatusChanged(gpsStatus: GpsStatus?, time: Long) {
        if (running) {
            VDRSensorTraceManager.getInstance().onGpsStatusChanged(gpsStatus)
        }
    }

    override fun isSupported(): Boolean {
        return running
    }

    override fun onTimestampedEvent(time: Long, type: String?) {
    }

    /**
     * The fix is kept for the strategy extras, and each call posts a clear of the stored value
     * timeoutMs later.
     */
    override fun onWifiLocation(location: DidiWifiLocation?) {
        location?.let { LocationDataCenter.setDidiWifiLocation(it) }
        this.wifiLocation = location
        getFlpV3Dispatcher().postDelayed(clearWifiRunnable, timeoutMs)
    }

    /**
     * Ignored when orderId is null or empty. States 1, 5 and 6 drop the order and POI ids, and
     * states 2–6 mark the order as active. For example, state 5 with "abc" ends as
     * setOrderIdInfo(1, "").
     */
    override fun reportEvent(driverState: Int, phone: String?, orderId: String?) {
        if (!orderId.isNullOrEmpty()) {
            this.orderId = orderId
            clearCache()
            if (driverState == 5 || driverState == 6 || driverState == 1) {
                this.orderId = ""
                orderPoiId = null
            }
            this.driverState = driverState
            if (driverState == 2 || driverState == 3 || driverState == 4 || driverState == 5 || driverState == 6) {
                LocationDataCenter.setOrderIdInfo(1, this.orderId)
            } else {
                LocationDataCenter.setOrderIdInfo(0, this.orderId)
            }
            LocationDataCenter.setOrderStageInfo(this.driverState)
        }
    }

    /**
     * The order POI id and address go into the strategy string only in driver state 4; in every
     * other state they are passed as null.
     */
    private fun putStrategyExtras(location: DLocation?) {
        when (driverState) {
            4 -> {
                location?.extraInfo?.putString("bundle_key_flp_strategy", StringUtils.encodeLocation(location, orderPoiId, orderPoiAddress, fixSatelliteNum, locPermissionStatus, wifiLocation))
            }
            else -> {
                location?.extraInfo?.putString("bundle_key_flp_strategy", StringUtils.encodeLocation(location, null, null, fixSatelliteNum, locPermissionStatus, wifiLocation))
            }
        }
        location?.extraInfo?.putString("bundle_key_flp_simplified_strategy", StringUtils.encodeLocationFull(location, traceLevel, mode, fixSatelliteNum, gpsLocation, wifiLocation, locPermissionStatus))
    }

    override fun onStatusCode(status: Int) {
        StringUtils.logInfo("updateLocPermissionStatus:$status")
        this.locPermissionStatus = status
    }

    @Synchronized
    override fun setLocationListener2(locationListener: FLPLocationListener?) {
        this.flpListener = locationListener
    }

    override fun onRawData(data: ByteArray?) {
        if (data != null && data.isNotEmpty()) {
            LocationDataCenter.setRGData(data)
        }
    }

    override fun onGeoPoints(geoSet: Array<out GeoPoint>?) {

    }

    override fun onSourceName(sourceName: String?) {
        userId = sourceName
    }

    override fun setLogger(iLogger: IBamaiLogInterface?) {
        StringUtils.logger = iLogger
    }

    /**
     * Returns at once if already running. running becomes true before the posted plugin start
     * executes, so for a short time isSupported reports true while the plugin is not yet started.
     */
    @Synchronized
    override fun start2() {
        if (running) return
        val isMemoryEnough = MemoryInfoUtils.checkMemoryConfig(VDRApolloProxy.getMemoryInfoControl())
        val isDeviceTypeNotForEskf = VDRApolloProxy.isDeviceTypeNotForEskf()

        if (!isMemoryEnough) {
            OmegaUtils.trackEskfMinStatus("", "low_mem", -1, -1)
        }
        if (isDeviceTypeNotForEskf) {
            OmegaUtils.trackEskfMinStatus("", "low_mod", -1, -1)
        }
        // Puts ESKF into its reduced mode when memory is short or the device type is excluded;
        // checkEskfTimeDiff can also set this later.
        Config.eskfMemoryInsufficient = !isMemoryEnough || isDeviceTypeNotForEskf
        // Both managers must have the VDR dispatcher's handler before the posted block starts the
        // plugin and registers sensors.
        VDRSensorTraceManager.getInstance().setHandler(getVdrDispatcher().getHandler())
        VDRSensorManager.getInstance().setHandler(getVdrDispatcher().getHandler())
        getFlpV3Dispatcher().post {
            val vdrLocationPlugin = VDRLocationPlugin.getInstance()
            vdrLocationPlugin.start()
            vdrLocationPlugin.setLocationListener(dLocationListener)
            LocationDataCenter.run {
                registerVdrSensorListener()
                startGnssTrace()
                setDeviceModel()
            }

            // An offset of 0 selects the startup sampling trace rather than a scene trace.
            setTimeOffset(0)
            // Reapplies a driver state that reportEvent stored before start2.
            if (driverState > -1) LocationDataCenter.setOrderStageInfo(driverState)
            clearCache()
        }
        running = true
    }

    @Synchronized
    override fun setTimeOffset(timeOffset: Long) {
        try {
            if (timeOffset > 0) {
                VDRSensorTraceManager.getInstance().endTraceSession()
                VDRSensorTraceManager.getInstance().setTraceDuration(timeOffset)
                VDRSensorTraceManager.getInstance().setGnssFlag(true)
                StringUtils.logInfo("mVDRSensorTraceManager start scene trace => traceTime:$timeOffset")
                VDRSensorTraceManager.getInstance().scheduleRestart()
            } else {
                if (VDRApolloProxy.getDailyRandomServiceParams().numThreshold > 0) {
                    // No trace starts until onSourceName has supplied a user id.
                    userId?.let { name ->
                        val isDailyNumber = DailyRandomService.hasValueToday(name)
                        val number = DailyRandomService.getTodayValue(name)
                        StringUtils.logInfo("getDailyNumber => number:$number")
                        if (number <= VDRApolloProxy.getDailyRandomServiceParams().numThreshold) {
                            // The common status event is sent only when hasValueToday was false at
                            // entry, so at most on the first such call for today's value.
                            if (!isDailyNumber) {
                                com.didi.flp.v2.omega.OmegaUtils.trackCommonStatus()
                                StringUtils.logInfo("pushOmegaToCommonStatusForDailyRandomService")
                            }
                            val sampleTime = VDRApolloProxy.getDailyRandomServiceParams().sampleTime
                            if (sampleTime > 0) {
                                VDRSensorTraceManager.getInstance().run {
                                    setTraceDuration(sampleTime)
                                    setGnssFlag(true)
                                    StringUtils.logInfo("mVDRSensorTraceManager start random trace => maxTraceTime:${sampleTime}")
                                    startTrace()
                                }
                            }
                        }
                    }
                } else {
                    var gnssTime: Long = VDRApolloProxy.getGnssSampleTime().toLong()
                    if (gnssTime > 0) {
                        VDRSensorTraceManager.getInstance().setTraceDuration(gnssTime)
                        StringUtils.logInfo("mVDRSensorTraceManager start default trace => maxTraceTime:$gnssTime")
                        VDRSensorTraceManager.getInstance().startTrace()
                    }
                }
            }
        } catch (ex: Exception) {
            StringUtils.logInfo(Log.getStackTraceString(ex))
        }
    }

    @Synchronized
    override fun stop3() {
        if (!running) return
        VDRLocationPlugin.getInstance().run {
            stop()
            removeLocationListener(dLocationListener)
        }
        LocationDataCenter.run {
            unregisterVdrSensorListener()
            stopGnssTrace()
        }

        flush()
        DLocationThreadDispatcherManager.stopAll()
        mode = 0
        traceLevel = 0
        getFlpV3Dispatcher().removeCallbacks(lostEskfRunnable)
        eskfLost = false
        gnssDelaySec = -1
        locationDelaySec = -1
        running = false
    }

    @Synchronized
    override fun flush() {
        VDRSensorTraceManager.getInstance().stopTrace()
        StringUtils.logInfo("[FLP.VDR] --> stop sensor trace at ${System.currentTimeMillis()}")
    }

    override fun onOrderPoi(poi: DOrderPoi?) {
        orderPoiId = poi?.token
        orderPoiAddress = poi?.orderId
    }

    override fun onPositionEvent(time: Long, type: String?, x: Double, y: Double, z: Double) {
        LocationDataCenter.updateRTDData(time, type, x, y, z)
    }

    override fun onRawLocation(location: Location?) {
    }

    override fun onTimestamps(all: LongArray?, current: Long) {
        LocationDataCenter.updateRouteIds(all, current)
    }

    /**
     * Does nothing here, so the calls from reportEvent and start2 have no effect.
     */
    override fun clearCache() {
    }

    override fun release() {
    }

    override fun setVdrLinkInfo(vdrLinkInfo: VDRLinkInfo?) {
    }

    override fun setSensorMode(mode: Int) {
        // Ignored before start2 or after stop3.
        if (running) {
            LocationDataCenter.setNaviStopInfo(mode)
        }
    }

    /**
     * Seconds between the fix time and its original GNSS timestamp; e.g. time 20 000 and gnssTsMs
     * 17 400 give 2. The value is unchanged if the fix lacks the extra.
     */
    private fun updateGnssDelay(location: DLocation?) {
        if (location?.getDLocationExtra(DLocationExtraOriginGPSInfo::class.java) != null) {
            location.getDLocationExtra(DLocationExtraOriginGPSInfo::class.java)?.let {
                gnssDelaySec = ((location.time - it.gnssTsMs) / 1000).toInt()
            }
        }
    }

    /**
     * Each fused fix cancels the pending lost-ESKF timer. Conversion to GCJ-02 happens before the
     * extras are encoded, so the strategy strings carry the converted coordinates.
     */
    private val dLocationListener = object : DLocationListener {
        override fun onLocationChanged(dLocation: DLocation?) {
            eskfLost = false
            getFlpV3Dispatcher().removeCallbacks(lostEskfRunnable)
            if (ApolloProxy.getInstance().gnssCalculationExperiment.convertToGcj02 && dLocation != null) {
                dLocation.toGCJ02()
            }
            putStrategyExtras(dLocation)
            if (eskfMinSystemStatus.isApolloMinSystemOpen) checkEskfTimeDiff(dLocation)
            flpListener?.onDLocationChanged(dLocation)
            reportVdrErrorCode(dLocation)
            lastLocation = dLocation
        }

        override fun onLocationError(error: DLocationError?) {
            LogHelper.log("[FusionLocationProvider] onLocationError => ${error?.errorMessage}")
        }
    }

    /**
     * A fix lags when localTime minus time exceeds the threshold. The restart test runs before the
     * counter update. With a count threshold of 3 and lagging fixes 1 s apart, the count goes
     * 0,1,2,3,4, so the sixth lagging fix triggers the restart. It restarts only once, because
     * Config.eskfMemoryInsufficient then stays true. Returns true for any non-null location; the
     * caller ignores the result.
     */
    private fun checkEskfTimeDiff(location: DLocation?): Boolean {
        if (location == null) return false

        val localTime = location.localTime
        val eskfTimeDiff = localTime - location.time
        val status = eskfMinSystemStatus
        if (eskfTimeDiff > status.eskfTimeDiffThreshold) {
            if (continuousFrequencyCount > status.eskfContinuousFrequencyThreshold) {
                if (!Config.eskfMemoryInsufficient) {
                    Config.eskfMemoryInsufficient = true
                    VDRLocationPlugin.getInstance().reStart()
                    LogHelper.log("ESKF reStart")
                    updateGnssDelay(location)
                    OmegaUtils.trackEskfMinStatus("${location.longitude},${location.latitude},${location.time}", "low_caton", gnssDelaySec, locationDelaySec)
                } else {
                    LogHelper.log("ESKF already is min system")
                }
            }
            if (lastCheckTime > 0 && (localTime - lastCheckTime) < 2000) {
                continuousFrequencyCount++
            } else {
                continuousFrequencyCount = 0
            }
            lastCheckTime = localTime
            LogHelper.log("checkESKFTimeDiff isNeedInterceptDLocation true")
        }
        return true
    }

    override fun onConfigUpdated(isImmediatelyEffected: Boolean, config: MutableMap<String, String>?) {

    }

    /**
     * Codes 0–3 increment their slot in errorCounts. Any other code is sent as an invalid-code
     * event, but only when Omega upload is enabled. Utils.reportVdrErrorCode runs for every fix
     * that carries VDR info.
     */
    private fun reportVdrErrorCode(dLocation: DLocation?) {
        val vdrInfo = dLocation?.getDLocationExtra(DLocationExtraVDRInfo::class.java)
        vdrInfo?.let {
            when(it.vdrErrorCode){
                0 -> VdrErrorCodeOmegaUtils.errorCounts[it.vdrErrorCode]++
                1 -> VdrErrorCodeOmegaUtils.errorCounts[it.vdrErrorCode]++
                2 -> VdrErrorCodeOmegaUtils.errorCounts[it.vdrErrorCode]++
                3 -> VdrErrorCodeOmegaUtils.errorCounts[it.vdrErrorCode]++
                else -> {
                    if(VDRApolloProxy.isOmegaUploadEnabled()){
                        StringUtils.logInfo("vdrErrorCode is invalid:${it.vdrErrorCode}")
                        val vdrInvalidMap = mutableMapOf<String, Any>()
                        vdrInvalidMap["vdr_error_code_invalid"] = it.vdrErrorCode
                        vdrInvalidMap["device_model"] = WsgSecInfo.getDeviceModel()
                        vdrInvalidMap["order_id"] = orderId
                        vdrInvalidMap["driver_state"] = driverState
                        vdrInvalidMap["is_back_ground"] = WsgSecInfo.isBackground()
                        Omega.trackEvent(Const.ERROR_CODE_BT_KEY,vdrInvalidMap)
                    }
                }
            }
            Utils.reportVdrErrorCode(dLocation, orderId, driverState)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onGcjLocationChanged(dLocation: Location?) {
        if (running && dLocation != null) {
            if (eskfLost) {
                correctToGcj02(cloneLocation(dLocation))
            }
            LocationDataCenter.updateGps(cloneLocation(dLocation), fixSatelliteNum)
            getFlpV3Dispatcher().postDelayed(lostEskfRunnable, timeoutMs)
        } else if (dLocation != null) {
            correctToGcj02(cloneLocation(dLocation))
        }
    }

    override fun onDLocation(dLocation: DLocation?, fixSatelliteNum: Int) {
        // Outside playback builds these fixes are ignored.
        if (BuildConfig.IS_PLAY_BACK) {
            onGcjDLocation(dLocation, fixSatelliteNum)
        }
    }

    /**
     * The GCJ-02 conversion works on a copy, so LocationDataCenter.updateGpsV2 receives the
     * original coordinates. Each fix re-arms lost-ESKF detection and keeps fixSatelliteNum valid
     * for another timeoutMs.
     */
    override fun onGcjDLocation(dLocation: DLocation?, fixStar: Int) {
        if (running && dLocation != null) {
            updateLocationDelay(dLocation)
            if (eskfLost) {
                val temp = dLocation.copy()
                temp.toGCJ02()
                flpListener?.onDLocationChanged(temp)
            }
            LocationDataCenter.updateGpsV2(dLocation, fixStar)
            getFlpV3Dispatcher().postDelayed(lostEskfRunnable, timeoutMs)
            fixSatelliteNum = fixStar
            getFlpV3Dispatcher().removeCallbacks(resetSatelliteNumRunnable)
            getFlpV3Dispatcher().postDelayed(resetSatelliteNumRunnable, timeoutMs)
        } else if (dLocation != null) {
            val temp = dLocation.copy()
            temp.toGCJ02()
            flpListener?.onDLocationChanged(temp)
        }
    }

    override fun setTraceLevel(level: Int) {
        // The level is also encoded into the simplified strategy string and is reset to 0 by
        // stop3.
        EventBus.getDefault().post(HawiisdkEventSetSlopeStatus(level))
        traceLevel = level
        VDRSensorTraceManager.getInstance().setTraceMode(traceLevel)
    }

    override fun setMode(mode: Int) {
        // The mode is also returned by getMode and encoded into the simplified strategy string,
        // and stop3 resets it to 0.
        EventBus.getDefault().post(HawiisdkEventSetTunnelFlag(mode))
        this.mode = mode
        VDRSensorTraceManager.getInstance().setTraceType(this.mode)
    }

}

/*
 * Runs a native location engine on the VDR dispatcher and fans its fused locations out to
 * registered callbacks. start posts the native setup to that dispatcher: logger, init with
 * experiment flags, startVDR, an optional ephemeris path, and then a native listener that feeds
 * locationOutPutStrategy. stop posts the native stop. Each output is dropped if it is NaN or fails
 * locCorrect. Otherwise it goes to location listeners, then to tunnel, confidence and
 * GNSS-solution callbacks, all held in copy-on-write sets. The GNSS path also caches a summary
 * string that is cleared 5000 ms after the newest result.
 */
package com.didi.flp.v3

import androidx.annotation.Keep
import com.didi.flp.BuildConfig
import com.didi.flp.utils.ApolloProxy
import com.didi.flp.utils.OmegaUtils
import com.didi.flp.v3.jni.JniUtils
import com.didi.flp.v3.jni.NativeUtils
import com.didi.vdr.Config
import com.didichuxing.bigdata.dp.locsdk.common.DLocation
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraGNSSCalInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocationExtraVDRInfo
import com.didichuxing.bigdata.dp.locsdk.common.DLocationListener
import com.didichuxing.bigdata.dp.locsdk.common.DLocationPlugin
import com.didichuxing.bigdata.dp.locsdk.common.ext.locCorrect
import com.didichuxing.bigdata.dp.locsdk.common.ext.isNaNError
import com.didichuxing.bigdata.dp.locsdk.common.log.LogHelper
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * VDR 组件入口
 */
@Keep
@ServiceProvider(alias = "alias_didi_vdr", value = [DLocationPlugin::class])
class VDRLocationPlugin : DLocationPlugin {


    /**
     * The flag is set on the calling thread right after posting, before the native start has run,
     * so a second start in that window returns early.
     */
    val isRunning by lazy { AtomicBoolean(false) }

    /**
     * A set, so registering the same listener twice still delivers each location to it once.
     */
    private val mDLocationListenerList: CopyOnWriteArraySet<DLocationListener> by lazy {
        CopyOnWriteArraySet()
    }


    enum class SlopeStatusEnum {
        TUNNEL_OUT,
        TUNNEL_IN
    }

    fun interface SlopeStatusCallBack {
        fun onSlopeStatusChanged(slopeStatus: SlopeStatusEnum)
    }

    private val mSlopeStatusCallBackList: CopyOnWriteArraySet<SlopeStatusCallBack> by lazy {
        CopyOnWriteArraySet()
    }

    fun setSlopeStatusCallBack(slopeStatusCallBack: SlopeStatusCallBack) {
        mSlopeStatusCallBackList.add(slopeStatusCallBack)
    }

    fun removeSlopeStatusCallBack(slopeStatusCallBack: SlopeStatusCallBack) {
        mSlopeStatusCallBackList.remove(slopeStatusCallBack)
    }


    enum class LowConfidenceStatusEnum {
        LOW,
        HIGH
    }

    interface LowConfidenceStatusCallBack {
        fun onLowConfidenceStatusChanged(lowConfidenceStatusEnum: LowConfidenceStatusEnum)
    }

    private val mLowConfidenceStatusCallBackList:
            CopyOnWriteArraySet<LowConfidenceStatusCallBack> by lazy {
        CopyOnWriteArraySet()
    }

    fun setLowConfidenceStatusCallBack(lowConfidenceStatusCallBack: LowConfidenceStatusCallBack) {
        mLowConfidenceStatusCallBackList.add(lowConfidenceStatusCallBack)
    }

    fun removeLowConfidenceStatusCallBack(lowConfidenceStatusCallBack: LowConfidenceStatusCallBack) {
        mLowConfidenceStatusCallBackList.remove(lowConfidenceStatusCallBack)
    }

    /**
     * True when the latest cached GNSS solution status is above zero; the delayed clear resets it
     * to false.
     */
    var isHasGnssCalResult: Boolean = false

    /**
     * Comma-joined status, lon, lat and error code, e.g. status 1, lon 116.3, lat 39.9, code 0
     * gives "1,116.3,39.9,0"; empty before any result and after expiry.
     */
    var mLastGnssCalResultStr: String = ""

    /**
     * Bumped once per cached GNSS result, so a pending clear can tell whether a newer result has
     * arrived since it was queued.
     */
    private val mGnssCalResultSeq = AtomicLong(0)


    interface GnssCalResultCallBack {
        fun onGnssCalResult(dLocationExtraGNSSCalInfo: DLocationExtraGNSSCalInfo)
    }

    private val mGnssCalResultCallBackCallBackList: CopyOnWriteArraySet<GnssCalResultCallBack> by lazy {
        CopyOnWriteArraySet()
    }

    fun setGnssCalResultCallBack(gnssCalResultCallBack: GnssCalResultCallBack) {
        mGnssCalResultCallBackCallBackList.add(gnssCalResultCallBack)
    }

    fun removeGnssCalResultCallBack(gnssCalResultCallBack: GnssCalResultCallBack) {
        mGnssCalResultCallBackCallBackList.remove(gnssCalResultCallBack)
    }


    /**
     * 单例实现
     */
    companion object {

        /**
         * Created eagerly when the companion is initialised; the constructor is still public, so
         * other instances can exist beside this one.
         */
        private val vdrLocationPlugin: VDRLocationPlugin = VDRLocationPlugin()

        fun getInstance() = vdrLocationPlugin
    }

    override fun start() {
        if (isRunning.get()) {
            return
        }

        // Native init, start and stop are all posted to the VDR dispatcher rather than called on
        // the caller's thread.
        getVdrDispatcher().post(Runnable {

            val isUseGnss: Boolean = ApolloProxy.getInstance().getGnssCalculationExperiment().isUseGnss

            val fusionVersion: Int = ApolloProxy.getInstance().getGnssCalculationExperiment().fusionVersion

            val is84: Boolean = ApolloProxy.getInstance().getGnssCalculationExperiment().is84

            LogHelper.log(
                "ESKF start isMinSystem=" + Config.eskfMemoryInsufficient + ", IS_DEBUG=" + BuildConfig.DEBUG +
                        ", isUseGnss=${isUseGnss}, fusionVersion=${fusionVersion}, is84=${is84}"
            )

            // The logger switch is passed before initWrapper and startVDR.
            JniUtils.setLogger(ApolloProxy.getInstance().isLoggerClosed())
            //先初始化VDR
            JniUtils.initWrapper(
                -2,
                BuildConfig.DEBUG,
                Config.eskfMemoryInsufficient,
                isUseGnss,
                fusionVersion,
                is84,
                BuildConfig.IS_GLOBAL
            )
            JniUtils.startVDR()

            // The ephemeris path is passed only when non-empty, and only after startVDR.
            if (Utils.ephFilePath.isNotEmpty()) {
                JniUtils.setEphFilePath(Utils.ephFilePath)
            }

            // Registered last, so fused locations reach locationOutPutStrategy only once the
            // engine has been initialised and started.
            NativeUtils.setFuseLocNativeListener(object :
                NativeUtils.FuseLocListener4Native {
                override fun onFuseLocChanged(location: DLocation?) {
                    locationOutPutStrategy(location)
                }
            })
        })
        isRunning.set(true)
    }

    /**
     * A null location passes both checks, but every loop below skips it, so no callback fires for
     * it.
     */
    private fun locationOutPutStrategy(location: DLocation?) {
        if (location != null && location.isNaNError()) {
            LogHelper.log("[ESKF] --> DLocation isNaNError")
            OmegaUtils.trackNanResult("Nan", location)
            return
        }
        // Locations failing locCorrect are tracked under "Correct" and reach no listener or
        // callback.
        if (location != null && !location.locCorrect()) {
            LogHelper.log("[ESKF] --> DLocation locCorrect")
            OmegaUtils.trackNanResult("Correct", location)
            return
        }
        for (mDLocationListener in mDLocationListenerList) {
            location?.let { locationR ->
                mDLocationListener.onLocationChanged(locationR)
            }
        }
        //隧道内外状态的回调
        for (slopeStatusCallBack in mSlopeStatusCallBackList) {
            // The extra is looked up again for each callback. Slope status 0 maps to TUNNEL_OUT
            // and 1 to TUNNEL_IN; any other value fires nothing. Callbacks fire on every location,
            // not only when the status changes.
            val dLocationExtraVDRInfo =
                location?.getDLocationExtra(DLocationExtraVDRInfo::class.java)
            dLocationExtraVDRInfo?.apply {
                when (this.slopeStatus) {
                    0 -> {
                        slopeStatusCallBack.onSlopeStatusChanged(SlopeStatusEnum.TUNNEL_OUT)
                    }

                    1 -> {
                        slopeStatusCallBack.onSlopeStatusChanged(SlopeStatusEnum.TUNNEL_IN)
                    }
                }
            }

        }


        //VDR置信度的回调
        for (lowConfidenceStatusCallBack in mLowConfidenceStatusCallBackList) {

            // Status 0 maps to HIGH and 1 to LOW, an inverted numbering compared with the slope
            // mapping; other values fire nothing.
            val dLocationExtra: DLocationExtraVDRInfo? =
                location?.getDLocationExtra(DLocationExtraVDRInfo::class.java)

            dLocationExtra?.let {
                when (dLocationExtra.lowConfidenceStatus) {
                    0 -> {
                        lowConfidenceStatusCallBack.onLowConfidenceStatusChanged(
                            LowConfidenceStatusEnum.HIGH
                        )
                    }

                    1 -> {
                        lowConfidenceStatusCallBack.onLowConfidenceStatusChanged(
                            LowConfidenceStatusEnum.LOW
                        )
                    }
                }
            }
        }

        //GNSS解算结果的回调，缓存的结果5秒后清除
        for (gnssCalResultCallBack in mGnssCalResultCallBackCallBackList) {
            // Looked up by class name in the extra map; the safe cast yields null if the stored
            // value has another type.
            val dLocationExtraGnssCal: DLocationExtraGNSSCalInfo? =
                location?.dLocationExtraMap?.get(DLocationExtraGNSSCalInfo::class.java.name) as? DLocationExtraGNSSCalInfo

            dLocationExtraGnssCal?.apply {
                // The cache is written inside the callback loop. With no GNSS callbacks registered
                // it is never updated; with two, the sequence is bumped twice and two clears are
                // posted.
                isHasGnssCalResult = dLocationExtraGnssCal.gnssSolStatus > 0
                mLastGnssCalResultStr = "${dLocationExtraGnssCal.gnssSolStatus},"+
                    "${dLocationExtraGnssCal.gnssSolLon},"+
                    "${dLocationExtraGnssCal.gnssSolLat},"+
                    "${dLocationExtraGnssCal.gnssErrorCode}"
                // Each result schedules a clear 5000 ms later; only the clear queued for the
                // newest result takes effect.
                val gnssCalResultSeq = mGnssCalResultSeq.incrementAndGet()
                // Example: results at 0 s (seq 1) and 3 s (seq 2). The clear at 5 s sees 2 ≠ 1 and
                // does nothing; the clear at 8 s matches and empties the cache.
                getVdrDispatcher().postDelayed(object :Runnable{
                    override fun run() {
                        if (mGnssCalResultSeq.get() == gnssCalResultSeq) {
                            mLastGnssCalResultStr = ""
                            isHasGnssCalResult = false
                        }
                    }
                },5000)

                gnssCalResultCallBack.onGnssCalResult(dLocationExtraGnssCal)
            }



        }


    }

    override fun stop() {
        if (!isRunning.get()) {
            return
        }
        // The flag is cleared immediately, before the posted stopVDR has run.
        getVdrDispatcher().post(Runnable {
            LogHelper.log("ESKF stop")
            JniUtils.stopVDR()
        })
        isRunning.set(false)
    }


    /**
     * Only resets the flag; it neither posts stopVDR nor touches any registered listeners or
     * callbacks.
     */
    override fun destroy() {
        super.destroy()
        //将isRunning 重置为初始值
        isRunning.set(false)
    }


    /**
     * If the plugin is not running, stop returns at once and only start takes effect.
     */
    override fun reStart() {
        stop()
        start()
    }

    /**
     * Added both to the parent plugin's handling and to the local set that locationOutPutStrategy
     * iterates.
     */
    override fun setLocationListener(locationListener: DLocationListener) {
        super.setLocationListener(locationListener)
        mDLocationListenerList.add(locationListener)
    }

    override fun removeLocationListener(locationListener: DLocationListener) {
        super.removeLocationListener(locationListener)
        mDLocationListenerList.remove(locationListener)
    }


}

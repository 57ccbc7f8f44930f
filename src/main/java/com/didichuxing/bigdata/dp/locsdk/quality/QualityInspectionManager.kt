/*
 * Collects location quality per order while inspection is enabled. updateOrderStatus makes an
 * order current and records its status timestamps. recordLocation and the GNSS measurement
 * listener add locations and callback counts to that order's OrderQualityData. When status 5
 * arrives or markOrderFinished is called, finishOrder turns the stored timestamps and locations
 * into an OrderQualityStats, reports it and drops the order's data. start must run first, because
 * the public entry points other than init return early while disabled, and stop discards all state
 * without reporting.
 */
package com.didichuxing.bigdata.dp.locsdk.quality

import android.annotation.SuppressLint
import android.content.Context
import com.didi.vdr.GNSSMeasurementsListener
import com.didi.vdr.TraceSensorData.VDRTraceManager
import com.didi.vdr.VDRSensorTraceManager
import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import com.didichuxing.bigdata.dp.locsdk.LogHelper
import com.didichuxing.bigdata.dp.locsdk.Utils
import java.util.concurrent.ConcurrentHashMap

class QualityInspectionManager private constructor() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        @Volatile
        private var instance: QualityInspectionManager? = null
        /**
         * Double-checked locking: the volatile read is the fast path, and the second check inside
         * synchronized ensures only one instance is created.
         */
        fun getInstance() = instance ?: synchronized(this) {
            instance ?: QualityInspectionManager().also { instance = it }
        }

        /**
         * Status codes given to updateOrderStatus: 2 sets the order's start time, 5 its end, and
         * each consecutive pair bounds one stage.
         */
        const val stage2Status = 2
        const val stage3Status = 3
        const val stage4Status = 4
        const val stage5Status = 5

        /**
         * Provider strings counted as fusion output, matched exactly.
         */
        const val flpFlp = "flp-flp"
        const val flpVdr = "flp-vdr"
        const val flpInertial = "flp-inertial"

        const val millisPerSecond = 1000L
    }

    /**
     * Volatile because the entry points read it before taking the lock.
     */
    @Volatile
    private var isEnabled = false

    private var isOmegaEnabled = false
    private var context: Context? = null

    /**
     * Order that incoming locations and GNSS callbacks are attributed to.
     */
    @Volatile
    private var currentOrderId: String = ""
    private var currentOrderStatus: Int = -1

    /**
     * One OrderQualityData per order id, removed once that order is reported.
     */
    private val orderDataMap = ConcurrentHashMap<String, OrderQualityData>()

    /**
     * Serializes adding data and building a report, so a report is never computed while the same
     * order is being written.
     */
    private val lock = Any()

    /**
     * Each parsed measurement event bumps the current order's total count, later reported as
     * systemGnssCallbacks.
     */
    private val gnssMeasurementsListener = object : GNSSMeasurementsListener {
        override fun onMeasurementsParsed(eventArgs: String?) {
            synchronized(lock) {
                val orderId = currentOrderId
                val uid = VDRTraceManager.getInstance().getTraceId()
                getOrCreateOrderData(orderId, uid).incrementTotalCount()
            }
        }
    }

    fun init(context: Context) {
        // Keeps the application context so no shorter-lived context is retained.
        this.context = context.applicationContext
    }

    /**
     * The listener is registered only when enabled, which stop mirrors when it removes it.
     */
    fun start() {
        isEnabled = fetchQualityParams(true).isOpen
        isOmegaEnabled = fetchQualityParams(true).isEnablePushOmega

        if (isEnabled) {
            VDRSensorTraceManager.getInstance().addListener(gnssMeasurementsListener)
        }
    }

    fun stop() {
        if (isEnabled) {
            VDRSensorTraceManager.getInstance().removeListener(gnssMeasurementsListener)
        }
        isEnabled = false
        isOmegaEnabled = false
        currentOrderId = ""
        currentOrderStatus = -1

        orderDataMap.clear()
    }

    /**
     * Ignored when disabled or when the id is null or empty, so such calls never change the
     * current order.
     */
    fun updateOrderStatus(orderId: String?, orderStatus: Int) {
        if (!isEnabled || orderId.isNullOrEmpty()) {
            return
        }

        currentOrderId = orderId
        currentOrderStatus = orderStatus
        synchronized(lock) {
            val uid = VDRTraceManager.getInstance().getTraceId()
            val data = getOrCreateOrderData(orderId, uid)
            data.recordStatus(orderStatus)
            // Finishing in the same locked section guarantees the status-5 timestamp just recorded
            // is used as endTime.
            if (orderStatus == stage5Status) {
                finishOrder(orderId, VDRTraceManager.getInstance().getTraceId())
            }
        }
    }

    /**
     * Locations go to whichever order is current and are dropped when there is none.
     */
    fun recordLocation(location: DIDILocation) {
        if (!isEnabled || currentOrderId.isEmpty()) {
            return
        }
        synchronized(lock) {
            getOrCreateOrderData(
                currentOrderId,
                VDRTraceManager.getInstance().getTraceId()
            ).addLocation(location)
        }
    }

    /**
     * Finishes an order without status 5. If 5 was never recorded, endTime is 0, the window check
     * fails and a report with only ids and times is sent.
     */
    fun markOrderFinished(orderId: String) {
        if (!isEnabled || orderId.isEmpty()) return
        val data = orderDataMap[orderId]
        if (null != data) {
            synchronized(lock) {
                finishOrder(orderId, VDRTraceManager.getInstance().getTraceId())
            }
        }
    }

    /**
     * uid is the trace id at finish time, not the one stored when the data was created.
     */
    private fun finishOrder(orderId: String, uid: String) {
        val orderData = orderDataMap[orderId]
        if (null != orderData) {
            val stats = OrderQualityStats()
            stats.orderId = orderId
            stats.uid = uid
            stats.startTime = orderData.getStatusTime(stage2Status) ?: 0
            stats.endTime = orderData.getStatusTime(stage5Status) ?: 0

            // Counts are filled only for a real window. With no status 2, startTime is 0 and every
            // count keeps its default, yet the report is still sent.
            if (stats.startTime > 0 && stats.endTime > stats.startTime) {
                fillLocationCounts(orderData, stats)
                fillStageStats(orderData, stats)
                fillGnssCallbackStats(orderData, stats)
            }

            reportStats(stats)

            // Removed after reporting, so a later status for the same id starts fresh data.
            orderDataMap.remove(orderId)
        }
    }

    /**
     * Locations outside the range check are left out of both counts. For example, 10 valid
     * locations with 4 from fusion providers give a rate of 0.4.
     */
    private fun fillLocationCounts(orderData: OrderQualityData, stats: OrderQualityStats) {
        if (stats.totalDuration <= 0) return
        val locs = orderData.getLocationsBetween(stats.startTime, stats.endTime)
        var total = 0L
        var fusion = 0L
        for (loc in locs) {
            if (isValidLocation(loc)) {
                total++
                if (isFusionProvider(loc)) fusion++
            }
        }
        stats.totalFusionCount = fusion
        stats.totalLocationCount = total
        stats.fusionRecallRate = if (total > 0) fusion.toDouble() / total else 0.0
    }

    /**
     * For example, 50 self-developed results over 200 callbacks give 0.25. With zero callbacks the
     * rate is 0.0.
     */
    private fun fillGnssCallbackStats(orderData: OrderQualityData, stats: OrderQualityStats) {
        val systemCount = orderData.getTotalCount()
        val selfDeveloped = orderData.getTypedLocationCount()
        stats.systemGnssCallbacks = systemCount
        stats.selfDevelopedCount = selfDeveloped
        stats.selfDevelopedRecallRate = if (systemCount > 0) selfDeveloped.toDouble() / systemCount else 0.0
    }

    /**
     * durationS is truncated: 10500 ms gives 10 s, and 7 valid locations then give a freeze rate
     * of (10-7)/10 = 0.3. Stages under one second give 0.0.
     */
    private fun computeStageStats(orderData: OrderQualityData, fromTime: Long, toTime: Long): StageStats {
        val durationMs = toTime - fromTime
        val durationS = durationMs / millisPerSecond
        var normalCount = 0
        val locs = orderData.getLocationsBetween(fromTime, toTime)
        for (loc in locs) {
            if (isValidLocation(loc)) normalCount++
        }
        // share of seconds in the stage without a valid location
        val freezeRate = if (durationS > 0) {
            (durationS - normalCount).toDouble() / durationS
        } else {
            0.0
        }
        return StageStats(durationMs, durationS, normalCount.toLong(), freezeRate)
    }

    /**
     * A stage is computed only when both of its timestamps exist and increase, and a skipped stage
     * keeps an empty StageStats. The list index selects the field that receives the result.
     */
    private fun fillStageStats(orderData: OrderQualityData, stats: OrderQualityStats) {
        val times = orderData.getStatusTimes()
        val stages = listOf(stage2Status to stage3Status, stage3Status to stage4Status, stage4Status to stage5Status)
        for ((idx, pair) in stages.withIndex()) {
            val (fromS, toS) = pair
            val tFrom = times[fromS]
            val tTo = times[toS]
            if (tFrom != null && tTo != null && tTo > tFrom) {
                val ss = computeStageStats(orderData, tFrom, tTo)
                when (idx) {
                    0 -> stats.stage2to3 = ss
                    1 -> stats.stage3to4 = ss
                    2 -> stats.stage4to5 = ss
                }
            }
        }
        stats.overallTrajectory = computeStageStats(orderData, stats.startTime, stats.endTime)
    }

    /**
     * uid is fixed when the entry is created, and later trace ids do not replace it.
     */
    private fun getOrCreateOrderData(orderId: String, uid: String): OrderQualityData {
        return orderDataMap.getOrPut(orderId) {
            OrderQualityData(orderId, uid)
        }
    }

    private fun isFusionProvider(location: DIDILocation): Boolean {
        return location.provider == flpFlp
                || location.provider == flpVdr
                || location.provider == flpInertial
    }

    private fun isValidLocation(location: DIDILocation): Boolean {
        return Utils.isLocationInRange(location)
    }

    /**
     * Always logged. Pushed only when the push flag was set at start.
     */
    private fun reportStats(stats: OrderQualityStats) {
        LogHelper.log(stats.toString())

        if (isOmegaEnabled) {
            trackOrderQualityStats(stats)
        }
    }
}

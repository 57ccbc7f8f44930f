/*
 * Collects, for one order, the received locations, the time each status was first recorded, and
 * counters. Collections are thread-safe, so producers and readers may run on different threads.
 */
package com.didichuxing.bigdata.dp.locsdk.quality

import com.didichuxing.bigdata.dp.locsdk.DIDILocation
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

class OrderQualityData(
    val orderId: String, // 订单ID
    val uid: String
) {
    /**
     * Synchronized list; iteration must hold its lock, as getLocationsBetween does.
     */
    private val locations = Collections.synchronizedList(mutableListOf<DIDILocation>())
    private val statusTimes = ConcurrentHashMap<Int, Long>()
    private val totalCount = AtomicInteger(0)
    private val typedLocationCount = AtomicInteger(0)

    /**
     * totalCount is not incremented here; callers must call incrementTotalCount separately.
     */
    fun addLocation(location: DIDILocation) {
        locations.add(location)
        val extras = location.extras
        if (extras.containsKey("EXTRA_KEY_RTD_LOC_TYPE") ||
            extras.containsKey("EXTRA_KEY_GNSS_LOC_TYPE")
        ) {
            typedLocationCount.incrementAndGet()
        }
    }

    /**
     * 获取指定时间范围内的定位点
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 在指定时间范围内的定位点列表
     */
    fun getLocationsBetween(startTime: Long, endTime: Long): List<DIDILocation> {
        val result = mutableListOf<DIDILocation>()
        synchronized(locations) {
            for (location in locations) {
                val locationTime = location.time
                // Both ends are inclusive, so a location exactly at startTime or endTime is
                // included.
                if (locationTime in startTime..endTime) {
                    result.add(location)
                }
            }
        }
        return result
    }

    fun getTypedLocationCount(): Int = typedLocationCount.get()

    fun getStatusTime(status: Int): Long? = statusTimes[status]
    /**
     * Returns a copy, so later recordStatus calls do not change it.
     */
    fun getStatusTimes(): Map<Int, Long> = statusTimes.toMap()


    fun getTotalCount(): Int = totalCount.get()

    fun incrementTotalCount() {
        totalCount.incrementAndGet()
    }

    fun recordStatus(status: Int) {
        // Recording the same status again overwrites its earlier time.
        statusTimes[status] = System.currentTimeMillis()
    }
}

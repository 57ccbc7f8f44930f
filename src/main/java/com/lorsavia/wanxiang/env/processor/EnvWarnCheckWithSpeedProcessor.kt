/*
 * Decides on each driver heartbeat whether the driver is closing in on a warning point faster than
 * that point's speed, and returns the point to alert on or null. checkEnvWarning drives the flow.
 * It gates on config, data dir and the alert break, loads candidate points from geohash cells
 * around the position, and has buildWarnPointCaches group them by a "lat-lng" key with distance
 * and running speed. The points that are approaching, over speed and within the scene distance are
 * ranked by typeOrdering weight through pickHighestPriorityPoints and selectPriorityWarnPoint.
 * Distances and speed features persist in the shared EnvWarnMonitorContext, so approach detection
 * needs consecutive heartbeats to go through the same context.
 */
package com.lorsavia.wanxiang.env.processor

import android.content.Context
import com.didichuxing.tracklib.component.http.HttpManager
import com.didichuxing.tracklib.component.log.LogUtil
import com.didichuxing.tracklib.model.Location
import com.didichuxing.tracklib.util.Utils
import com.lorsavia.dss.utils.StringUtils
import com.lorsavia.wanxiang.env.alert.AlertPriorityProcessService
import com.lorsavia.wanxiang.env.alert.AlertPriorityProcessServiceImpl
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint
import com.lorsavia.wanxiang.env.bean.EnvWarnMonitorContext
import com.lorsavia.wanxiang.env.bean.SpeedFeature
import com.lorsavia.wanxiang.env.config.EnvWarnActionConfig
import com.lorsavia.wanxiang.env.dao.BaseDrivingWarnDataService
import com.lorsavia.wanxiang.jolt.utils.CollectionUtils
import com.lorsavia.wanxiang.jolt.utils.GeoHashUtils
import com.lorsavia.wanxiang.jolt.utils.MapUtils

/**
 * Holds no per-heartbeat state of its own; everything carried between calls lives in
 * monitorContext, which this class both reads and overwrites.
 */
class EnvWarnCheckWithSpeedProcessor(val mContext: Context, val monitorContext: EnvWarnMonitorContext) {

    /**
     * Built from the same monitorContext, so the geohash/type queries see whatever data dir and
     * scene the context currently holds.
     */
    val warnDataService = BaseDrivingWarnDataService(monitorContext)

    /**
     * Its time value is what checkLastAlertBreak subtracts, and checkEnvWarning refreshes it only
     * when a point is actually returned, so the break interval is measured from the last emitted
     * alert.
     */
    val alertPriorityService: AlertPriorityProcessService = AlertPriorityProcessServiceImpl()


    /**
     * True only when the gap strictly exceeds alertBreakTimeMillis; e.g. heartTime 10000, service
     * time 4000, break 5000 gives 6000 > 5000, so checking may proceed.
     */
    fun checkLastAlertBreak(actionConfig: EnvWarnActionConfig, heartTime:Long):Boolean{
       val lastAlertTime =  heartTime - alertPriorityService.getServerTime()
        return lastAlertTime > actionConfig.alertBreakTimeMillis
    }

    /**
     * 第一步：判断是否向WarnPoint靠近 (distance变短)
     */
    fun findApproachingPoints(
        distanceMap: Map<String, Double?>,
        lastDistanceMap: Map<String, Double?>,
    ): List<String> = distanceMap.entries
        .filter { it.value != null && lastDistanceMap[it.key] != null && it.value!! < lastDistanceMap[it.key]!! }
        .map { it.key }


    /**
     * 第二步：检测速度异常 (currentSpeed 大于roadPointSpeed)
     */
    fun filterSpeedExceedingPoints(
        approachGpsInfoList: List<String>,
        currentSpeedCache: Map<String, SpeedFeature>,
        approachSpeedCache: MutableMap<String, SpeedFeature>,
        sortedWarnPointMap: Map<String, DrivingWarnPoint>,
        distanceMap: Map<String, Double>,
        envWarnDistanceMeters: Int,
    ): List<String>? {
        // Null here is treated by checkEnvWarning like an empty result, since
        // CollectionUtils.isNotEmpty gates the next step.
        if (currentSpeedCache.isEmpty() || sortedWarnPointMap.isEmpty()) {
            return null
        }

        // 记录靠近点的当前速度
        approachGpsInfoList.forEach {
            // Fills the caller's map in place; checkEnvWarning later stores it as the only speed
            // history, so just approaching points keep their running speed.
            if (currentSpeedCache.containsKey(it)) {
                approachSpeedCache[it] = currentSpeedCache[it]!!
            }
        }

        // Keys without both a speed feature and a ranked warn point are dropped rather than
        // treated as violations.
        val approachGpsInfoList1 = approachGpsInfoList.mapNotNull { gpsInfo ->
            val currentSpeed = currentSpeedCache[gpsInfo]
            val pointSpeed = sortedWarnPointMap[gpsInfo]
            if (currentSpeed != null && pointSpeed != null) {
                // Average over the heartbeats accumulated for this key; e.g. speedSum 36 over
                // speedCount 3 gives 12, which passes against a point speed of 10 but not of 12,
                // since the test is strictly greater.
                val speed = currentSpeed.speedSum / currentSpeed.speedCount.toFloat()
                if (speed > pointSpeed.speed) {
                    gpsInfo
                } else {
                    null
                }
            } else {
                null
            }
        }

        // step3: 过滤不满足distance的记录
        return approachGpsInfoList1.filter { distanceMap[it]!! <= envWarnDistanceMeters }
    }

    /**
     * 组合预警点信息、距离和速度数据
     */
    fun buildWarnPointCaches(
        distances: MutableMap<String, Double>,
        drivingWarnPointMap: MutableMap<String, MutableList<DrivingWarnPoint>>,
        heartbeat: Location,
        lastSpeedCache: Map<String, SpeedFeature>,
        currentSpeedCache: MutableMap<String, SpeedFeature>,
        drivingWarnPointList: List<DrivingWarnPoint>
    ) {
        // 遍历预警点列表，构建距离、预警点和速度缓存
        drivingWarnPointList.forEach { warnPoint ->
            val latLng = "${warnPoint.lat}-${warnPoint.lng}"

            // 同一坐标的预警点归入同一列表
            if (drivingWarnPointMap.containsKey(latLng)) {
                // Points sharing exact coordinates share one list, from which
                // pickHighestPriorityPoints later keeps a single point.
                drivingWarnPointMap[latLng]?.apply { add(warnPoint) }
            } else {
                val value: MutableList<DrivingWarnPoint> = mutableListOf()
                value.add(warnPoint)
                drivingWarnPointMap.put(latLng, value)
            }

            // 如果距离缓存中不存在该预警点，则计算其与司机位置之间的距离
            if (!distances.containsKey("${warnPoint.lat}-${warnPoint.lng}")) {
                // Distance and speed are computed once per coordinate key per call, so several
                // points at one location update the speed feature only once.
                val key = "${warnPoint.lat}-${warnPoint.lng}"
                distances.put(
                    key, MapUtils.haversine(
                        heartbeat.longitude, heartbeat.latitude,
                        warnPoint.lng, warnPoint.lat
                    )
                )

                // 更新速度缓存
                if (lastSpeedCache.containsKey(key)) {
                    // The previous SpeedFeature object is mutated in place and reused in the
                    // current cache, so count and sum keep growing across heartbeats; e.g. count
                    // 2, sum 20 and speed 14 become count 3, sum 34.
                    val speed = lastSpeedCache[key]?.apply {
                        speedCount += 1
                        speedSum += heartbeat.speed
                    }?: SpeedFeature(1, heartbeat.speed)
                    currentSpeedCache[key] = speed
                } else {
                    currentSpeedCache[key] = SpeedFeature(1, heartbeat.speed)
                }
            }
        }
    }

    /**
     * Only the first call sets warnType, since later calls see it non-null and keep the earlier
     * city.
     */
    fun loadDangerPoints(city: Int, version: Long, scene: Int) {
        if (monitorContext.warnType == null) {
            monitorContext.warnType = city
        }
        // Scene 1 sets the bicycle data dir and scene 2 the car data dir, the ones the monitor
        // context reads for those scenes. Any other scene changes neither.
        when (scene) {
            1 -> {
                monitorContext.bicycleEnvWarnDataDir = Utils.getDangerPointsFileDir(mContext, city, scene, version)
            }
            2 -> {
                monitorContext.carEnvWarnDataDir = Utils.getDangerPointsFileDir(mContext, city, scene, version)
            }
        }
    }

    fun checkEnvWarning(driverHeartbeat: Location): DrivingWarnPoint? {
        // Taken once so the break check and both cache saves use the same timestamp.
        val serverTime = HttpManager.getServerTime()
        // step0: 校验配置信息
        monitorContext.actionConfig?.let { actionConfig ->
            if (StringUtils.isEmpty(monitorContext.dataDir)) {
                LogUtil.warn("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() " +
                        "envWarnDataDir is null")
                return null
            }
            // check alert break
            if (!checkLastAlertBreak(actionConfig, serverTime)) {
                LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() checkLastAlertBreak is pass")
                return null
            }
            // The scene selects both the type ordering used for querying and ranking and the
            // distance limit used for the final filter.
            val orderingList = actionConfig.typeOrdering[monitorContext.scene] as List<Int?>
            val distanceMeters = actionConfig.distanceMeters[monitorContext.scene]!!
            // step1: 查询符合模型条件的预警点信息
            val latitude: Double = driverHeartbeat.latitude
            val longitude: Double = driverHeartbeat.longitude
            // The search radius adds the buffer to the alert distance, e.g. 200 + 50 gives 250.0,
            // so points slightly beyond the limit still get a distance recorded and can be seen
            // approaching next time.
            val approxRangeDistance = distanceMeters.plus(actionConfig.envWarnDistanceBufferMeters.toInt()).toDouble()
            val geoHashList: Set<String> = expandCircleGeoHashes(geoHashLength, latitude, longitude, approxRangeDistance)
            // The service takes a list, so the geohash set is copied into one.
            val geoHashSet: MutableList<String> = ArrayList()
            geoHashSet.addAll(geoHashList)

            val warnPointsList = warnDataService.filterPointsByGeoAndType(geoHashSet, orderingList)

            if (CollectionUtils.isNotEmpty(warnPointsList)) {
                // These are the previous heartbeat's values, read before saveHeartbeatCaches
                // replaces them below.
                val lastDistanceMap: Map<String, Double> = monitorContext.featureValues
                val lastSpeedMap: Map<String, SpeedFeature> = monitorContext.speedFeatures
                val currentDistanceMap = HashMap<String, Double>()
                val warnPointMap: MutableMap<String, MutableList<DrivingWarnPoint>> = mutableMapOf()
                val currentSpeedMap = HashMap<String, SpeedFeature>()
                // step2: 组合预警点信息、距离和速度数据
                buildWarnPointCaches(
                    currentDistanceMap,
                    warnPointMap,
                    driverHeartbeat,
                    lastSpeedMap,
                    currentSpeedMap,
                    warnPointsList
                )
                //step3: save caches for next process
                saveHeartbeatCaches(monitorContext, currentDistanceMap, currentSpeedMap, serverTime)
                //step4：比对当前的distance与上一轮的distance，判断靠近的路口  (distance变短，初步判定靠近)
                val approachGpsInfoList = findApproachingPoints(currentDistanceMap, lastDistanceMap)
                // Caches are already saved at this point, so a heartbeat with no approaching point
                // still becomes the baseline for the next one.
                if (CollectionUtils.isNotEmpty(approachGpsInfoList)) {
                    //step5:  用验证的道路点信息 按orderingList标签倒序获取风险最高的道路信息
                    val orderingWeightMap = HashMap<Int?, Int>()
                    // Fills orderingWeightMap as a side effect; selectPriorityWarnPoint relies on
                    // it being filled here first.
                    val sortedWarnPointMap = pickHighestPriorityPoints(warnPointMap, orderingList, orderingWeightMap)
                    //step6: 查询实时的速度,判断进一步接近的路口点
                    val approachSpeedCache: MutableMap<String, SpeedFeature> = mutableMapOf()
                    val finalApproachGpsInfoList = filterSpeedExceedingPoints(
                        approachGpsInfoList,
                        currentSpeedMap,
                        approachSpeedCache,
                        sortedWarnPointMap,
                        currentDistanceMap,
                        distanceMeters
                    )
                    //step7: cache for next process
                    saveApproachSpeed(monitorContext, approachSpeedCache, serverTime)

                    //step8: 按规则优先选择 GPS信息
                    if (CollectionUtils.isNotEmpty(finalApproachGpsInfoList)) {
                        val finalGpsQualifiedPoint = selectPriorityWarnPoint(
                            monitorContext,
                            finalApproachGpsInfoList,
                            orderingWeightMap,
                            sortedWarnPointMap
                        )

                        if (finalGpsQualifiedPoint == null) {
                            LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() not priority check error")
                            return null
                        }
                        // Restarts the alert break so the following heartbeats return null until
                        // alertBreakTimeMillis has passed.
                        alertPriorityService.refreshServerTime()
                        finalGpsQualifiedPoint.carType = monitorContext.scene
                        finalGpsQualifiedPoint.isEnableReport = monitorContext.isReportEnabled
                        return finalGpsQualifiedPoint
                    } else {
                        LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() not match condition WarnPoints")
                        return null
                    }
                } else {
                    LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() not approach WarnPoints")
                    return null
                }
            } else {
                LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() not WarnPoints")
                return null
            }
        }?: kotlin.run {
            LogUtil.warn("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() actionConfig is null")
            return null
        }
    }


    /**
     * 每个点位按照特定顺序列表[orderingList]找到最高优先级的道路点信息
     */
    fun pickHighestPriorityPoints(
        drivingWarnPointMap: Map<String, List<DrivingWarnPoint>>,
        orderingList: List<Int?>,
        orderingWeightMap:MutableMap<Int?, Int>
    ): Map<String, DrivingWarnPoint> {

        // Earlier entries weigh more: ordering [3, 1, 2] gives type 3 weight 3, type 1 weight 2,
        // type 2 weight 1; a repeated type keeps its later, smaller weight.
        orderingList.forEachIndexed { number, item ->
            orderingWeightMap.put(item, orderingList.size - number)
        }

        // Every point's type must be present in orderingList, otherwise the non-null assertions
        // throw; on equal weight the point earlier in the list wins.
        return drivingWarnPointMap.entries.associate { (key, value) ->
            key to value.reduce { acc, point ->
                if (orderingWeightMap[acc.type]!! >= orderingWeightMap[point.type]!!) {
                    acc
                } else {
                    point
                }
            }
        }
    }

    // 保存心跳数据的通用函数
    fun saveHeartbeatCaches(
        monitorContext: EnvWarnMonitorContext,
        currentDistance: Map<String, Double>,
        currentSpeed: Map<String, SpeedFeature>,
        heartbeatTime: Long
    ) {
        // Replaces the whole maps rather than merging, so keys missing from this heartbeat lose
        // their history.
        with(monitorContext) {
            featureValues = currentDistance
            speedFeatures = currentSpeed
            timestamp = heartbeatTime
        }
    }

    // 保存临近速度数据
    fun saveApproachSpeed(
        monitorContext: EnvWarnMonitorContext,
        approachSpeed: Map<String, SpeedFeature>,
        heartbeatTime: Long
    ) {
        // Overwrites the speed map written by saveHeartbeatCaches in the same call.
        with(monitorContext) {
            speedFeatures = approachSpeed
            timestamp = heartbeatTime
        }
    }

    fun selectPriorityWarnPoint(
        monitorContext: EnvWarnMonitorContext,
        finalGpsQualifiedInfos: List<String>?,
        orderingWeightMap: Map<Int?, Int>,
        sortedWarnPointMap: Map<String, DrivingWarnPoint>
    ): DrivingWarnPoint? {
        // Keys without a ranked point are dropped, and the sort is stable, so equal weights keep
        // the order of finalGpsQualifiedInfos; null input yields an empty list and a null result.
        val finalGpsQualifiedPoints = finalGpsQualifiedInfos?.flatMap { g ->
            listOf(
                sortedWarnPointMap[g]
            )
        }?.filterNotNull()?.sortedByDescending { orderingWeightMap[it.type] } ?: emptyList()

        return if (CollectionUtils.isNotEmpty(finalGpsQualifiedPoints)) {
            finalGpsQualifiedPoints[0]
        } else {
            null
        }
    }


    companion object {
        /**
         * Geohash precision passed by checkEnvWarning for the cell search.
         */
        const val geoHashLength = 7
        /**
         * Unions the cells of concentric circles shrinking by 50 m, e.g. radius 120 queries 120,
         * 70 and 20, then drops to -30, is clamped to 1 and stops; a radius of 1 or less returns
         * an empty set.
         */
        fun expandCircleGeoHashes(
            geoHashLength: Int, latitude: Double, longitude: Double, radiusInMeters: Double
        ): Set<String> {
            val geoHashSet: MutableSet<String> = HashSet()
            // 仅获取附近的预警点信息
            var radius = radiusInMeters
            while (radius > 1) {
                // 依次缩小半径获取geo值
                val geoHashList: Set<String> = GeoHashUtils.geoHashesForCircle(
                    geoHashLength, latitude, longitude, radius
                )
                geoHashSet.addAll(geoHashList)
                radius -= 50.0
                // Clamping to exactly 1 ends the loop, because the condition needs radius above 1.
                if (radius < 1) {
                    radius = 1.0
                }
            }
            return geoHashSet
        }
    }

}

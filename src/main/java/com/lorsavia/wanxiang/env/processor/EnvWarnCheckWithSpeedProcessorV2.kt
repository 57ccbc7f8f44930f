/*
 * Decides, for each driver heartbeat, whether the vehicle is closing in on a known warning point
 * fast enough to raise an environment warning, and returns a filled-in copy of that point or null.
 * process checks config, data directory and alert interval, gathers warning points from the
 * geohash-7 cells covering the warning radius plus a buffer, and groups them by a "lat-lng" key.
 * Distances and running speed sums per key are compared with those the previous heartbeat stored
 * in the shared EnvWarnMonitorContext, then overwritten there, so each call depends on the state
 * the call before it left. Approaching keys are reduced to their highest-priority type and
 * filtered by average speed and distance. The top-priority survivor is returned, with the other
 * nearby points tagged with why they did not fire.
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
 * Cross-heartbeat distances, speed sums and timestamps are read from and written to
 * monitorContext, so instances sharing one context share that history.
 */
class EnvWarnCheckWithSpeedProcessorV2(
    private val mContext: Context,
    private val monitorContext: EnvWarnMonitorContext,
) {
    /**
     * Built once from the same monitorContext; supplies the candidate warning points for a list of
     * geohash cells and a list of types.
     */
    private val warnDataService = BaseDrivingWarnDataService(monitorContext)
    /**
     * isIntervalElapsed reads getServerTime from this service, and process calls refreshServerTime
     * on it only when it returns a warning.
     */
    private val alertPriorityService: AlertPriorityProcessService = AlertPriorityProcessServiceImpl()

    /**
     * Used only for logging; a null location renders as the text null.
     */
    private fun describeLocation(location: Location?): String {
        return if (location == null) {
            "null"
        } else {
            "{lng:${location.longitude},lat:${location.latitude},speed:${location.speed}"
        }
    }

    /**
     * Used only for logging; a null point renders as [].
     */
    private fun describePoint(point: DrivingWarnPoint?): String {
        return if (point == null) {
            "[]"
        } else {
            "{geo7:${point.geo},type:${point.type},speed:${point.speed},lng:${point.lng},lat:${point.lat}}"
        }
    }

    /**
     * Used only for logging; null and empty both render as [], otherwise size=N followed by every
     * point with a trailing comma, e.g. size=2[{...},{...},].
     */
    private fun describePointList(pointList: List<DrivingWarnPoint>?): String {
        if (pointList == null || pointList.isEmpty()) {
            return "[]"
        }
        val sb = StringBuffer()
        sb.append("size=").append(pointList.size).append("[")
        for (point in pointList) {
            sb.append("{geo7:").append(point.geo)
                .append(",type:").append(point.type)
                .append(",speed:").append(point.speed)
                .append(",lng:").append(point.lng)
                .append(",lat:").append(point.lat).append("},")
        }
        sb.append("]")
        return sb.toString()
    }

    /**
     * Same layout as describePointList but for plain keys, e.g. size=2[a,b,].
     */
    private fun describeStringList(list: List<String>?): String {
        if (list == null || list.isEmpty()) {
            return "[]"
        }
        val sb = StringBuffer()
        sb.append("size=").append(list.size).append("[")
        for (item in list) {
            sb.append(item).append(",")
        }
        sb.append("]")
        return sb.toString()
    }

    /**
     * 判断是否满足预警的间隔时间
     */
    private fun isIntervalElapsed(
        trackConfig: EnvWarnActionConfig,
        locationTime: Long,
    ): Boolean {
        // 当前司机心跳时间对齐服务端时间后 - 上次预警时间  大于(必须预警点间隔时间)
        return locationTime - this.alertPriorityService.getServerTime() > trackConfig.alertBreakTimeMillis
    }

    /**
     * 对比当前司机心跳距离和上次司机心跳存在距离变小的预警点keyList【lat-lng】
     *
     * @param currentDistanceFeature 本次司机心跳数据
     * @param lastDistanceFeature    上次司机心跳数据
     */
    private fun getShrinkingDistanceKeys(
        currentDistanceFeature: Map<String, Double?>,
        lastDistanceFeature: Map<String, Double?>,
    ): List<String> {
        // Keeps only keys with non-null distances in both heartbeats whose distance strictly
        // dropped. A point seen for the first time, or at an unchanged distance, does not count as
        // approaching. Example: last 250.0 and now 210.0 is kept; last 210.0 and now 210.0 is not.
        val closerEntries: MutableList<Map.Entry<String, Double?>> = ArrayList()
        for (entry in currentDistanceFeature.entries) {
            if (entry.value != null && lastDistanceFeature[entry.key] != null
                && entry.value!! < lastDistanceFeature[entry.key]!!
            ) {
                closerEntries.add(entry)
            }
        }
        // Result order follows the iteration order of currentDistanceFeature, which in process is
        // a HashMap, so callers must not rely on it.
        val nearestKeys = ArrayList<String>(10)
        for (index in closerEntries.indices) {
            nearestKeys.add(closerEntries[index].key)
        }
        return nearestKeys
    }

    /**
     * 筛选逼近的预警点中距离不大于预警距离的预警点
     */
    private fun filterByDistance(
        approachGpsInfoList: List<String>,
        currentSpeedFeature: Map<String, SpeedFeature>,
        approachSpeedCache: Map<String, SpeedFeature>,
        allWarnPoints: Map<String, DrivingWarnPoint>,
        currentDistance: Map<String, Double>,
        carEnvWarnDistanceMeters: Int
    ): List<String>? {
        // Returns null rather than an empty list when there is no speed data or no prioritized
        // point; markUntriggeredPoints turns that null into an empty list.
        if (currentSpeedFeature.isEmpty() || allWarnPoints.isEmpty()) {
            return null
        }
        // Ignores speed, so this yields every approaching key within the warning distance. Each
        // key must be in currentDistance or the !! throws; keys from getShrinkingDistanceKeys
        // always are.
        val nearestPoints = approachGpsInfoList.filter {
            currentDistance[it]!! <= carEnvWarnDistanceMeters
        }
        return nearestPoints
    }

    /**
     * 判断当前车辆是否满足预警条件
     * 满足条件时： 【平均速度大于预警点】 且 【长度小于预警距离】
     */
    private fun filterBySpeedAndDistance(
        approachGpsInfoList: List<String>,
        currentSpeedFeature: Map<String, SpeedFeature>,
        approachSpeedCache: MutableMap<String, SpeedFeature>,
        allWarnPoints: Map<String, DrivingWarnPoint>,
        currentDistance: Map<String, Double>,
        carEnvWarnDistanceMeters: Int
    ): List<String>? {
        // Same null result as filterByDistance when there is no speed data or no prioritized
        // point.
        if (currentSpeedFeature.isEmpty() || allWarnPoints.isEmpty()) {
            return null
        }
        // Copies the speed feature of every approaching key into approachSpeedCache. process then
        // stores exactly this map as the next heartbeat's speed history, so keys that are not
        // approaching lose their accumulated speed.
        for (key in approachGpsInfoList) {
            if (currentSpeedFeature.containsKey(key)) {
                approachSpeedCache[key] = currentSpeedFeature[key]!!
            }
        }
        // Average speed is speedSum / speedCount and must strictly exceed the point's speed.
        // Example: sum 100 over 3 heartbeats gives 33.3, which passes a point speed of 30 but not
        // one of 33.3 or more. speedCount must be non-null.
        val afterSpeedPoints = approachGpsInfoList.filter {
            currentSpeedFeature[it] != null && allWarnPoints[it] != null && currentSpeedFeature[it]!!.speedSum / currentSpeedFeature[it]!!.speedCount!!.toFloat() > allWarnPoints[it]!!.speed
        }
        // Of the keys that passed the speed test, only those at or under carEnvWarnDistanceMeters
        // remain; e.g. 180 passes a limit of 200.
        val nearestPoints = afterSpeedPoints.filter {
            currentDistance[it]!! <= carEnvWarnDistanceMeters
        }
        return nearestPoints
    }

    /**
     * currentSpeedCache is the previous heartbeat's speed map. approachSpeedCache receives this
     * heartbeat's per-key speed sums, and process passes its fresh currentSpeedFeature map here.
     */
    private fun updateHeartbeatCaches(
        currentDistanceFeature: MutableMap<String, Double>,
        drivingWarnPointMap: MutableMap<String, MutableList<DrivingWarnPoint>>,
        driverHeartbeat: Location,
        currentSpeedCache: Map<String, SpeedFeature>,
        approachSpeedCache: MutableMap<String, SpeedFeature>,
        drivingWarnPointList: List<DrivingWarnPoint>,
    ) {
        for (drivingWarnPoint in drivingWarnPointList) {
            // Points with identical lat and lng share one key, so several types at one spot are
            // grouped and later reduced to one point by pickHighestPriorityPoints.
            val warnPointKey = "${drivingWarnPoint.lat}-${drivingWarnPoint.lng}"
            if (drivingWarnPointMap.containsKey(warnPointKey)) {
                val drivingWarnPoints = drivingWarnPointMap[warnPointKey]
                drivingWarnPoints?.add(drivingWarnPoint)
            } else {
                val drivingWarnPoints = ArrayList<DrivingWarnPoint>()
                drivingWarnPoints.add(drivingWarnPoint)
                drivingWarnPointMap[warnPointKey] = drivingWarnPoints
            }
            // 计算司机【驾驶】心跳点与预警点距离，并累计该预警点的速度
            if (!currentDistanceFeature.containsKey("${drivingWarnPoint.lat}-${drivingWarnPoint.lng}")) {
                val pointDistanceKey = "${drivingWarnPoint.lat}-${drivingWarnPoint.lng}"
                // Arguments go longitude first, then latitude, for both ends; the result is later
                // compared against meter thresholds.
                val pointDistance = MapUtils.haversine(
                    driverHeartbeat.longitude,
                    driverHeartbeat.latitude,
                    drivingWarnPoint.lng,
                    drivingWarnPoint.lat
                )
                currentDistanceFeature[pointDistanceKey] = pointDistance
                if (currentSpeedCache.containsKey(pointDistanceKey)) {
                    var speedFeature = currentSpeedCache[pointDistanceKey]
                    if (speedFeature != null) {
                        // The previous map's feature object is updated in place and then also
                        // stored in the new map. Example: {count 2, sum 60} with a heartbeat speed
                        // of 40 becomes {count 3, sum 100}.
                        speedFeature.speedCount = speedFeature.speedCount!! + 1
                        speedFeature.speedSum += driverHeartbeat.speed
                    } else {
                        // A key present with a null value restarts at count one, the same as a key
                        // never seen before.
                        speedFeature = SpeedFeature(1, driverHeartbeat.speed)
                    }
                    approachSpeedCache[pointDistanceKey] = speedFeature
                } else {
                    approachSpeedCache[pointDistanceKey] =
                        SpeedFeature(1, driverHeartbeat.speed)
                }
            }
        }
    }

    private fun calcAvgSpeed(
        drivingWarnPoint: DrivingWarnPoint?,
        currentSpeedCache: Map<String, SpeedFeature>?,
    ): Float {
        // The key format matches the lat-lng keys built in updateHeartbeatCaches.
        val warnPointKey = "${drivingWarnPoint?.lat}-${drivingWarnPoint?.lng}"
        if (currentSpeedCache != null) {
            val speedFeature = currentSpeedCache[warnPointKey]
            if (speedFeature != null) {
                return speedFeature.speedSum / speedFeature.speedCount!!.toFloat()
            }
        }
        // -1 signals that the point has no speed history, not a real average.
        return -1f
    }

    /**
     * Records where the danger-point files for city, scene and version live. Scene 1 sets the
     * bicycle directory, scene 2 the car directory, and other values change nothing.
     */
    fun loadDangerPoints(city: Int, version: Long, scene: Int) {
        // warnType is filled from city only when it is unset, so a later call with another city
        // keeps the first value.
        if (monitorContext.warnType == null) {
            monitorContext.warnType = city
        }
        when (scene) {
            1 -> monitorContext.bicycleEnvWarnDataDir = Utils.getDangerPointsFileDir(mContext, city, scene, version)
            2 -> monitorContext.carEnvWarnDataDir = Utils.getDangerPointsFileDir(mContext, city, scene, version)
        }
    }

    fun isLogEnabled(): Boolean = monitorContext.isLogEnabled

    /**
     * Every early exit returns null. A non-null result is a new DrivingWarnPoint copied from the
     * chosen point, so filling in its extra fields does not touch the query results.
     */
    fun process(driverHeartbeat: Location): DrivingWarnPoint? {
        // Server-aligned time drives both the interval check and the timestamp saved with the
        // heartbeat state; triggerTime below uses the device clock instead.
        val currentTimeMillis: Long = HttpManager.getServerTime()
        val envWarnActionConfig: EnvWarnActionConfig = monitorContext.actionConfig ?: run {
            LogUtil.warn("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() actionConfig is null")
            return null
        }
        if (StringUtils.isEmpty(monitorContext.dataDir)) {
            LogUtil.warn("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() envWarnDataDir is null")
            return null
        }
        // Passes only when the heartbeat time minus the service's getServerTime value is strictly
        // greater than alertBreakTimeMillis.
        if (!isIntervalElapsed(envWarnActionConfig, currentTimeMillis)) {
            LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警10分钟间隔期")
            return null
        }
        if (isLogEnabled()) {
            LogUtil.info(
                "SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:开始处理"
                        + " 当前点位=" + describeLocation(driverHeartbeat)
            )
        }
        // The type priority list and the warning distance are both looked up by the current scene;
        // a scene missing from distanceMeters throws on the !!.
        val orderingList = envWarnActionConfig.typeOrdering[monitorContext.scene] as List<Int>
        val intValue = envWarnActionConfig.distanceMeters[monitorContext.scene]!!
        // The search radius adds the buffer to the warning distance; e.g. 200 + 50 gives geohash-7
        // cells for 250. Points just beyond the warning distance still get distances recorded for
        // the next comparison.
        val computeGeoHashes = geoHashesInCircle(
            7,
            driverHeartbeat.latitude,
            driverHeartbeat.longitude,
            (intValue + envWarnActionConfig.envWarnDistanceBufferMeters.toInt()).toDouble()
        )
        val triggerPoints = ArrayList<String>()
        triggerPoints.addAll(computeGeoHashes)
        // Candidates are the points in those cells whose types are in orderingList.
        val warnPointList: List<DrivingWarnPoint> =
            warnDataService.filterPointsByGeoAndType(triggerPoints, orderingList)
        if (isLogEnabled()) {
            LogUtil.info(
                "SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:圈选预警点=" + describePointList(
                    warnPointList
                )
            )
        }

        if (CollectionUtils.isNotEmpty<DrivingWarnPoint>(warnPointList)) {
            // 上次司机【驾驶】心跳点与预警点距离
            val lastDistanceFeatures =
                monitorContext.featureValues
            // 上次司机【驾驶】心跳点与预警点拥堵状积
            val lastSpeedFeatures =
                monitorContext.speedFeatures
            //同预警点距离
            val currentDistanceFeature: Map<String, Double> = java.util.HashMap()
            //同坐标预警点
            val drivingWarnPointMap: MutableMap<String, MutableList<DrivingWarnPoint>> =
                java.util.HashMap()
            //同预警点拥堵
            val currentSpeedFeature: Map<String, SpeedFeature> = java.util.HashMap()
            // lastDistanceFeatures and lastSpeedFeatures must be non-null or the !! throws here
            // and at the approach check.
            updateHeartbeatCaches(
                currentDistanceFeature as MutableMap<String, Double>,
                drivingWarnPointMap,
                driverHeartbeat,
                lastSpeedFeatures!!,
                currentSpeedFeature as MutableMap<String, SpeedFeature>,
                warnPointList
            )

            // Replaces the previous heartbeat's distances and speeds, which is why they were
            // captured into locals first. The state is saved even when no point turns out to be
            // approaching.
            saveHeartbeatState(
                monitorContext, currentDistanceFeature,
                currentSpeedFeature, currentTimeMillis
            )
            // 对比当前司机【驾驶】心跳点与预警点上次距离和本次距离，判断司机是否在靠近某个预警点
            val approachGpsInfoList = getShrinkingDistanceKeys(
                currentDistanceFeature,
                lastDistanceFeatures!!
            )
            if (isLogEnabled()) {
                LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:逼近的预警点=" + describeStringList(approachGpsInfoList))
            }
            // With no approaching key, the full speed map saved above stays as the history for the
            // next heartbeat.
            if (CollectionUtils.isNotEmpty<String>(approachGpsInfoList)) {
                //同预警点类型预警优先级
                val sortedWarnPointTypeMap: MutableMap<Int, Int> = java.util.HashMap()
                //同预警点优先级最高预警点
                val allWarnPoints = pickHighestPriorityPoints(
                    drivingWarnPointMap,
                    orderingList,
                    sortedWarnPointTypeMap
                )
                //判断同预警点平均速度，并与同预警点预警速度比较，如果大于同预警点预警速度，则同预警点进入预警序列
                val approachSpeedCache: MutableMap<String, SpeedFeature> = HashMap()
                //进入预警的同预警点lat-lng
                val selectedPoints = filterBySpeedAndDistance(
                    approachGpsInfoList, currentSpeedFeature,
                    approachSpeedCache, allWarnPoints, currentDistanceFeature, intValue
                )
                //同预警点平均速度
                saveApproachSpeedState(
                    monitorContext,
                    approachSpeedCache, currentTimeMillis
                )
                if (isLogEnabled()) {
                    LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:触发的预警点列表=" + describeStringList(selectedPoints))
                }
                // By this point speedFeatures in monitorContext holds only the approaching keys'
                // sums, replacing the full map saved earlier.
                if (CollectionUtils.isNotEmpty<String>(selectedPoints)) {
                    // Of the keys that passed both speed and distance, picks the one whose point
                    // type has the highest weight.
                    val matchedPoint = selectTriggerPoint(
                        monitorContext,
                        selectedPoints,
                        sortedWarnPointTypeMap,
                        allWarnPoints
                    )
                    if (matchedPoint != null) {
                        if (isLogEnabled()) {
                            LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:实际触发的预警点=" + describePoint(matchedPoint))
                        }
                        val drivingWarnPoint = DrivingWarnPoint(
                            matchedPoint.lng,
                            matchedPoint.lat,
                            matchedPoint.type,
                            matchedPoint.speed,
                            matchedPoint.geo
                        )
                        // Called only when a warning is returned, right before the result is
                        // built.
                        this.alertPriorityService.refreshServerTime()
                        drivingWarnPoint.triggerTime = System.currentTimeMillis()
                        drivingWarnPoint.triggerSpeed = driverHeartbeat.speed
                        drivingWarnPoint.pointDistance = MapUtils.haversine(
                            driverHeartbeat.longitude,
                            driverHeartbeat.latitude, matchedPoint.lng, matchedPoint.lat
                        )
                        // Copies the scene and reporting flags from monitorContext so the returned
                        // point carries them.
                        drivingWarnPoint.carType = monitorContext.scene
                        drivingWarnPoint.isEnableReport = monitorContext.isReportEnabled
                        drivingWarnPoint.isEnableReportNew = monitorContext.isVersion2Enabled

                        // Unlike selectedPoints, this list keeps approaching points within range
                        // whatever their speed, so slower points can be reported with a reason.
                        val nearestPoints = filterByDistance(
                            approachGpsInfoList, currentSpeedFeature,
                            approachSpeedCache, allWarnPoints, currentDistanceFeature, intValue
                        )
                        // 本次预警不同预警原因
                        drivingWarnPoint.unTriggerPoint = markUntriggeredPoints(
                            monitorContext,
                            nearestPoints, sortedWarnPointTypeMap, allWarnPoints,
                            currentSpeedFeature, matchedPoint
                        )
                        // The size field comes from the context's limit, not from the length of
                        // the list above.
                        drivingWarnPoint.unTriggerPointSize =
                            monitorContext.untriggeredPointLimit
                        // The average uses the current speed map, which already includes this
                        // heartbeat's speed.
                        drivingWarnPoint.avgSpeed = calcAvgSpeed(
                            matchedPoint,
                            currentSpeedFeature
                        )
                        // Ringer mode and stream volume are read only when volume tracking is
                        // enabled; otherwise those fields keep their defaults.
                        if (isVolumeInfoEnabled()) {
                            drivingWarnPoint.volumeState = Utils.getMuteRingerMode(mContext)
                            drivingWarnPoint.volumeVal = Utils.getStreamVolumeRate(mContext)
                        }
                        if (isLogEnabled()) {
                            LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:补充信息 volumeState=" + drivingWarnPoint.volumeState + ",volumeVal=" + drivingWarnPoint.volumeVal + ",avgSpeed=" + drivingWarnPoint.avgSpeed + ",speed=" + drivingWarnPoint.speed + ",pointDistance=" + drivingWarnPoint.pointDistance)
                            LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() 环境预警:未触发的预警原因=" + drivingWarnPoint.unTriggerPointJsonAll)
                        }
                        return drivingWarnPoint
                    } else {
                        LogUtil.info("SecurityTracker.EnvWarnCheckWithSpeedProcessor.process() not priority check error")
                        return null
                    }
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
        }
        return null
    }

    /**
     * 从所有预警点中选择同预警点优先级最高预警点（同预警点中预警优先级最高预警点、同预警点类型预警优先级）
     *
     * @param drivingWarnPointMap 同坐标预警点
     * @param orderingList 预警类型优先级顺序
     * @param orderingWeightMap 输出：预警类型对应的优先级权重
     */
    private fun pickHighestPriorityPoints(
        drivingWarnPointMap: Map<String, MutableList<DrivingWarnPoint>>,
        orderingList: List<Int>, orderingWeightMap: MutableMap<Int, Int>,
    ): Map<String, DrivingWarnPoint> {
        // Weight is list size minus index, so the first type ranks highest. Example: [3, 1, 5]
        // gives 3→3, 1→2, 5→1. A type listed twice keeps the weight of its later position.
        for (orderingIndex in orderingList.indices) {
            orderingWeightMap[orderingList[orderingIndex]] =
                orderingList.size - orderingIndex
        }
        // 每个坐标下优先级最高的预警点
        val allPoints: MutableMap<String, DrivingWarnPoint> = LinkedHashMap()
        // Every grouped point's type must have a weight or the !! throws. On equal weights maxBy
        // keeps the first point in the group. The LinkedHashMap keeps the grouping map's key
        // order.
        for ((geoKey, drivingWarnPoints) in drivingWarnPointMap.entries) {
            // 每个去重key中取预警类型优先级最高的点
            drivingWarnPoints.maxBy {
                orderingWeightMap[it.type]!!
            }.let {
                allPoints[geoKey] = it
            }
        }
        return allPoints
    }

    private fun isVolumeInfoEnabled(): Boolean {
        return monitorContext.isTrackVolumeEnabled
    }

    private fun saveHeartbeatState(
        monitorContext: EnvWarnMonitorContext, currentDistance: Map<String, Double>,
        currentSpeed: Map<String, SpeedFeature>, heartbeatTime: Long,
    ) {
        monitorContext.featureValues = currentDistance
        monitorContext.speedFeatures = currentSpeed
        monitorContext.timestamp = heartbeatTime
    }

    private fun saveApproachSpeedState(
        monitorContext: EnvWarnMonitorContext, approachSpeed: Map<String, SpeedFeature>,
        heartbeatTime: Long,
    ) {
        monitorContext.speedFeatures = approachSpeed
        monitorContext.timestamp = heartbeatTime
    }
    
    private fun selectTriggerPoint(
        monitorContext: EnvWarnMonitorContext,
        selectedPoints: List<String>?,
        sortedWarnPointTypeMap: Map<Int, Int>,
        allWarnPoints: Map<String, DrivingWarnPoint?>
    ): DrivingWarnPoint? {
        // Keys with no prioritized point are dropped. The descending sort is stable, so equal
        // weights keep the order of selectedPoints, which follows the HashMap order from
        // getShrinkingDistanceKeys.
        val warnPointList = selectedPoints?.mapNotNull { allWarnPoints[it] }?.filterNotNull()?.sortedByDescending {
            sortedWarnPointTypeMap[it.type]
        } ?: listOf()
        // Null or empty input yields null, which process logs as a priority failure.
        val matchedPoint: DrivingWarnPoint? = if (CollectionUtils.isNotEmpty<DrivingWarnPoint>(warnPointList)) {
            // 取得多个触发预警点中优先级最大的预警点
            warnPointList[0]
        } else {
            null
        }
        return matchedPoint
    }

    private fun markUntriggeredPoints(
        monitorContext: EnvWarnMonitorContext,
        selectedPoints: List<String>?,
        sortedWarnPointTypeMap: Map<Int, Int>,
        allWarnPoints: Map<String, DrivingWarnPoint?>,
        currentSpeedFeature: Map<String, SpeedFeature>,
        triggeredPoint: DrivingWarnPoint?
    ): List<DrivingWarnPoint> {
        // 过滤掉与已触发预警点坐标相同的预警点，剩下的按优先级降序排列
        val warnPointList = selectedPoints?.mapNotNull { allWarnPoints[it] }?.filterNotNull()?.filter {
            // A point is excluded only when both its lat and its lng equal the triggered point's.
            // Points that share just one coordinate with the triggered point stay in the
            // untriggered list.
            !(it.lat == triggeredPoint!!.lat && it.lng == triggeredPoint!!.lng)
        }?.sortedByDescending {
            // Missing weights sort after present ones in this descending order.
            sortedWarnPointTypeMap[it.type]
        }
        // Sets unTriggerPointCase on the same objects held in allWarnPoints rather than on copies.
        warnPointList?.forEach { warnPoint ->
            val speedFeature = currentSpeedFeature["${warnPoint.lat}-${warnPoint.lng}"]
            // Case 1: the point's speed exceeds the average. Example: point speed 40 against an
            // average of 33.3 gives 1. An average exactly equal to the point speed, which also
            // failed the strict speed test, falls through to case 2 or 3.
            if (speedFeature != null && warnPoint.speed > speedFeature.speedSum / speedFeature.speedCount!!.toFloat()) {
                warnPoint.unTriggerPointCase = 1
            } else {
                val warnPointTypeWeight = sortedWarnPointTypeMap[warnPoint.type]
                // triggeredPoint must be non-null here; process passes the chosen point.
                val triggeredPointTypeWeight = sortedWarnPointTypeMap[triggeredPoint!!.type]
                // Case 2: the point's type has a lower weight than the triggered point's type. A
                // missing weight on either side goes to case 3.
                if (warnPointTypeWeight != null && triggeredPointTypeWeight != null && warnPointTypeWeight < triggeredPointTypeWeight) {
                    warnPoint.unTriggerPointCase = 2
                } else {
                    // 此处把距离原因和其他原因记在一种情况
                    warnPoint.unTriggerPointCase = 3
                }
            }
        }
        // A null input list gives an empty result.
        return warnPointList ?: listOf()
    }

    companion object {

        private const val geoHashLength = 7 // geo7使用方法

        /**
         * 计算指定坐标点给定方圆范围（米）内所有指定长度的GeoHash集合
         */
        private fun geoHashesInCircle(
            length: Int, latitude: Double, longitude: Double, radiusInMeters: Double
        ): Set<String> {
            val result = HashSet<String>()
            var reduceRadius = radiusInMeters
            // Collects cells for radii stepping down by 50. Example: 120 queries at 120, 70 and
            // 20; 20 minus 50 is clamped to 1, which ends the loop. A starting radius of 1 or less
            // returns an empty set.
            while (reduceRadius > 1) {
                val hashes = GeoHashUtils.geoHashesForCircle(length, latitude, longitude, reduceRadius)
                // A set keeps cells returned by several radii only once.
                result.addAll(hashes)
                reduceRadius -= 50.0
                if (reduceRadius < 1) {
                    reduceRadius = 1.0
                }
            }
            return result
        }
    }
}

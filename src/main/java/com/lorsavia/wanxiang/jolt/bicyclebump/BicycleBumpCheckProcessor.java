/*
 * Decides whether a rider's GPS fix should raise a collision warning from warning points stored by
 * geohash cell. checkBump hashes the fix, gathers the warnings in that cell and its neighbours
 * with their distances, and then asks canTrigger whether a warning is allowed. It then picks the
 * closest point whose distance has shrunk since the previous fix, and warns only if that point is
 * within the distance threshold. The context carries state between calls: past the empty-map
 * check, updateContext stores the current distances for the next fix, and it records the alert
 * only when one fires. Calls for one device must therefore come in fix order.
 */
package com.lorsavia.wanxiang.jolt.bicyclebump;

import com.lorsavia.wanxiang.jolt.bean.BicycleMonitorContext;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnApproachInfo;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;
import com.lorsavia.wanxiang.jolt.bean.GeoLocation;
import com.lorsavia.wanxiang.jolt.constant.BicycleBumpContant;
import com.lorsavia.wanxiang.jolt.log.LogHelper;
import com.lorsavia.wanxiang.jolt.utils.CollectionUtils;
import com.lorsavia.wanxiang.jolt.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理类
 */
public class BicycleBumpCheckProcessor {
	/**
	 * 校验电动车轨迹是否会受到撞击
	 * @param geoLocation 当前gps
	 * @param context 当前gps所属device的车辆信息
	 * @param geoWarnMap  当前gps所在geohash附近的最新预警信息
	 * @return 是否需要预警
	 */
	public static boolean checkBump(GeoLocation geoLocation, BicycleMonitorContext context, Map<String, List<DrivingWarnData>> geoWarnMap) {
		// 当前驾驶端geohash附近，无预警点，直接返回
		if (CollectionUtils.isEmpty(geoWarnMap)){
			// Returns before updateContext, so the distances stored by the previous fix stay in
			// the context for the next comparison.
			return false ;
		}

		String currentGeo = BicycleBumpHelper.geoHash(geoLocation.getLat(), geoLocation.getLng());
		// Computed before the trigger gate so that the suppressed path can still refresh the
		// stored distances.
		Map<String, DrivingWarnApproachInfo> nearbyApproaches = BicycleBumpHelper.findNearbyApproaches(geoLocation.getLng(), geoLocation.getLat(), geoWarnMap);
		
		// 一个geohash区间只提示一次
		if (!canTrigger(currentGeo, context, geoLocation.getTimestamp())) {
			LogHelper.logInfo("last alerting, geo:{}, lastAlertGeo:{}, lastTriggerGeoTime:{},gps:{}",
				currentGeo, context.getLastAlertGeo(), context.getLastTriggerTime(), geoLocation);
			// A null approach refreshes only the distances and the timestamp; the trigger record
			// is kept, so the suppression goes on.
			updateContext(nearbyApproaches, context, null, geoLocation.getTimestamp(), currentGeo);
			return false;
		}
		
		// Compares against the distances stored by the previous call; the result is null on a
		// first fix or when no point got closer.
		DrivingWarnApproachInfo approachGeo = BicycleBumpHelper.findNearestApproach(nearbyApproaches, context.getLastBumpDistances());

		boolean checkResult = false; // 底线，不报警
		Double distance = null;
		if (approachGeo != null && approachGeo.getDrivingWarnData() != null) {
			distance = approachGeo.getDistance();
			checkResult = isWithinDistanceThreshold(distance);
		}
		LogHelper.logInfo("approachGeo:{}, distance:{}, checkResult:{}，gps:{}, ",approachGeo, distance, checkResult, geoLocation);

		// Only a firing check records an alert; an approach that is outside the threshold just
		// updates the distances.
		updateContext(nearbyApproaches, context, checkResult ? approachGeo : null, geoLocation.getTimestamp(), currentGeo);
		
		return checkResult;
	}
	
	/**
	 * 是否在距离阈值内
	 *
	 * @param distance
	 * @return
	 */
	public static boolean isWithinDistanceThreshold(Double distance) {
		// For example, with the default threshold of 20, a distance of 15 passes, 25 fails, and a
		// null distance always fails.
		return distance != null && distance <= BicycleBumpContant.distanceThreshold;
	}
	
	/**
	 * 能不能触发报警
	 *
	 * @param currentGeo
	 * @param context
	 * @param time
	 * @return
	 */
	public static boolean canTrigger(String currentGeo, BicycleMonitorContext context, Long time) {
		if (StringUtils.isEmpty(currentGeo)) {
			return false;
		}
		String lastTriggerGeo = context.getLastTriggerGeo();
		if (!StringUtils.isEmpty(lastTriggerGeo)) {
			// A repeat in the cell that last triggered is blocked outright; leaving that cell
			// clears the record, but the time window below still applies.
			if (currentGeo.equals(lastTriggerGeo)) {
				return false;
			} else {
				context.setLastTriggerGeo(null);
			}
		}
		
		// 时间窗口内触发过预警，则不再触发
		Long lastTriggerTime = context.getLastTriggerTime();
		// For example, with the default window of 600,000, a last trigger at 1,000,000 blocks time
		// 1,600,000 because the gap is not strictly greater, and it allows 1,600,001.
		return lastTriggerTime == null || time - lastTriggerTime > BicycleBumpContant.timeWindow;
	}
	
	public static void updateContext(Map<String, DrivingWarnApproachInfo> nearbyApproaches, BicycleMonitorContext context,
									  DrivingWarnApproachInfo approachGeo,
		Long triggerTime, String currentGeo) {
		Map<String, Double> lastDistances = null;
		// With nothing nearby the stored map becomes null, so the next call's findNearestApproach
		// returns null.
		if (nearbyApproaches != null && nearbyApproaches.size() > 0) {
			lastDistances = new HashMap<>();
			for (Map.Entry<String, DrivingWarnApproachInfo> entry : nearbyApproaches.entrySet()) {
				if (entry.getValue() != null) {
					lastDistances.put(entry.getKey(), entry.getValue().getDistance());
				}
			}
		}
		context.setLastBumpDistances(lastDistances);

		if (approachGeo != null && approachGeo.getDrivingWarnData() != null) {
			final DrivingWarnData warnData = approachGeo.getDrivingWarnData();
			context.setLastAlertGeo(warnData.getGeo());
			context.setLastTriggerTime(triggerTime);
			context.setLastTriggerGeo(currentGeo);
			context.setLastWarnType(warnData.getType());
		}
		// Stamps the wall clock, not the GPS fix time that is used for the trigger window.
		context.setTimestamp(System.currentTimeMillis());
	}
}

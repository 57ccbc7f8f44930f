/*
 * Geohash and distance helpers for the bump check: they turn the warnings in a point's cell and
 * its neighbours into a map of geo to distance, and then choose the nearest warning the rider is
 * closing in on. Extending the constant class lets precision and margin be used unqualified. The
 * setters change static tuning values shared by every caller.
 */
package com.lorsavia.wanxiang.jolt.bicyclebump;

import com.lorsavia.wanxiang.jolt.bean.DrivingWarnApproachInfo;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;
import com.lorsavia.wanxiang.jolt.constant.BicycleBumpContant;
import com.lorsavia.wanxiang.jolt.utils.CollectionUtils;
import com.lorsavia.wanxiang.jolt.utils.GeoHashUtils;
import com.lorsavia.wanxiang.jolt.utils.MapUtils;
import com.lorsavia.wanxiang.jolt.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BicycleBumpHelper extends BicycleBumpContant {
	/**
	 * 是否朝着预警位置靠近：上一次的距离 - 当前距离 > approachMargin
	 *
	 * @param distance
	 * @param lastDistance
	 * @return
	 */
	public static boolean isApproaching(Double distance, Double lastDistance) {
		// With the margin at 0, any decrease counts: a last distance of 30 and a current one of 25
		// give 5 > 0, which is approaching; an unchanged distance is not.
		return lastDistance - distance > approachMargin;
	}
	
	/**
	 * 从附近预警点中选出正在靠近且距离最近的一个
	 *
	 * @param nearbyApproaches
	 * @param lastDistances
	 * @return
	 */
	public static DrivingWarnApproachInfo findNearestApproach(Map<String, DrivingWarnApproachInfo> nearbyApproaches, Map<String, Double> lastDistances) {
		// An empty lastDistances, as on a device's first fix, yields no candidate.
		if (CollectionUtils.isEmpty(nearbyApproaches) || CollectionUtils.isEmpty(lastDistances)) {
			return null;
		}
		
		//过滤： 筛选出在附近，并且有朝靠近预警Geo方向的的预警数据
		Map.Entry<String, DrivingWarnApproachInfo> approachInfoEntry = null;
		for (Map.Entry<String, DrivingWarnApproachInfo> entry : nearbyApproaches.entrySet()) {
			String geo = entry.getKey();
			DrivingWarnApproachInfo info = entry.getValue();
			Double distance = info.getDistance();
			// Points without a previous distance, such as ones that have just come into range,
			// cannot count as approaching yet.
			if (distance == null || lastDistances.get(geo) == null || !isApproaching(distance, lastDistances.get(geo))) {
				continue;
			}
			if (approachInfoEntry == null) {
				approachInfoEntry = entry;
			} else {
				// A strict comparison keeps the entry seen first on ties, and HashMap iteration
				// order decides which one that is.
				if (distance < approachInfoEntry.getValue().getDistance()) {
					approachInfoEntry = entry;
				}
			}
		}
		
		if (approachInfoEntry == null) {
			return null;
		} else {
			return approachInfoEntry.getValue();
		}
	}
	
	/**
	 * 计算geo
	 *
	 * @param lat
	 * @param lng
	 */
	public static String geoHash(Double lat, Double lng) {
		return GeoHashUtils.encode(lat, lng, geoPrecision);
	}
	
	public static List<String> getNeighborGeos(String geo) {
		if (StringUtils.isEmpty(geo)) {
			throw new IllegalArgumentException("geo cannot be blank");
		}
		List<String> neighbors = MapUtils.getNeighbors(geo);
		neighbors.add(geo);
		return neighbors;
	}
	
	public static Map<String, DrivingWarnApproachInfo> findNearbyApproaches(Double lng, Double lat,
																			Map<String, List<DrivingWarnData>> geoWarnMap) {
		// geoWarnMap is looked up by these cell strings, so its keys only match if they were
		// encoded at the same precision.
		List<String> geoList = MapUtils.encodeWithNeighbors(lat, lng, geoPrecision);
		if (CollectionUtils.isEmpty(geoList) || CollectionUtils.isEmpty(geoWarnMap)) {
			return null;
		}
		List<DrivingWarnData> warnDataList = new ArrayList<>();
		
		for (String geo : geoList) {
			if (StringUtils.isEmpty(geo)) {
				continue;
			}
			
			List<DrivingWarnData> warns = geoWarnMap.get(geo);
			if (!CollectionUtils.isEmpty(warns)) {
				warnDataList.addAll(warns);
			}
		}
		
		return buildApproachInfos(lng, lat, warnDataList);
	}
	
	public static Map<String, DrivingWarnApproachInfo> buildApproachInfos(Double lng, Double lat, List<DrivingWarnData> warnDataList) {
		if (CollectionUtils.isEmpty(warnDataList)) {
			return null;
		}
		Map<String, DrivingWarnApproachInfo> approachInfoMap = new HashMap<>();
		for (DrivingWarnData warnData : warnDataList) {
			// The geo is both the map key and the distance target, so warnings without one are
			// dropped.
			if (StringUtils.isEmpty(warnData.getGeo())) {
				continue;
			}
			DrivingWarnApproachInfo approachInfo = new DrivingWarnApproachInfo();
			approachInfo.setDrivingWarnData(warnData);
			// The distance is measured to the warning's geohash cell, not to any exact coordinate.
			Double distance = MapUtils.distanceToGeohash(lat, lng, warnData.getGeo());
			approachInfo.setDistance(distance);
			
			// Several warnings with the same geo collapse into one entry, and the last one in the
			// list wins.
			approachInfoMap.put(warnData.getGeo(), approachInfo);
		}
		return approachInfoMap;
	}
	
	public static void setTimeWindow(long timeWindow) {
		// The argument is in seconds and is stored in milliseconds; for example, 300 becomes
		// 300,000.
		BicycleBumpContant.timeWindow = timeWindow * 1000L;
	}
	
	public static void setDistanceThreshold(int distanceThreshold) {
		BicycleBumpContant.distanceThreshold = distanceThreshold;
	}
	
}

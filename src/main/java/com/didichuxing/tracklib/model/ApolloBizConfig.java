/*
 * Holds tracking feature switches and thresholds read from the remote toggle named
 * tracks_biz_config_android and exposes them through getters. loadBizConfig builds a fresh
 * instance and fills every field from the toggle's experiment, passing each key together with a
 * fallback value. It returns a default-constructed instance when the toggle or the experiment is
 * unavailable. Integer switches become booleans by comparing with BIZ_SWITCH_ENABLE, so any value
 * other than 1 reads as off. checkImuTimeStampEnableStatic reads the single timestamp-check flag
 * without building an instance.
 */
package com.didichuxing.tracklib.model;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.lorsavia.wanxiang.jolt.constant.BicycleBumpContant;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ApolloBizConfig {
	/**
	 * The keys below are the parameter names that loadBizConfig looks up in the experiment.
	 */
	public static final String CONFIG_SAME_LOCATION_TIMESTAMP_MODIFY = "tracks_same_location_timestamp_modify_android";

	public static final String CONFIG_TIMESTAMP_CHECK = "tracks_timestamp_check";

	/**
	 * The only value that turns an integer switch on; 0, 2 or negative values all read as
	 * disabled.
	 */
	public static final int BIZ_SWITCH_ENABLE = 1;

	public static final String BIZ_FILTER = "biz_filter";

	//司乘状态上传
	public static final String JOURNEY_UPLOAD_START = "journey_start";
	public static final String JOURNEY_UPLOAD_END = "journey_end";

	//御史台上传
	public static final String RISK_INFO_UPLOAD = "risk_info_upload";

	//分心驾驶相关配置
	public static final String DISTRACTION_GPS_INTERVAL = "distraction_gps_interval";
	public static final String DISTRACTION_GPS_COUNT = "distraction_gps_count";
	public static final String DISTRACTION_GPS_ACCURACY = "distraction_gps_accuracy";
	public static final String DISTRACTION_REPORT_MAX_INTERVAL = "distraction_report_max_interval";

	//颠簸减速共享用到的配置
	public static final String JOLT_ALERT_BREAK_TIME      = "jolt_alert_break_time";
	public static final String JOLT_ALERT_BREAK_DISTANCE  = "jolt_alert_break_distance";
	public static final String JOLT_APPROACH_DISTANCE     = "jolt_approach_distance";
	public static final String JOLT_ALERT_BREAK_TIME_CAR  = "jolt_alert_time_car";
	public static final String JOLT_ALERT_BREAK_DISTANCE_CAR  = "jolt_alert_distance_car";

	//消息中台配置
	public static final String ENABLE_BIKE_ROAD_WARN = "enable_bike_road_warn";
	public static final String ENABLE_CAR_ROAD_WARN = "enable_car_road_warn";

	/**
	 * Integer switches default to 0, meaning off, until loadBizConfig overwrites them.
	 */
	private int timestampModify = 0;

	private int timestampCheck = 0;

	private int		journeyStartUpload = 0;
	private int		journeyEndUpload = 0;

	private int		riskInfoUpload = 0;

	/**
	 * A default-constructed instance holds 5; loadBizConfig stores the experiment value times
	 * 1000.
	 */
	private int		distractionGpsInterval = 5;
	private int		distractionGpsCount = 180;
	private int		distractionGpsAccuracy = 30;
	private int		distractionReportMaxInterval = 0;
	/**
	 * Business ids from the BIZ_FILTER JSON array; the list stays empty unless loadBizConfig
	 * parses some.
	 */
	private List<Integer> filterBuIds = new ArrayList<>();

	// In seconds, as the experiment gives it and BicycleBumpHelper.setTimeWindow takes it.
	private long	joltAlertTime = BicycleBumpContant.timeWindow/1000;
	private double	joltAlertDistance = BicycleBumpContant.distanceThreshold;
	private double	joltApproachDistance = BicycleBumpContant.approachMargin;
	private long	joltAlertTimeCar = BicycleBumpContant.timeWindow/1000;
	private double	joltAlertDistanceCar = BicycleBumpContant.distanceThreshold;

	/**
	 * In a default-constructed instance, bike road warnings are on and car road warnings are off.
	 */
	private int		enableBikeRoadWarn = 1;
	private int		enableCarRoadWarn = 0;


	public ApolloBizConfig() {
		super();
	}

	public boolean modifyTimeStampEnable() {
		return timestampModify == BIZ_SWITCH_ENABLE;
	}

	public boolean checkImuTimeStampEnable() {
		return timestampCheck == BIZ_SWITCH_ENABLE;
	}

	/**
	 * Reads the flag straight from the toggle on each call. A null toggle, a false a(), a null c()
	 * or any caught Exception all give false.
	 */
	public static boolean checkImuTimeStampEnableStatic() {
		//check IMU时间戳
		try {
			IToggle apolloTracksBizToggle = Apollo.o("tracks_biz_config_android");
			if (apolloTracksBizToggle != null && apolloTracksBizToggle.a()) {
				IExperiment experiment = apolloTracksBizToggle.c();
				if (experiment != null) {
					int timestampEnable = experiment.b(CONFIG_TIMESTAMP_CHECK, 0);
					return (timestampEnable == BIZ_SWITCH_ENABLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean journeyStartUpload() {
		return journeyStartUpload == BIZ_SWITCH_ENABLE;
	}

	public boolean journeyEndUpload() {
		return journeyEndUpload == BIZ_SWITCH_ENABLE;
	}

	public boolean riskInfoUpload() {
		return riskInfoUpload == BIZ_SWITCH_ENABLE;
	}

	public int getDistractionGpsInterval() {
		return distractionGpsInterval;
	}

	public int getDistractionGpsCount() {
		return distractionGpsCount;
	}

	public int getDistractionGpsAccuracy() {
		return distractionGpsAccuracy;
	}

	public int getDistractionReportMaxInterval() {
		return distractionReportMaxInterval;
	}

	/**
	 * businessId is boxed to Integer for the list lookup, so 7 matches a 7 stored from the JSON
	 * array.
	 */
	public boolean filterBuId(int businessId) {
		return filterBuIds.contains(businessId);
	}

	public long getJoltAlertTime() {
		return joltAlertTime;
	}

	public double getJoltAlertDistance() {
		return joltAlertDistance;
	}

	public double getJoltApproachDistance() {
		return joltApproachDistance;
	}

	public long getJoltAlertTimeCar() {
		return joltAlertTimeCar;
	}

	public double getJoltAlertDistanceCar() {
		return joltAlertDistanceCar;
	}

	public boolean getEnableBikeRoadWarn() {
		return enableBikeRoadWarn == BIZ_SWITCH_ENABLE;
	}

	public boolean getEnableCarRoadWarn() {
		return enableCarRoadWarn == BIZ_SWITCH_ENABLE;
	}




	//init
	public static ApolloBizConfig loadBizConfig() {
		// Uses the same null and a() checks as checkImuTimeStampEnableStatic before reading any
		// values.
		IToggle apolloTracksBizToggle = Apollo.o("tracks_biz_config_android");
		if (apolloTracksBizToggle != null && apolloTracksBizToggle.a()) {

			IExperiment experiment = apolloTracksBizToggle.c();

			if (experiment != null) {
				// Fills a new instance, so the caller receives a complete object instead of one
				// changed in place.
				ApolloBizConfig newConfig = new ApolloBizConfig();

				//原始IMU时间戳修正
				newConfig.timestampModify = experiment.b(CONFIG_SAME_LOCATION_TIMESTAMP_MODIFY, 0);
				newConfig.timestampCheck = experiment.b(CONFIG_TIMESTAMP_CHECK, 0);

				//司乘状态上传
				newConfig.journeyStartUpload = experiment.b(JOURNEY_UPLOAD_START, 0);
				newConfig.journeyEndUpload = experiment.b(JOURNEY_UPLOAD_END, 0);

				//御史台上传
				newConfig.riskInfoUpload = experiment.b(RISK_INFO_UPLOAD, 0);

				//分心上传
				int gpsInterval = experiment.b(DISTRACTION_GPS_INTERVAL, 5);
				// Multiplied by 1000, so an experiment value of 5 is stored as 5000.
				newConfig.distractionGpsInterval = gpsInterval * 1000;
				newConfig.distractionGpsCount = experiment.b(DISTRACTION_GPS_COUNT, 180);

				//颠簸减速
				newConfig.joltAlertTime = experiment.b(JOLT_ALERT_BREAK_TIME, BicycleBumpContant.timeWindow/1000);
				newConfig.joltAlertDistance = experiment.b(JOLT_ALERT_BREAK_DISTANCE, BicycleBumpContant.distanceThreshold);
				newConfig.joltApproachDistance = experiment.b(JOLT_APPROACH_DISTANCE, BicycleBumpContant.approachMargin);
				newConfig.joltAlertTimeCar = experiment.b(JOLT_ALERT_BREAK_TIME_CAR, BicycleBumpContant.timeWindow/1000);
				newConfig.joltAlertDistanceCar = experiment.b(JOLT_ALERT_BREAK_DISTANCE_CAR, BicycleBumpContant.distanceThreshold);

				//分心相关配置
				newConfig.distractionGpsAccuracy = experiment.b(DISTRACTION_GPS_ACCURACY, 30);
				newConfig.distractionReportMaxInterval = experiment.b(DISTRACTION_REPORT_MAX_INTERVAL, 0);

				//消息中台相关开关
				newConfig.enableBikeRoadWarn = experiment.b(ENABLE_BIKE_ROAD_WARN, 1);
				newConfig.enableCarRoadWarn = experiment.b(ENABLE_CAR_ROAD_WARN, 1);

				// The fallback "[]" would parse to an empty array and add no ids.
				String bizFilter = experiment.b(BIZ_FILTER, "[]");
				try {
					// For "[3,7]" the loop adds 3 and 7. A malformed string or a non-integer
					// element throws JSONException, which is printed; ids added before it are kept
					// and the config is still returned.
					JSONArray jsonArray = new JSONArray(bizFilter);
					if (jsonArray.length() > 0) {
						for (int i=0; i<jsonArray.length(); i++) {
							newConfig.filterBuIds.add(jsonArray.getInt(i));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				return newConfig;
			}
		}

		// Without a usable toggle or experiment, the caller gets the field defaults: switches off,
		// bike road warning on, car road warning off.
		return new ApolloBizConfig();
	}
}

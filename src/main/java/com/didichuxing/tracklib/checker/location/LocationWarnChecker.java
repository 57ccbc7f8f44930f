/*
 * Checks each location fix for bumps against the warn geo data last given to setWarnGeoData, and
 * reports a jolt warning when one is found. setWarnGeoData stores the city, the data version and
 * the point map. onDataUpdate turns the fix into a GeoLocation and hands the check to submitTask.
 * There BicycleBumpCheckProcessor works with a shared BicycleMonitorContext, and the alert geo and
 * warn type that get reported are read from that context.
 */
package com.didichuxing.tracklib.checker.location;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.checker.AbstractDrivingChecker;
import com.didichuxing.tracklib.checker.CheckerCallback;
import com.didichuxing.tracklib.checker.ConfigType;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.wanxiang.jolt.bean.BicycleMonitorContext;
import com.lorsavia.wanxiang.jolt.bean.DrivingWarnData;
import com.lorsavia.wanxiang.jolt.bean.GeoLocation;
import com.lorsavia.wanxiang.jolt.bicyclebump.BicycleBumpCheckProcessor;

import java.util.List;
import java.util.Map;

/**
 * 地点颠簸警告检测
 */
public class LocationWarnChecker extends AbstractDrivingChecker<Location> implements IWarnData {

    private String dataVersion;
    private int cityId;
    /**
     * Held for the checker's whole life and passed to every check; reset is empty, so this context
     * and the geo data stay as they are.
     */
    private BicycleMonitorContext bicycleMonitorContext = new BicycleMonitorContext();
    private Map<String, List<DrivingWarnData>> warnGeoData;

    public LocationWarnChecker(CheckerCallback<Location> callback) {
        super(callback);
    }

    @NonNull
    @Override
    public ConfigType getCheckerType() {
        return ConfigType.JOLT;
    }

    @Override
    public void reset() {

    }

    @Override
    public void setWarnGeoData(int cityId, String alertPointsVid, Map<String, List<DrivingWarnData>> warnGeoData) {
        this.cityId = cityId;
        this.dataVersion = alertPointsVid;
        this.warnGeoData = warnGeoData;
    }

    @Override
    public void onDataUpdate(@NonNull Location d) {
        // The GeoLocation is built before submission, so the task uses this fix's values.
        // warnGeoData, dataVersion and cityId are read only when the task runs, so a
        // setWarnGeoData call in between changes what the task sees.
        final GeoLocation geoLocation = GeoLocation.builder().latitude(d.getLatitude()).longitude(d.getLongitude()).timestamp(d.getTimeStamp()).build();
        submitTask(new Runnable() {
            @Override
            public void run() {
                if (BicycleBumpCheckProcessor.checkBump(geoLocation, bicycleMonitorContext, warnGeoData)) {
                    onJoltWarningFound(bicycleMonitorContext.getLastAlertGeo(),
                            dataVersion, cityId, bicycleMonitorContext.getLastWarnType());
                }
            }
        });
    }

    @Override
    public int getCategory() {
        return 4;
    }

    @Override
    public int getSupportScene() {
        return 3;
    }
}

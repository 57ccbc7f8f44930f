/*
 * Checks location updates for bumps against per-city warning geodata. Each update becomes a
 * GeoLocation, and the check runs as a task submitted through the base class. The task uses a
 * monitor context kept across calls, plus the warning map, city id and data version last set by
 * setWarnGeoData. When checkBump reports a hit, the context's last alert location and warn type go
 * to onJoltWarningFound together with the version and city id.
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

public class LocationJoltChecker extends AbstractDrivingChecker<Location> implements IWarnData{

    public LocationJoltChecker(CheckerCallback<Location> callback) {
        super(callback);
    }

    /**
     * One context is shared by every submitted task, so state from earlier checks, such as the
     * last alert and warn type, carries over to later ones.
     */
    private BicycleMonitorContext bicycleMonitorContext = new BicycleMonitorContext();

    private Map<String, List<DrivingWarnData>> warnGeoData;
    private int cityId;
    private String dataVersion;

    @NonNull
    @Override
    public ConfigType getCheckerType() {
        return ConfigType.JOLT;
    }

    @Override
    public void setWarnGeoData(int cityId, String dataVersion, Map<String, List<DrivingWarnData>> warnDatas) {
        this.cityId = cityId;
        this.dataVersion = dataVersion;
        this.warnGeoData = warnDatas;
    }

    @Override
    public void onDataUpdate(@NonNull Location location) {

        // The location is converted on the calling thread and held in a final local so the task
        // captures this update's values.
        final GeoLocation geoLocation = GeoLocation.builder().latitude(location.getLatitude()).longitude(location.getLongitude()).timestamp(location.getTimeStamp()).build();
        submitTask(new Runnable() {
            @Override
            public void run() {
                if(BicycleBumpCheckProcessor.checkBump(geoLocation, bicycleMonitorContext, warnGeoData)) {
                    onJoltWarningFound(bicycleMonitorContext.getLastAlertGeo(), dataVersion, cityId, bicycleMonitorContext.getLastWarnType());
                }
            }
        });
    }

    @Override
    public void reset() {
    }

    @Override
    public int getCategory() {
        return 4;
    }

    @Override
    public int getSupportScene() {
        // Scene bit 1, while the collision checkers use bit 2.
        return 1;
    }
}

/*
 * Passes each location to the shared sensor detection model that V5SensorChecker holds statically,
 * as a SensorDetectGps sample of accuracy, bearing, speed and timestamp; this checker reports no
 * risk itself.
 */
package com.didichuxing.tracklib.checker.location;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.checker.OnCheckerListener;
import com.didichuxing.tracklib.checker.RiskDrivingChecker;
import com.didichuxing.tracklib.checker.sensor.V5SensorChecker;
import com.didichuxing.tracklib.model.Location;
import com.lorsavia.dss.bean.SensorDetectGps;

public class LocGpsChecker implements RiskDrivingChecker<Location> {

    @Override
    public int getSupportScene() {
        return 2;
    }

    @Override
    public int getCategory() {
        return 4;
    }
    @Override
    public void setOnCheckerListener(OnCheckerListener listener) {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isSceneSupport(int scene) {
        // Scene values are bit flags. With a support value of 2, scene 3 gives 3 & 2 = 2 and is
        // supported, while scene 1 gives 0 and is not.
        return (scene & getSupportScene()) != 0;
    }

    @Override
    public void onDataUpdate(@NonNull Location data) {
        // Locations that arrive before the model exists are dropped, not buffered.
        if(V5SensorChecker.sensorDetectModel==null) {
            return;
        }
        SensorDetectGps sensorDetectGps = new SensorDetectGps();
        sensorDetectGps.accuracy=data.getAccuracy();
        sensorDetectGps.bearing=data.getBearing();
        sensorDetectGps.speed=data.getSpeed();
        sensorDetectGps.timestamp=data.getTimeStamp();
        V5SensorChecker.sensorDetectModel.addGpsData(sensorDetectGps);
    }

    @Override
    public void reset() {

    }

    @Override
    public void onStop() {

    }
}

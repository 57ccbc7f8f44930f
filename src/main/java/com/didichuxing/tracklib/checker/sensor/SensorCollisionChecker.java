/*
 * Forwards each sensor sample to the Collision singleton. Gyroscope, accelerometer and
 * magnetometer readings are pushed separately, each as three axis values plus its own timestamp. A
 * null reading is skipped, so a partial SensorsData still sends the readings it has. The checker
 * keeps no state, and its listener, reset and stop methods are empty.
 */
package com.didichuxing.tracklib.checker.sensor;

import androidx.annotation.NonNull;

import com.didi.idr.Collision;
import com.didichuxing.tracklib.checker.OnCheckerListener;
import com.didichuxing.tracklib.checker.RiskDrivingChecker;
import com.didichuxing.tracklib.model.SensorsData;

public class SensorCollisionChecker implements RiskDrivingChecker<SensorsData>{
    @Override
    public int getCategory() {
        return 1;
    }

    @Override
    public int getSupportScene() {
        return 2;
    }

    @Override
    public void setOnCheckerListener(OnCheckerListener onCheckerListener) {

    }

    @Override
    public boolean isSceneSupport(int scene) {
        // The scene is a bit mask tested against the supported bit 2: scene 2 or 3 matches, scene
        // 1 does not.
        return (scene & getSupportScene()) != 0;
    }

    @Override
    public void onDataUpdate(@NonNull SensorsData data) {
        if (data.getGyro() != null) {
            // Indices 0 to 2 are read, so each reading's data array must hold at least three
            // values or this throws.
            Collision.getInstance().pushGys(data.getGyro().getData()[0],
                    data.getGyro().getData()[1],
                    data.getGyro().getData()[2],
                    data.getGyro().getTimeStamp());
        }
        if (data.getAcc() != null) {
            Collision.getInstance().pushAcc(data.getAcc().getData()[0],
                    data.getAcc().getData()[1],
                    data.getAcc().getData()[2],
                    data.getAcc().getTimeStamp());
        }
        if (data.getMagn() != null) {
            Collision.getInstance().pushMagn(data.getMagn().getData()[0],
                    data.getMagn().getData()[1],
                    data.getMagn().getData()[2],
                    data.getMagn().getTimeStamp());
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onStop() {
    }
}

/*
 * Risk-driving checker that forwards the latitude, longitude and timestamp of each location update
 * to the shared Collision singleton. It keeps no state, ignores the listener, is always enabled,
 * and its reset and stop do nothing.
 */
package com.didichuxing.tracklib.checker.location;

import androidx.annotation.NonNull;

import com.didi.idr.Collision;
import com.didichuxing.tracklib.checker.OnCheckerListener;
import com.didichuxing.tracklib.checker.RiskDrivingChecker;
import com.didichuxing.tracklib.model.Location;

public class LocCollisionChecker implements RiskDrivingChecker<Location>{
    @Override
    public int getCategory() {
        return 4;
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
        // The scene is a bit mask tested against the supported bit 2, so scene 3 matches and scene
        // 1 does not.
        return (scene & getSupportScene()) != 0;
    }
    @Override
    public void onDataUpdate(@NonNull Location location) {
        Collision.getInstance().pushGps(location.getLatitude(),location.getLongitude(),location.getTimeStamp());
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

/*
 * Buffers location fixes whose accuracy is within the configured cap and judges each buffered
 * window as riding or not. The tracker feeds fixes through valid, then on every analysis tick
 * calls getRideLocations followed by reset.
 */
package com.didichuxing.tracklib.ride;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.ILocation;

import java.util.ArrayList;
import java.util.List;

/**
 * 安全行程模块的 位置点校验器，负责将过滤的点提供给安全行程模块
 * 它的作用就是维护一个状态机（双向）。
 */
public class SafeRideValidator {

    private List<ILocation> locations;

    private boolean inRiding;

    public SafeRideValidator() {
        locations = new ArrayList<>(10);
    }

    @NonNull
    public List<ILocation> getRideLocations() {

        // Starts true and any failing check clears it: with speeds 8, 12 and 16 the average is 12,
        // so under the defaults the window counts as riding.
        inRiding = true;

        if (!locations.isEmpty()) {

            double avg = 0;

            for (ILocation l : locations) {
                // An over-max speed clears the state, but the internal list is still returned, so
                // the tracker can still take overspeed points from it.
                if (l.getSpeed() > SafeRideConfig.getInstance().getSpeedMax()) {
                    inRiding = false;
                    // do not break. It is not necessary.
                }

                avg += l.getSpeed();
            }

            avg /= locations.size();

            // 如果平均速度低于配置的最小平均速度，则认为此片段无效
            if (avg < SafeRideConfig.getInstance().getSpeedAvg()) {
                inRiding = false;
                return new ArrayList<>();
            }

        } else {
            inRiding = false;
        }

        return locations;

    }

    public boolean inRiding() {
        return inRiding;
    }

    public void reset() {
        locations.clear();
    }

    public void valid(ILocation l) {

        // Null fixes are dropped, and a fix whose accuracy equals the cap is kept.
        if (l != null &&
                l.getAccuracy() <= SafeRideConfig.getInstance().getLocationAccuracy()) {
            locations.add(l);
        }
    }
}

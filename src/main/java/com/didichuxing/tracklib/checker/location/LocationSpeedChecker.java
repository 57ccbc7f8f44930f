/*
 * Tracks the speeds seen after a starting fix. The constructor sets current, max and min to that
 * fix's speed, and each later fix updates max, min, a count and a running sum. The deceleration
 * checks compare the starting speed with the lowest or the average later speed, against thresholds
 * of 5 and 10.
 */
package com.didichuxing.tracklib.checker.location;

import com.didichuxing.tracklib.model.Location;

public class LocationSpeedChecker {
    private float  max;
    private float  min;
    private int    count = 0;
    /**
     * Running sum of later speeds, not a count. getAvg divides it by count and falls back to the
     * starting speed before any update.
     */
    private float avgCount;
    private float current;
    private static final long DEC = 5;
    private static final long MAX_DEC = 10;

    public LocationSpeedChecker(Location current) {
        float speed = current.getSpeed();
        max = speed;
        min = speed;
        this.current = speed;
    }

    public float getAvg() {
        return count > 0 ? avgCount / count : this.current;
    }

    public float getCurrent() {
        return current;
    }

    public float getMax() {
        return max;
    }

    public float getMin() {
        return min;
    }

    public int getCount() {
        return count;
    }

    /**
     * 平均速度最大减速
     */
    public boolean isAvgSpeedMaxDeceleration() {
        return this.current - getAvg() >= MAX_DEC;
    }

    public boolean isMaxDeceleration() {
        // min starts at current and only ever decreases, so this is the drop from the start to the
        // lowest later speed. Example: start at 40, then updates of 35 and 28 give min 28, a drop
        // of 12. Both this check and isDeceleration hold, while the average of 31.5 is only 8.5
        // below the start.
        return Math.abs(this.current - min) >= MAX_DEC;
    }

    public boolean isDeceleration() {
        return Math.abs(this.current - min) >= DEC;
    }

    public boolean isNotDeceleration() {
        return Math.abs(this.current - min) < DEC;
    }


    public void onLocationUpdate(Location location) {
        float speed = location.getSpeed();
        if (speed > max) {
            max = speed;
        }
        if (speed < min) {
            min = speed;
        }
        count++;
        avgCount += speed;
    }

    @Override
    public String toString() {
        return "SpeedChecker{" +
                "max=" + max +
                ", min=" + min +
                ", current=" + current +
                ", avg=" + getAvg() +
                ", maxDecAvg=" + isAvgSpeedMaxDeceleration() +
                ", maxDec=" + isMaxDeceleration() +
                ", dec=" + isDeceleration() +
                ", notDec=" + isNotDeceleration() +
                ", count=" + count +
                '}';
    }
}

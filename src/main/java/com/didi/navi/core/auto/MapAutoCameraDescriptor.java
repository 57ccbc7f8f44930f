package com.didi.navi.core.auto;

import com.didi.map.outer.model.LatLng;

import java.util.Objects;

/**
 * One step of the automatic camera (or of the car marker that follows it): where it is centred,
 * its heading, its zoom scale (0 when unset), the route point index it stands at (-1 for a raw
 * position off the route) and the index it is heading for, and the time by which the step is to
 * be reached. Two steps are equal when all of these are; a clone is a separate step with the same
 * values (the centre is shared, a LatLng isn't changed in place).
 */
public class MapAutoCameraDescriptor implements Cloneable {
    public LatLng center;
    public float rotateAngle;
    public float scale;
    public int index = -1;
    public int targetIndex = -1;
    public long endTime;

    @Override
    public MapAutoCameraDescriptor clone() {
        try {
            return (MapAutoCameraDescriptor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MapAutoCameraDescriptor)) {
            return false;
        }
        MapAutoCameraDescriptor that = (MapAutoCameraDescriptor) o;
        return Float.compare(rotateAngle, that.rotateAngle) == 0 && Float.compare(scale, that.scale) == 0
                && index == that.index && targetIndex == that.targetIndex && endTime == that.endTime
                && Objects.equals(center, that.center);
    }

    @Override
    public int hashCode() {
        return Objects.hash(center, rotateAngle, scale, index, targetIndex, endTime);
    }

    @Override
    public String toString() {
        return "MapAutoCameraDescriptor{center=" + center + ", rotateAngle=" + rotateAngle + ", scale=" + scale + ", index="
                + index + ", targetIndex=" + targetIndex + ", endTime=" + endTime + "}";
    }
}

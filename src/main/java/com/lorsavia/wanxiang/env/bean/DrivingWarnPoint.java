/*
 * Describes one warning point by position, type, speed and geo string, and only these
 * non-transient fields are written by Java serialization or Gson. The transient fields hold
 * per-trigger state that callers set through setters: report flags, trigger speed and time, car
 * type, volume and average speed. A list of untriggered points can be attached, and the two
 * getUnTriggerPointJson methods render at most unTriggerPointSize of them as JSON.
 */
package com.lorsavia.wanxiang.env.bean;

import androidx.annotation.Keep;

import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class DrivingWarnPoint implements Serializable {

    /**
     * Transient fields are skipped by Java serialization and by Gson's default settings, so their
     * values exist only in memory.
     */
    @Keep
    private transient boolean enableReport;

    @Keep
    private transient double pointDistance;
    @Keep
    private transient float triggerSpeed;
    @Keep
    private transient int carType;
    /**
     * Caps how many untriggered points the JSON getters emit. With the default 5 and a list of 8,
     * only indexes 0 to 4 appear.
     */
    @Keep
    private transient int unTriggerPointSize = 5;
    @Keep
    private transient long triggerTime;
    /**
     * setUnTriggerPoint stores the caller's list itself, so later changes to that list show up in
     * the JSON output.
     */
    @Keep
    private transient List<DrivingWarnPoint> unTriggerPoint;
    @Keep
    private transient boolean enableReportNew = false;

    /**
     * Gson writes lng, lat, type and speed under the short keys j, w, t and s, while geo keeps its
     * own field name.
     */
    @Keep
    @SerializedName("j")
    private double lng;
    @Keep
    @SerializedName("w")
    private double lat;
    @SerializedName("t")
    @Keep
    private int type;
    @Keep
    @SerializedName("s")
    private float speed;
    @Keep
    private String geo;

    private transient int unTriggerPointCase = 0;

    private transient int volumeState = -1;

    private transient int volumeVal = -1;

    private transient float avgSpeed = 0;


    /**
     * Position fields stay zero and geo stays null; the field initializers still apply, giving
     * unTriggerPointSize 5 and both volume values -1.
     */
    public DrivingWarnPoint() {
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public int getCarType() {
        return carType;
    }

    public String getGeo() {
        return geo;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getPointDistance() {
        return pointDistance;
    }

    public float getSpeed() {
        return speed;
    }

    public float getTriggerSpeed() {
        return triggerSpeed;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public int getType() {
        return type;
    }

    public List<DrivingWarnPoint> getUnTriggerPoint() {
        return unTriggerPoint;
    }

    public int getUnTriggerPointCase() {
        return unTriggerPointCase;
    }

    public String getUnTriggerPointJson() {
        // A null list and an empty list both yield the literal "[]" without calling JsonUtil.
        if ((this.unTriggerPoint == null) || unTriggerPoint.isEmpty()) {
            return "[]";
        }
        List<Map> unTriggerPointLs = new ArrayList<>();
        // Math.min keeps the index inside the list when it is shorter than the cap: with cap 5 and
        // 3 points, 3 entries are written. A cap of zero or less skips the loop, so JsonUtil
        // receives an empty list.
        int size = Math.min(unTriggerPointSize, unTriggerPoint.size());
        for (int i = 0; i < size; ++i) {
            Map<String, Object> map = new HashMap<>(16);
            // The local variable shadows the field, which is why the list is reached through
            // this.unTriggerPoint.
            DrivingWarnPoint unTriggerPoint = this.unTriggerPoint.get(i);
            // Each entry reads the child point's geo, type and case only; any list nested inside
            // the child is not followed.
            map.put("geo7", unTriggerPoint.geo);
            map.put("type", unTriggerPoint.type);
            map.put("case", unTriggerPoint.unTriggerPointCase);
            unTriggerPointLs.add(map);
        }
        return JsonUtil.list2Json(unTriggerPointLs);
    }

    /**
     * Same walk and cap as getUnTriggerPointJson, but each entry also carries the child's lng and
     * lat.
     */
    public String getUnTriggerPointJsonAll() {
        if ((this.unTriggerPoint == null) || unTriggerPoint.isEmpty()) {
            return "[]";
        }
        List<Map> unTriggerPointLs = new ArrayList<>();
        int size = Math.min(unTriggerPointSize, unTriggerPoint.size());
        for (int i = 0; i < size; ++i) {
            Map<String, Object> map = new HashMap<>(16);
            DrivingWarnPoint unTriggerPoint = this.unTriggerPoint.get(i);
            map.put("geo7", unTriggerPoint.geo);
            map.put("type", unTriggerPoint.type);
            map.put("lng", unTriggerPoint.lng);
            map.put("lat", unTriggerPoint.lat);
            map.put("case", unTriggerPoint.unTriggerPointCase);
            unTriggerPointLs.add(map);
        }
        return JsonUtil.list2Json(unTriggerPointLs);
    }


    public int getUnTriggerPointSize() {
        return unTriggerPointSize;
    }

    public int getVolumeState() {
        return volumeState;
    }

    public int getVolumeVal() {
        return volumeVal;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public boolean isEnableReportNew() {
        return enableReportNew;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }


    public void setEnableReportNew(boolean enableReportNew) {
        this.enableReportNew = enableReportNew;
    }


    public void setGeo(String geo) {
        this.geo = geo;
    }


    public void setPointDistance(double pointDistance) {
        this.pointDistance = pointDistance;
    }


    public void setTriggerSpeed(float triggerSpeed) {
        this.triggerSpeed = triggerSpeed;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public void setUnTriggerPoint(List<DrivingWarnPoint> unTriggerPoint) {
        this.unTriggerPoint = unTriggerPoint;
    }

    public void setUnTriggerPointCase(int unTriggerPointCase) {
        this.unTriggerPointCase = unTriggerPointCase;
    }

    public void setUnTriggerPointSize(int unTriggerPointSize) {
        this.unTriggerPointSize = unTriggerPointSize;
    }

    public void setVolumeState(int volumeState) {
        this.volumeState = volumeState;
    }

    public void setVolumeVal(int volumeVal) {
        this.volumeVal = volumeVal;
    }

    @Override
    public String toString() {
        // Trigger state, volume values and the untriggered list are left out of this text.
        return "DrivingWarnPoint{" +
                "lng=" + lng +
                ", lat=" + lat +
                ", type=" + type +
                ", carType=" + carType +
                ", enableReport=" + enableReport +
                ", speed=" + speed +
                ", geo='" + geo + '\'' +
                '}';
    }


    /**
     * Sets only the serialized fields; the transient state keeps its defaults until the setters
     * are called.
     */
    public DrivingWarnPoint(double longitude, double latitude, int type, float speed, String geo) {
        this.lng = longitude;
        this.lat = latitude;
        this.type = type;
        this.speed = speed;
        this.geo = geo;
    }

}

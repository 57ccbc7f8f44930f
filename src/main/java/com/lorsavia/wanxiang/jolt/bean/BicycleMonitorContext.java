package com.lorsavia.wanxiang.jolt.bean;

import java.util.Map;

/**
 * What the bump check remembers of one vehicle between fixes: its distances to the nearby warn
 * points, the last alert (its warn point, type, time and the vehicle's cell then) and when it was
 * last updated.
 */
public class BicycleMonitorContext {

    private Map<String, Double> lastBumpDistances;
    private String lastAlertGeo;
    private int lastWarnType;
    private Long lastTriggerTime;
    private String lastTriggerGeo;
    private Long timestamp;

    public Map<String, Double> getLastBumpDistances() {
        return lastBumpDistances;
    }

    public void setLastBumpDistances(Map<String, Double> lastBumpDistances) {
        this.lastBumpDistances = lastBumpDistances;
    }

    public String getLastAlertGeo() {
        return lastAlertGeo;
    }

    public void setLastAlertGeo(String lastAlertGeo) {
        this.lastAlertGeo = lastAlertGeo;
    }

    public int getLastWarnType() {
        return lastWarnType;
    }

    public void setLastWarnType(int lastWarnType) {
        this.lastWarnType = lastWarnType;
    }

    public Long getLastTriggerTime() {
        return lastTriggerTime;
    }

    public void setLastTriggerTime(Long lastTriggerTime) {
        this.lastTriggerTime = lastTriggerTime;
    }

    public String getLastTriggerGeo() {
        return lastTriggerGeo;
    }

    public void setLastTriggerGeo(String lastTriggerGeo) {
        this.lastTriggerGeo = lastTriggerGeo;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}

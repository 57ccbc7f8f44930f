package com.didichuxing.nativemodel;

/** Told when the native model finds risky driving: the risk's type and its details as JSON. */
public interface RiskEventCallback {
    void onSensorRisk(int type, String json);

    void onGpsRisk(int type, String json);
}

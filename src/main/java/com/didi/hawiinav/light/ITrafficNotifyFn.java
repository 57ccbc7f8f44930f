/*
 * Callbacks a display gets: light updates, a readiness query and hiding.
 */
package com.didi.hawiinav.light;

import com.didi.hawiinav.light.model.TrafficLightData;

public interface ITrafficNotifyFn {
    void onLightUpdate(int show, TrafficLightData data);
    boolean isReady();
    void onHide();
}

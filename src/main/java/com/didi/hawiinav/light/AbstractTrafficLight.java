/*
 * Base for a light that keeps a display state, of which only 1 and 2 count as showing, and
 * forwards updates to a listener; with no listener set, updates are dropped.
 */
package com.didi.hawiinav.light;

import com.didi.hawiinav.light.model.TrafficLightData;

abstract class AbstractTrafficLight {
    public int state;

    public ITrafficNotifyFn trafficNotifyFn;

    public AbstractTrafficLight() {
        trafficNotifyFn = null;
        state = 0;
    }

    public final boolean isShowing() {
        return 1 == state || 2 == state;
    }

    public void notifyLight(int showState, TrafficLightData data) {
        if (null == trafficNotifyFn) {
            return;
        }
        trafficNotifyFn.onLightUpdate(showState, data);
    }

    public void setTrafficNotifyFn(ITrafficNotifyFn fn) {
        trafficNotifyFn = fn;
    }
}

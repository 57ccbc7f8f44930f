/*
 * Weak-signal state: it speaks notice 1, marks GPS not normal, sets view state 4 and sends a voice
 * notice. The toast is throttled to at most one per 20 seconds and needs a listener.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import com.didi.hawaii.utils.HWSystem;

class LocationWeakState extends AbstractLocationState {
    public static final String WEAK_SIGNAL_TIP = "卫星导航信号弱，请谨慎驾驶";
    public static final String WEAK_SIGNAL_TIP_COPY = "卫星导航信号弱，请谨慎驾驶";
    public long lastToastTime;
    public long lastEnterTime;

    public LocationWeakState(LocationSwitchSateManager manager) {
        super(manager);
    }

    @Override
    public void enter() {
        if (this.manager.getNavigationListener() != null) {
            this.manager.getNavigationListener().onSpeakNotice(1);
            // lastToastTime is updated only when a toast is shown, so frequent re-entries within
            // 20 s show no toast.
            if (isToastDue()) {
                this.lastToastTime = HWSystem.currentTime();
                this.manager.getNavigationListener().onShowToastText(1, WEAK_SIGNAL_TIP);
            }
        }
        this.manager.getNavigationView().setGpsNormal(false);
        this.manager.getNavigationView().setLocationState(4);
        this.lastEnterTime = HWSystem.currentTime();
        this.manager.getNavigationManager().notifyVoice(2, WEAK_SIGNAL_TIP, 20);
    }

    public final boolean isSwitchTimeout() {
        // True once 20 whole seconds have passed since the last enter.
        return (HWSystem.currentTime() - this.lastEnterTime) / 1000 >= 20;
    }

    public final boolean isToastDue() {
        return (HWSystem.currentTime() - this.lastToastTime) / 1000 >= 20;
    }
}

/*
 * VDR state: it speaks notice 2, marks GPS not normal, sets view state 2 and sends voice notice
 * type 1 with value 60.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

class LocationVDRState extends AbstractLocationState {
    public LocationVDRState(LocationSwitchSateManager manager) {
        super(manager);
    }

    @Override
    public void enter() {
        if (this.manager.getNavigationListener() != null) {
            this.manager.getNavigationListener().onSpeakNotice(2);
        }
        this.manager.getNavigationView().setGpsNormal(false);
        this.manager.getNavigationView().setLocationState(2);
        this.manager.getNavigationManager().notifyVoice(1, "卫星导航信号弱，示例导航智能定位已开启", 60);
    }
}

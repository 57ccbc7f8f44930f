/*
 * Normal state: it speaks notice 0, sets view location state 1, and marks GPS normal only when
 * isFlagEnabled allows it.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

class LocationNormalState extends AbstractLocationState {
    public LocationNormalState(LocationSwitchSateManager manager) {
        super(manager);
    }

    @Override
    public void enter() {
        if (this.manager.getNavigationListener() != null) {
            this.manager.getNavigationListener().onSpeakNotice(0);
        }
        if (isFlagEnabled()) {
            this.manager.getNavigationView().setGpsNormal(true);
        }
        this.manager.getNavigationView().setLocationState(1);
    }

    /**
     * True when no flag exists, or when the flag's threshold is 1 or 3.
     */
    public boolean isFlagEnabled() {
        if (this.manager.getNaviFlag() == null) {
            return true;
        }
        int flag = this.manager.getNaviFlag().getThreshold();
        return 1 == flag || 3 == flag;
    }
}

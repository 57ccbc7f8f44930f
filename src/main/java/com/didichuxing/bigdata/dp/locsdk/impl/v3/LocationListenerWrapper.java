/*
 * Pairs a location listener with its update option, along with the last location and time stored
 * for it. Two wrappers are equal when their listeners are equal and their options carry the same
 * interval value. The hash uses only the listener, so wrappers that are equal always hash the
 * same.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;

class LocationListenerWrapper {
    public DIDILocationListener listener;
    public DIDILocation location;
    public long lastTime;
    public DIDILocationUpdateOption option;

    public LocationListenerWrapper(DIDILocationListener listener, DIDILocationUpdateOption locationUpdateOption) {
        super();
        this.listener = listener;
        this.option = locationUpdateOption;
    }

    public DIDILocationListener getListener() {
        return listener;
    }

    public DIDILocation getLocation() {
        return location;
    }

    public long getLastTime() {
        return lastTime;
    }

    public DIDILocationUpdateOption getOption() {
        return option;
    }

    /**
     * Both listener and option feed equals and hashCode, so changing either while the wrapper sits
     * in a hash-based collection can make it unfindable there.
     */
    public void setListener(DIDILocationListener listener) {
        this.listener = listener;
    }

    @Override
    public int hashCode() {
        // The option is ignored here, so wrappers with the same listener but different intervals
        // share a hash yet stay unequal.
        return listener.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof LocationListenerWrapper)) {
            return false;
        }
        LocationListenerWrapper another = (LocationListenerWrapper) obj;
        // Only the interval values are compared, not the option objects, so both options must be
        // non-null here.
        if (listener.equals(another.getListener()) && this.option.getInterval().getValue() == another.getOption().getInterval().getValue()) {
            return true;
        }
        return false;
    }

    public void setLocation(DIDILocation location) {
        this.location = location;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setOption(DIDILocationUpdateOption option) {
        this.option = option;
    }

}

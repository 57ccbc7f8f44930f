/*
 * Value snapshot of one connectivity broadcast (connected flag, airplane mode, SIM readiness,
 * mobile data switch and network type string) that NetworkStateManager posts through EventManager.
 * Two snapshots are equal when all five fields match, with type compared by TextUtils.equals so
 * two null types count as equal.
 */
package com.didi.alvilix.driver.base.module.network;

import android.text.TextUtils;

import java.io.Serializable;

public class NetworkConfigEvent implements Serializable {
    public boolean isConnected;
    public boolean isAirplaneModeOn;
    public boolean isSimReady;
    public boolean isDataOn;
    public String type;

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof NetworkConfigEvent)) {
            return false;
        }
        NetworkConfigEvent event = (NetworkConfigEvent) obj;
        if (this.isConnected != event.isConnected || this.isAirplaneModeOn != event.isAirplaneModeOn || this.isSimReady != event.isSimReady || this.isDataOn != event.isDataOn || !TextUtils.equals(this.type, event.type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Folds the four flags with the multiply-by-31 scheme and adds the type hash, 0 for null,
        // so events that are equal always get the same hash.
        int result = (((((((Boolean.valueOf(this.isConnected).hashCode()) * 31) + Boolean.valueOf(this.isAirplaneModeOn).hashCode()) * 31) + Boolean.valueOf(this.isSimReady).hashCode()) * 31) + Boolean.valueOf(this.isDataOn).hashCode()) * 31;
        String str = this.type;
        return result + (str == null ? 0 : str.hashCode());
    }
}

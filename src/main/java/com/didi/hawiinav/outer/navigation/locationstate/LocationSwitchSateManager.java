/*
 * Chooses among normal, VDR and weak-signal location states using three inputs: location updates,
 * which count consecutive VDR or dead-reckoning fixes, the tunnel flag and the weak-GPS flag.
 * switchState runs a state's enter() only when the state code changes. After a switch, later
 * switches wait switchDelaySec seconds. Changes that arrive sooner post switchRunnable on the
 * main-thread Handler for the remaining time, and switchScheduled allows only one pending post.
 * Entering a tunnel skips that wait.
 */
package com.didi.hawiinav.outer.navigation.locationstate;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.outer.navigation.INavigationManager;
import com.didi.hawiinav.outer.navigation.INavigationView;
import com.didi.hawiinav.outer.wrapper.NavigationFlag;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

public class LocationSwitchSateManager {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_VDR = 1;
    public static final int STATE_WEAK = 2;
    public static final String LOG_TAG = "LocationSwitchState";

    @NonNull
    public final INavigationView navigationView;

    @NonNull
    public final INavigationManager navigationManager;

    public final AbstractLocationState normalState;

    public final AbstractLocationState vdrState;

    public final AbstractLocationState weakState;

    public Handler handler;

    public NavigationGpsDescriptor gpsDescriptor;
    public int switchDelaySec;
    public int vdrCount; //VDR 累计数
    public int vdrCountThreshold; // VDR数阈值
    /**
     * -1 means no state entered yet, so the first switchState always runs.
     */
    public int currentState = -1;
    public long lastLocationTime;
    public long stateEnterTime = 0;

    public NavigationWrapper.OnNavigationListener navigationListener;
    public boolean inTunnel = false;
    public boolean gpsWeak = false;
    public boolean switchScheduled = false;

    /**
     * Clears the flag before updateState so that later inputs can post again.
     */
    public Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            log("runnable");
            switchScheduled = false;
            updateState();
        }
    };

    public LocationSwitchSateManager(@NonNull INavigationView navigationView, @NonNull INavigationManager navigationManager, NavigationWrapper.OnNavigationListener navigationListener) {
        handler = new Handler(Looper.getMainLooper());
        this.navigationView = navigationView;
        this.navigationManager = navigationManager;
        this.navigationListener = navigationListener;
        // Must run before any state check, since isVdrThresholdReached and canSwitch use the
        // values it loads.
        loadApolloConfig();
        normalState = new LocationNormalState(this);
        weakState = new LocationWeakState(this);
        vdrState = new LocationVDRState(this);
    }

    public final void cancelScheduledSwitch() {
        switchScheduled = false;
        handler.removeCallbacks(switchRunnable);
    }

    /**
     * Inside a tunnel only weak or VDR is chosen. Outside, weak GPS takes precedence, then the VDR
     * count threshold, and otherwise normal.
     */
    public final void updateState() {
        if (inTunnel) {
            if (!gpsWeak) {
                switchState(1, vdrState);
                return;
            } else {
                switchState(2, weakState);
                return;
            }
        }
        if (gpsWeak) {
            switchState(2, weakState);
        } else if (isVdrThresholdReached()) {
            switchState(1, vdrState);
        } else {
            switchState(0, normalState);
        }
    }

    public final void leaveCurrentState() {
        // Leaving VDR (1) resets the camera mode to 1.
        if (1 == currentState) {
            getNavigationManager().setCameraMode(1);
        }
    }

    public final void resetVdrCount() {
        vdrCount = 0;
    }

    public final void switchState(int state, @NonNull AbstractLocationState newState) {
        if (state != currentState) {
            log("enterSwitch--state:" + state);
            leaveCurrentState();
            newState.enter();
            currentState = state;
            stateEnterTime = HWSystem.currentTime();
        }
    }

    public void reset() {
        log("exit");
        cancelScheduledSwitch();
        currentState = -1;
        stateEnterTime = 0;
        inTunnel = false;
        gpsWeak = false;
        vdrCount = 0;
    }

    public int getCurrentState() {
        return currentState;
    }

    @NonNull
    public INavigationView getNavigationView() {
        return navigationView;
    }

    public NavigationFlag getNaviFlag() {
        return navigationManager.getNaviFlag();
    }

    public NavigationWrapper.OnNavigationListener getNavigationListener() {
        return navigationListener;
    }

    @NonNull
    public INavigationManager getNavigationManager() {
        return navigationManager;
    }

    // Time left until the current state may be switched again
    public final long getSwitchDelayMs() {
        // Example: a 3 s delay with 1200 ms spent in the state leaves 1800 ms; negative results
        // become 0.
        long delay = (switchDelaySec * 1000L) - (HWSystem.currentTime() - stateEnterTime);
        if (delay <= 0) {
            delay = 0;
        }
        return delay;
    }

    public final void loadApolloConfig() {
        // Threshold and delay seconds are read through ApolloHawaii, with 5 and 3 passed in.
        vdrCountThreshold = ApolloHawaii.vdrStatusCode(5);
        switchDelaySec = ApolloHawaii.vdrTimerCode(3); // 时间
        log("apollo--:" + vdrCountThreshold + " " + switchDelaySec);
    }

    public final boolean canSwitch() {
        // Whole seconds are compared after integer division, so 2999 ms counts as 2 and fails a 3
        // s delay; stateEnterTime of 0 after reset always allows a switch.
        return this.stateEnterTime <= 0 || (HWSystem.currentTime() - this.stateEnterTime) / 1000 >= switchDelaySec;
    }

    public final boolean isVdrThresholdReached() {
        return vdrCount >= vdrCountThreshold;
    }

    public final boolean isVdrSource(String locationType) {
        return locationType.equals(DIDILocation.PROVIDER_VDR) || locationType.equals(DIDILocation.PROVIDER_DEAD_RECKONING);
    }

    public final void log(String msg) {
        HWLog.log("LocationSwitchState", msg);
    }

    public void setGpsWeak(boolean gpsWeak) {
        log("setGpsWeak:" + gpsWeak + " isCanSwitch:" + canSwitch());
        this.gpsWeak = gpsWeak;
        if (canSwitch()) {
            cancelScheduledSwitch();
            updateState();
        } else if (!switchScheduled) {
            postSwitchDelayed(getSwitchDelayMs());
        }
    }

    public void setInTunnel(boolean tunnel) {
        log("setInTunnel:" + tunnel + " current:" + this.inTunnel + " canSwitch:" + canSwitch() + " VDRCount:" + vdrCount);
        if (this.inTunnel == tunnel) {
            return;
        }
        this.inTunnel = tunnel;
        // Entering a tunnel switches at once, ignoring the delay. Leaving changes no state here,
        // and the next updateLocation or setGpsWeak call re-evaluates.
        if (tunnel) {
            cancelScheduledSwitch();
            if (this.gpsWeak) {
                switchState(2, weakState);
            } else {
                switchState(1, vdrState);
            }
        }
    }

    public void setNavigationListener(NavigationWrapper.OnNavigationListener listener) {
        this.navigationListener = listener;
    }

    public final void postSwitchDelayed(long delayMillis) {
        switchScheduled = true;
        handler.postDelayed(switchRunnable, delayMillis);
    }

    public void updateLocation(@NonNull NavigationGpsDescriptor descriptor) {
        long time = HWSystem.currentTime();
        lastLocationTime = time;
        this.gpsDescriptor = descriptor;
        log(descriptor.toString());
        // Any non-VDR fix resets the count, so the threshold needs that many VDR fixes in a row.
        if (isVdrSource(descriptor.locationType)) {
            vdrCount++;
        } else {
            resetVdrCount();
        }
        log("updateLocation:" + canSwitch() + " isGPSWeak:" + gpsWeak + " mIsTunnel:" + inTunnel + " VDRCount:" + vdrCount);
        if (canSwitch()) {
            cancelScheduledSwitch();
            updateState();
        } else if (!switchScheduled) {
            postSwitchDelayed(getSwitchDelayMs());
        }
    }
}

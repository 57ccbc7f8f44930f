/*
 * Watches the phone's call activity for the app. Building the eager singleton registers it for
 * outgoing-call broadcasts, and each one is logged and sent to EventTracker. onCreate also
 * subscribes a PhoneStateMonitor to call-state changes through TelephonyManager. onDestroy
 * unsubscribes that monitor and empties the PhoneStateListener2 set. isCalling asks the telephony
 * service directly and does not depend on any listener.
 */
package com.mivalio.alvilix.driver.bridge.manager.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.tracking.EventTracker;

import java.util.HashSet;
import java.util.Set;

public class PhoneManager extends BroadcastReceiver implements KeepAliveListener {
    private static final String TAG = "PhoneManager";

    private static final PhoneManager INSTANCE = new PhoneManager();

    /**
     * Package-private plain HashSet: adding the same listener twice keeps one entry, and access is
     * not synchronized.
     */
    Set<PhoneStateListener2> listeners = new HashSet<>();
    private final PhoneStateListener stateListener;

    private PhoneManager() {
        // The monitor is given this manager, so it is created before onCreate can hand it to
        // TelephonyManager.
        stateListener = new PhoneStateMonitor(this);

        // INSTANCE is built in a static initializer, so this runs when the class is first loaded
        // and App.getContext must already return a usable context by then.
        Context ctx = App.getContext();
        // Registered once in the constructor and never unregistered by onDestroy, so it stays active
        // for the life of the process.
        ctx.registerReceiver(this, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        PLog.i(TAG, "onReceive:" + intent.getAction());
        EventTracker.track("desd_d_c_app_ringing", 1);
    }

    public static PhoneManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Context ctx) {
        TelephonyManager telM = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        telM.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public void onDestroy() {
        TelephonyManager telM = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Stops call-state callbacks; onCreate must be called again to resume them.
        telM.listen(stateListener, PhoneStateListener.LISTEN_NONE);
        // Listeners are dropped too, so callers must add themselves again after onCreate runs again.
        listeners.clear();
    }

    public void addListener(PhoneStateListener2 listener){
        listeners.add(listener);
    }

    public void removeListener(PhoneStateListener2 listener){
        listeners.remove(listener);
    }

    public boolean isCalling() {
        TelephonyManager telM = (TelephonyManager) App.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Ringing and off-hook both count as calling; only CALL_STATE_IDLE returns false.
        return telM.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }
}

/*
 * Turns the system's call-state changes into calls on a set of registered CallStateListener
 * objects. One eagerly created instance is shared. init asks the telephony service to report call
 * states to an inner PhoneStateListener. That listener drops idle-to-idle repeats, records the new
 * state and forwards it to each listener by kind: idle as a hang-up, ringing as a new call,
 * off-hook as a pick-up. Listeners may be added before or after init, since the set is read anew
 * on each change. The broadcast receiver side only logs the action it gets.
 */
package com.didi.alvilix.driver.base.module.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.log.DJLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Description:监听电话状态
 */

public class PhoneStateMonitor extends BroadcastReceiver {
    private static final String TAG = "PhoneStateMonitor";
    private static final PhoneStateMonitor INSTANCE = new PhoneStateMonitor();

    /**
     * A set, so registering the same listener twice still gives it one callback per change, and
     * removing it once ends them.
     */
    private Set<CallStateListener> mPhoneStateListeners = new HashSet<>();
    /**
     * Starts idle so the first idle report after listen is dropped. Example: ringing, off-hook,
     * idle yields onNewCallRinging, onCallHookOff, onCallHungUp, and a further idle yields
     * nothing.
     */
    private int mLastCallState = TelephonyManager.CALL_STATE_IDLE;

    private final PhoneStateListener mListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // An IDLE with no call before it (the state given on listen, or a repeat) is no hang-up.
            if (state == TelephonyManager.CALL_STATE_IDLE && mLastCallState == TelephonyManager.CALL_STATE_IDLE) {
                return;
            }
            // Stored before dispatch, so any non-idle state, even one outside the three cases,
            // makes the next idle count as a hang-up.
            mLastCallState = state;
            for (CallStateListener item : mPhoneStateListeners) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        DJLog.b("PhoneStateMonitor", "the phone is idle");
                        item.onCallHungUp();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        DJLog.b("PhoneStateMonitor", "the phone is in the state of ringing");
                        item.onNewCallRinging(incomingNumber);
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        DJLog.b("PhoneStateMonitor", "the phone is in the state of off-hook");
                        item.onCallHookOff(incomingNumber);
                        break;
                }
            }
        }
    };

    public static PhoneStateMonitor getInstance() {
        return INSTANCE;
    }

    private PhoneStateMonitor() {
    }

    /**
     * Starts listening to the call state, so the registered listeners get their callbacks. Without
     * the phone-state permission nothing is heard.
     */
    public void init() {
        TelephonyManager telephonyManager = (TelephonyManager) BaseApplication.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, init returns and no call state is ever heard.
        if (telephonyManager == null) {
            return;
        }
        try {
            // A missing permission surfaces as SecurityException, which is logged and swallowed,
            // so the caller sees no error.
            telephonyManager.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            DJLog.i(TAG, "no permission to listen to the call state");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        DJLog.i(TAG, "onReceive:" + intent.getAction());
    }

    public void registerCallStateListener(CallStateListener listener) {
        mPhoneStateListeners.add(listener);
    }

    public void unregisterCallStateListener(CallStateListener listener) {
        mPhoneStateListeners.remove(listener);
    }

    public boolean hasNewCall() {
        return false;
    }
}

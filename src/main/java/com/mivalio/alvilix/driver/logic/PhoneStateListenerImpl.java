package com.mivalio.alvilix.driver.logic;

import android.telephony.TelephonyManager;

import com.didi.alvilix.record.RecordManager;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneStateListener2;

/**
 * {@link ValetService}'s call listener: the order's recording pauses during a call and goes on
 * after it, while an order is in service.
 */
class PhoneStateListenerImpl implements PhoneStateListener2 {

    private final ValetService service;

    PhoneStateListenerImpl(ValetService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (!AppState.isInService()) {
            return;
        }
        PLog.d("ValetService", "Call state " + state + " in " + service);
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            RecordManager.getInstance().resumeRecord();
        } else {
            RecordManager.getInstance().pauseRecord();
        }
    }
}

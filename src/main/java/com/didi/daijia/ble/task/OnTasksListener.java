package com.didi.daijia.ble.task;

import com.didi.bike.bluetooth.easyble.constant.BleResponse;

/** Hears how a series of BLE tasks ended: all done, or the response of the one that failed. */
public interface OnTasksListener {
    void onSuccess();

    void onFail(BleResponse response);
}

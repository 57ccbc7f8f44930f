package com.mivalio.alvilix.driver.bridge.manager.map;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The location hub's timed steps: 2001 locates once and stops again 10 s later (2003), unless a
 * fix is still missing; 2005 is the second stop of a delayed stop.
 */
class LocationHandler extends Handler {

    static final long LOCATE_ONCE_MS = 10 * 1000L;

    private final KDLocationManager manager;

    LocationHandler(KDLocationManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                manager.startLocate();
                sendEmptyMessageDelayed(2003, LOCATE_ONCE_MS);
                break;
            case 2003:
                manager.stopLocate();
                break;
            case 2005:
                manager.stopStableLocate();
                break;
            default:
                break;
        }
    }
}

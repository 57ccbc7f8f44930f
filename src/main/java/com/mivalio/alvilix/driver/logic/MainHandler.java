package com.mivalio.alvilix.driver.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.db.model.Order;
import com.mivalio.alvilix.driver.bridge.manager.map.KDLocationManager;
import com.mivalio.alvilix.driver.logic.notice.NoticeManager;

/**
 * {@link ValetService}'s timed steps on the main thread: 1001 updates the driver's location
 * (upload while on line, locate as the state needs), 4 starts the session, 5 checks a forced
 * order again (the order in its data), 1003 loads the driver's notices and tasks.
 */
class MainHandler extends Handler {

    private final ValetService service;

    MainHandler(ValetService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1001:
                KDLocationManager.getInstance().updateLocation();
                break;
            case 4:
                App.getInstance().initSession();
                break;
            case 5:
                service.handleForcedOrder((Order) msg.getData().getSerializable("Order"));
                break;
            case 1003:
                NoticeManager.getInstance().checkNotice();
                break;
            default:
                break;
        }
    }
}

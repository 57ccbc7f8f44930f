package com.mivalio.alvilix.driver.logic.setting;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;
import com.mivalio.alvilix.driver.logic.setting.model.NetObserver;

/**
 * Hears the long connection (the app's push connection) and posts its state on the bus: connected,
 * or disconnected after a failed or dropped connection.
 */
public class NetStateListener implements PushConnectionListener {

    @Override
    public void onConnection(PushConnResult result) {
        EventBusHelper.post(result.getRetCode() == PushClient.RET_OK
                ? NetObserver.NET_CONNECTED : NetObserver.NET_DISCONNECTED);
    }
}

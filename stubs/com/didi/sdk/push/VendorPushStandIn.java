package com.didi.sdk.push;

import android.content.Context;

import com.didi.sdk.component.protocol.IPushComponent;
import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.ConnectionListener;
import com.didi.sdk.push.manager.DPushLisenter;

/**
 * Stand-in shared by the phone vendors' push channels (Huawei, Honor, Xiaomi, OPPO, vivo): their
 * push services and SDKs can't be had here, so a channel behaves as on a phone without its
 * vendor's service: it never connects, gets no push id and so delivers nothing.
 */
public abstract class VendorPushStandIn implements IPushComponent {

    @Override
    public void initPushConfig(Context context) {
        // the vendor's service isn't there to configure
    }

    @Override
    public PushInfo startPush() {
        return null;
    }

    @Override
    public void stopPush() {
        // never started
    }

    @Override
    public boolean isConnected() {
        return false;
    }

    @Override
    public void registerPush(DPushLisenter listener) {
        // nothing arrives for it
    }

    @Override
    public boolean unregisterPush(DPushLisenter listener) {
        return false;
    }

    @Override
    public void registerReconnectionListener(ConnectionListener listener) {
        // the channel never connects
    }

    @Override
    public PushInfo getPushInfo(Context context) {
        return null;
    }
}

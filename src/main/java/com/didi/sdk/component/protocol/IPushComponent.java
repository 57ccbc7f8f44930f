package com.didi.sdk.component.protocol;

import android.content.Context;

import com.didi.sdk.push.http.PushInfo;
import com.didi.sdk.push.manager.ConnectionListener;
import com.didi.sdk.push.manager.DPushLisenter;

/**
 * A push channel, found among the SPI providers by {@link com.didi.sdk.push.manager.DPushManager}.
 */
public interface IPushComponent {
    void initPushConfig(Context context);

    PushInfo startPush();

    void stopPush();

    boolean isConnected();

    void registerPush(DPushLisenter listener);

    boolean unregisterPush(DPushLisenter listener);

    void registerReconnectionListener(ConnectionListener listener);

    PushInfo getPushInfo(Context context);
}

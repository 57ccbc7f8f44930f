/*
 * Records whether the push client has reported a connection at least once. listenForConnection
 * registers a listener that sets the shared flag on its first callback and then unregisters
 * itself. Nothing in this class sets the flag back to false.
 */
package com.didiglobal.carrot.trans;

import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnResult;
import com.didi.sdk.push.PushConnectionListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class PushListener {

    public static final AtomicBoolean connected = new AtomicBoolean(false);

    public static AtomicBoolean getConnected() {
        return connected;
    }

    public static boolean isConnected() {
        return connected.get();
    }

    public static void listenForConnection() {
        try {
            PushConnectionListener connectionListener = new PushConnectionListener() {

                @Override
                public void onConnection(PushConnResult pushConnResult) {
                    getConnected().set(true);
                    // Unregistering inside the callback makes the listener fire once; each further
                    // call to listenForConnection adds a new one.
                    PushClient.getClient().unregisterConnectionListener(this);
                }
            };
            PushClient.getClient().registerConnectionListener(connectionListener);
        } catch (Throwable e) {

        }
    }

}

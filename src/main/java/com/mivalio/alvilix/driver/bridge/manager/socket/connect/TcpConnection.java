package com.mivalio.alvilix.driver.bridge.manager.socket.connect;

import com.didi.sdk.push.PushClient;

/**
 * The older version's long connection to the server. It is the app's push connection
 * ({@link PushClient}): the same server channel under the older name.
 */
public class TcpConnection {

    private static TcpConnection instance;

    private TcpConnection() {
    }

    public static synchronized TcpConnection getInstance() {
        if (instance == null) {
            instance = new TcpConnection();
        }
        return instance;
    }

    /** Opens the connection (nothing happens while it is open). */
    public void connect() {
        PushClient.getClient().startPush();
    }

    public void close() {
        PushClient.getClient().stopPush();
    }

    public boolean isConnected() {
        return PushClient.getClient().isConnected();
    }
}

package com.mivalio.alvilix.driver.logic.push;

import com.mivalio.alvilix.driver.bridge.manager.socket.connect.TcpConnection;

/** Starts the push connection (the legacy socket, the app's push client) unless it is up. */
public final class PushBootstrap {

    private PushBootstrap() {
    }

    public static void start() {
        TcpConnection connection = TcpConnection.getInstance();
        if (!connection.isConnected()) {
            connection.connect();
        }
    }
}

package com.didi.alvilix.tcp.connect;

import com.didi.alvilix.tcp.base.ClientSocket;
import com.didi.alvilix.tcp.base.ClientSocketListener;
import com.didi.alvilix.tcp.base.SocketConfig;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Description ConnectManager: owns the one long connection (a ClientSocket to SocketConfig's host
 * and port), keeps its ConnectState, passes its events to ConnectionDispatcher and, while auto
 * reconnect is on, reconnects after a failure with ReConnectManager's delays.
 * ClientSocket.connect blocks while the connection lives, so connect() and the reconnects run it
 * on a thread of this class and return at once.
 */
public class ConnectManager {

    public static ConnectManager instance;

    public static synchronized ConnectManager getInstance() {
        if (instance == null) {
            instance = new ConnectManager();
        }
        return instance;
    }

    public volatile ConnectState state = ConnectState.NONE;
    public volatile boolean autoReconnect = true;
    public ClientSocket connection;
    public ClientSocket.ConnectErrorListener errorListener;
    public final ScheduledExecutorService reconnectExecutor = Executors.newSingleThreadScheduledExecutor();

    public final ClientSocketListener socketListener = new ClientSocketListener() {
        @Override
        public void onConnecting() {
            state = ConnectState.CONNECTING;
            ConnectionDispatcher.getInstance().notifyConnecting();
        }

        @Override
        public void success() {
            state = ConnectState.SUCCESS;
            ReConnectManager.getInstance().resetRetryCount();
            ConnectionDispatcher.getInstance().notifySuccess();
        }

        @Override
        public void onFailure() {
            state = ConnectState.FAIL;
            ConnectionDispatcher.getInstance().notifyFail();
            scheduleReconnect();
        }
    };

    public void connect() {
        ClientSocket socket;
        synchronized (this) {
            if (state == ConnectState.CONNECTING || isReady()) {
                return;
            }
            if (connection == null) {
                connection = new ClientSocket(SocketConfig.getHost(), SocketConfig.getPort());
                connection.setIdleTimeout(SocketConfig.getTimeout());
                connection.setListener(socketListener);
                connection.setErrorListener(errorListener);
            }
            socket = connection;
        }
        reconnectExecutor.execute(() -> {
            if (getConnection() == socket) { // not closed before its turn came
                socket.connect();
            }
        });
    }

    /** Closes the connection and stops reconnecting until connect() is called again. */
    public void disconnect() {
        ClientSocket socket;
        synchronized (this) {
            socket = connection;
            connection = null;
            state = ConnectState.NONE;
        }
        if (socket != null) {
            socket.setListener(null);
            socket.close();
            ConnectionDispatcher.getInstance().notifyClose();
        }
    }

    public void close() {
        disconnect();
    }

    /** Drops the current connection and connects again, on the reconnect thread. */
    public void reconnect() {
        disconnect();
        ReConnectManager.getInstance().resetRetryCount();
        reconnectExecutor.execute(this::connect);
    }

    public void reConnect() {
        reconnect();
    }

    public final void scheduleReconnect() {
        if (!autoReconnect) {
            return;
        }
        long delay = ReConnectManager.getInstance().getRetryDelay();
        if (delay < 0) {
            return;
        }
        ReConnectManager.getInstance().increaseRetryCount();
        ClientSocket socket = getConnection();
        reconnectExecutor.schedule(() -> {
            if (socket != null && getConnection() == socket) { // not disconnected during the delay
                connect();
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public boolean isConnected() {
        return state == ConnectState.SUCCESS;
    }

    public boolean isConnecting() {
        return state == ConnectState.CONNECTING;
    }

    public boolean isFailed() {
        return state == ConnectState.FAIL;
    }

    /** Whether the connection's channel is open now. */
    public synchronized boolean isReady() {
        return connection != null && connection.isChannelConnected();
    }

    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    public synchronized ClientSocket getConnection() {
        return connection;
    }

    public synchronized void setConnectErrorListener(ClientSocket.ConnectErrorListener listener) {
        this.errorListener = listener;
        if (connection != null) {
            connection.setErrorListener(listener);
        }
    }
}

package com.mivalio.alvilix.driver.bridge.manager.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The service's two clocks: every minute the connection is checked (and opened again when the
 * network is up and it is not), every ten minutes the screen rule is applied again.
 */
final class ServiceHandler extends Handler {

    private static final int MSG_CHECK_CONNECTION = 1;
    private static final int MSG_TIMEOUT = 2;
    private static final long CHECK_DELAY_MS = 60 * 1000L;
    private static final long TIMEOUT_DELAY_MS = 10 * 60 * 1000L;

    private final SocketService service;

    ServiceHandler(SocketService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_CHECK_CONNECTION) {
            service.checkTcpConnection();
            sendEmptyMessageDelayed(MSG_CHECK_CONNECTION, CHECK_DELAY_MS);
        } else if (msg.what == MSG_TIMEOUT) {
            service.updateScreenState();
            sendEmptyMessageDelayed(MSG_TIMEOUT, TIMEOUT_DELAY_MS);
        }
    }
}

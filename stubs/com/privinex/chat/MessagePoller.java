package com.privinex.chat;

/**
 * Stand-in for the chat SDK's poller of an agent's messages, a client of the customer-service
 * server, which can't be had here: it keeps whom it polls, how often and whom to tell, and no
 * message or signal ever arrives.
 */
public final class MessagePoller {
    private String toUserName;
    private long intervalMs;
    private CallSignalManager.SignalListener listener;

    MessagePoller() {
    }

    public void start(String toUserName, long intervalMs) {
        this.toUserName = toUserName;
        this.intervalMs = intervalMs;
    }

    public void stop() {
        toUserName = null;
    }

    public boolean isPolling() {
        return toUserName != null;
    }

    public void setListener(CallSignalManager.SignalListener listener) {
        this.listener = listener;
    }
}

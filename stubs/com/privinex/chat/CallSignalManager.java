package com.privinex.chat;

import com.privinex.base.callback.ValueCallBack;
import com.privinex.signal.SignalReason;

/**
 * Stand-in for the chat SDK's call-signal channel to the agent, a client of the call server, which
 * can't be had here: a signal is not delivered and its callback hears a network error
 * (AccountManager.ERROR_NETWORK); the channel never connects, so no listener is told of it.
 */
public final class CallSignalManager {
    private static final CallSignalManager INSTANCE = new CallSignalManager();

    private CallSignalManager() {
    }

    public static CallSignalManager getInstance() {
        return INSTANCE;
    }

    public void sendSignal(int type, SignalReason reason, ValueCallBack<String> callBack) {
        if (callBack != null) {
            callBack.onError(AccountManager.ERROR_NETWORK, "no call server here for signal " + type + " (" + reason + ")");
        }
    }

    /** Ends the signal channel of the call. */
    public void release() {
        ChatClient.getInstance().messagePoller().setListener(null);
    }

    public interface SignalListener {
        void onSignalConnected();

        void onSignalDisconnected();
    }
}

package com.didi.sdk.push;

import com.didi.sdk.messagecenter.pull.MessagePuller;

/**
 * The message gate's pull is the push's auxiliary channel: when the connection is made again after
 * it was down, the messages the gate held meanwhile are pulled ({@link MessagePuller#pull}). The
 * first connection of the process pulls nothing here; logging in pulls.
 */
public class PushAuxiliaryController implements PushConnectionListener {
    private boolean wasConnected;
    private boolean down;

    @Override
    public synchronized void onConnection(PushConnResult result) {
        if (result == null) {
            return;
        }
        if (result.getRetCode() != PushClient.RET_OK) {
            down = wasConnected;
            return;
        }
        boolean reconnected = down;
        wasConnected = true;
        down = false;
        if (reconnected) {
            MessagePuller.getInstance().pull();
        }
    }
}

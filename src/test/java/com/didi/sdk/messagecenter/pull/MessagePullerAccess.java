package com.didi.sdk.messagecenter.pull;

import android.content.Context;

/** Lets the message center's tests hand MessagePuller a gate answer without a server. */
public final class MessagePullerAccess {

    private MessagePullerAccess() {
    }

    public static void onPulled(Context context, String answer) {
        MessagePuller.getInstance().onPulled(context, answer);
    }
}

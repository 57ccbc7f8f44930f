package com.didi.sdk.push;

import android.content.Context;

import com.didi.sdk.push.http.UploadPushId;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Once the first connection of the process is made, connects the account with the message gate
 * ({@link UploadPushId#connectAccount}), with the context of the client's option.
 */
public class PushInitedListener implements PushConnectionListener {
    private final AtomicBoolean inited = new AtomicBoolean();

    @Override
    public void onConnection(PushConnResult result) {
        if (result == null || result.getRetCode() != PushClient.RET_OK) {
            return;
        }
        PushOption option = PushClient.getClient().getOption();
        Context context = option == null ? null : option.getContext();
        if (context != null && inited.compareAndSet(false, true)) {
            UploadPushId.connectAccount(context);
        }
    }
}

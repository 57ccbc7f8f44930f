package com.didi.beatles.im.access.core;

/** Called by the host's push channel when a push says that messages wait on the IM server. */
public interface IMNotifyLister {

    void onPushArrive(int businessId);
}

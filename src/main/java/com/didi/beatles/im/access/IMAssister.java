package com.didi.beatles.im.access;

import com.didi.beatles.im.access.core.IMNotifyLister;

/**
 * The host app's help to the IM engine: the engine hands it the listener its push channel calls
 * when a push of a new message comes in.
 */
public abstract class IMAssister {

    public abstract void createPushChannel(IMNotifyLister notifyLister);
}

package com.didi.beatles.im.plugin;

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;

/** The open chat page, as plugins have it send their messages into its session. */
public interface IMPluginSendListener {

    /** Sends a text of that type for the plugin, not stored in the database; the callback is told. */
    void sendPluginTextMessageNotInsertDb(String msg, int type, long sourceMid, Object extInfo,
                                          IMAccessSendMessageCallback callback);

    /** Sends a street view picture of the trip, for that order status. */
    void sendStreetViewMessage(int optType);
}

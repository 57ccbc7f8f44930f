package com.didi.beatles.im.plugin;

import android.content.Context;

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.event.IMSendAddressEvent;

/** The open chat page, as plugins have it send their messages into its session. */
public interface IMPluginSendListener {

    /** Sends a text of that type for the plugin, not stored in the database; the callback is told. */
    void sendPluginTextMessageNotInsertDb(String msg, int type, long sourceMid, Object extInfo,
                                          IMAccessSendMessageCallback callback);

    /** Sends a street view picture of the trip, for that order status. */
    void sendStreetViewMessage(int optType);

    /** Sends the place of the event into the session (at once, or after the user agrees when not {@code sendClearly}). */
    void sendLocationMessage(IMSendAddressEvent sendAddressEvent, boolean sendClearly);

    /** Sends the plugin's message (its content, the text the session list shows, its event id). */
    void sendPluginMessage(int pluginId, String msgContent, String listText, int eid);

    /** Sends a text of that type for the plugin, stored as the page's own texts are. */
    void sendPluginTextMessage(int pluginId, String msg, int type, Object extInfo);

    /** The page's activity, null once it went. */
    Context getHostContext();
}

package com.didi.beatles.im.plugin;

import com.didi.beatles.im.access.callback.IMAccessSendMessageCallback;
import com.didi.beatles.im.module.IMMessageModule;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the host's actions on to the chat page that is open: the page registers itself while it
 * shows and the last one registered runs an action.
 */
public final class IMHostProxy {

    public static final String ACTION_SEND_TEXT_NOT_INSERT_DB = "send_text_message_not_insert_db";
    public static final String ACTION_SEND_STREET = "send_street_message";

    private static final IMHostProxy INSTANCE = new IMHostProxy();

    private final List<IMPluginSendListener> listeners = new CopyOnWriteArrayList<>();

    private IMHostProxy() {
    }

    public static IMHostProxy getInstance() {
        return INSTANCE;
    }

    public void registerPluginSendListener(IMPluginSendListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterPluginSendListener(IMPluginSendListener listener) {
        listeners.remove(listener);
    }

    /** Runs the action on the open chat page; false with no page open or for an action no page runs. */
    public boolean invoke(String action, Object... args) {
        if (listeners.isEmpty()) {
            return false;
        }
        IMPluginSendListener page = listeners.get(listeners.size() - 1);
        if (ACTION_SEND_TEXT_NOT_INSERT_DB.equals(action)) {
            page.sendPluginTextMessageNotInsertDb((String) args[0], IMMessageModule.TYPE_TEXT, (Long) args[1], args[2],
                    (IMAccessSendMessageCallback) args[3]);
            return true;
        }
        if (ACTION_SEND_STREET.equals(action)) {
            page.sendStreetViewMessage((Integer) args[0]);
            return true;
        }
        return false;
    }
}

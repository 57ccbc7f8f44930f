package com.didi.sdk.messagecenter.model;

import com.didi.sdk.messagecenter.interfaces.IHandler;

import java.io.Serializable;

/**
 * A message from a channel outside the long connection (vendor push or message gate): the raw
 * body, the channel's type name, what happened to it, and, for a subclass that names a
 * Serializable type argument, the body parsed into that type.
 */
public class ExternalMessage<T extends Serializable> extends PushMessage {

    /** What the push did on the device. */
    public enum Action {
        /** Delivered to the app without a notification. */
        PASS_THROUGH_ARRIVE,
        /** Shown by the system as a notification. */
        NOTIFY_ARRIVE,
        /** Its notification was tapped. */
        CLICK
    }

    public String body;
    public T msg;
    public String type;
    public Action action;

    @Override
    public String toString() {
        return "ExternalMessage{type=" + type + ", action=" + action + ", body=" + body + "}";
    }

    /**
     * Handles external messages by what happened to them; the icon is the one a notification made
     * for the message shows.
     */
    public static class Handler implements IHandler<ExternalMessage> {

        protected final int iconResId;

        public Handler(int iconResId) {
            this.iconResId = iconResId;
        }


        @Override
        public void handle(ExternalMessage message) {
            if (message == null || message.action == null) {
                return;
            }
            switch (message.action) {
                case PASS_THROUGH_ARRIVE:
                    onPassThroughMessageArrive(message);
                    break;
                case NOTIFY_ARRIVE:
                    onNotifyMessageArrive(message);
                    break;
                case CLICK:
                    onMessageClick(message);
                    break;
                default:
                    break;
            }
        }

        public void onPassThroughMessageArrive(ExternalMessage message) {
        }

        public void onNotifyMessageArrive(ExternalMessage message) {
        }

        public void onMessageClick(ExternalMessage message) {
        }
    }
}

/*
 * Callback contract for chat manager events: batch events deliver lists of messages or
 * conversations, while the two failure callbacks deliver one message together with its EMAError.
 */
package com.privinex.chat.adapter;

import com.privinex.chat.adapter.message.EMAMessage;

import java.util.List;

public interface EMAChatManagerListenerInterface {
    void onMessageDeliveryFailed(EMAMessage message, EMAError error);
    void onMessagesReceived(List<EMAMessage> messages);
    void onMessagesRead(List<EMAMessage> messages);
    void onMessagesDelivered(List<EMAMessage> messages);
    void onMessagesRecalled(List<EMAMessage> messages);
    void onMessagesUpdated(List<EMAMessage> messages);
    void onConversationsUpdated(List<EMAConversation> conversations);
    void onMessageReadFailed(EMAMessage message, EMAError error);
}

package com.privinex.chat;

import com.privinex.base.HangUpReason;
import com.privinex.base.callback.CallBack;
import com.privinex.base.callback.ValueCallBack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's message service, a client of the customer-service server, which
 * can't be had here. Sending fails as a network error (AccountManager.ERROR_NETWORK); no session
 * is ever opened, so there is no session or chat id and the session counts as ended. Listeners
 * are kept, and no message arrives for them.
 */
public final class ChatManager {
    private static final ChatManager INSTANCE = new ChatManager();
    private final List<OnMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<OnWaitListener> waitListeners = new CopyOnWriteArrayList<>();
    private String toUserName;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    public void sendMessage(ChatMessage message, CallBack callBack) {
        if (callBack != null) {
            callBack.onError(AccountManager.ERROR_NETWORK, "no chat server here to send to " + toUserName);
        }
    }

    public void resendMessage(ChatMessage message) {
        sendMessage(message, null);
    }

    /** Sends without reporting back. */
    public void postMessage(ChatMessage message) {
        sendMessage(message, null);
    }

    public void sendHangUp(int direction, HangUpReason reason, ValueCallBack<String> callBack) {
        if (callBack != null) {
            callBack.onError(AccountManager.ERROR_NETWORK, "no chat server here to hang up (" + reason + ")");
        }
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public void addMessageListener(OnMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeMessageListener(OnMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addWaitListener(OnWaitListener listener) {
        waitListeners.add(listener);
    }

    public void removeWaitListener(OnWaitListener listener) {
        waitListeners.remove(listener);
    }

    public String getSessionId() {
        return null;
    }

    public String getCurrentChatId() {
        return null;
    }

    public boolean isSessionEnded() {
        return true;
    }

    public void closeSession() {
    }

    public void clearSession() {
    }

    public void removeConversation(String userName) {
    }

    public interface OnMessageListener {
        void onMessagesReceived(List messages);

        void onExtMessagesReceived(List<MessageData> messages);
    }

    public interface OnWaitListener {
    }
}

/*
 * Wraps the chat SDK's ChatManager for app code: sendMessage turns an ImipMessage into an SDK
 * ChatMessage according to its type, stamps it with environment data through
 * PreferencesUtil.fillMessage, sends it and relays the SDK's progress, success and error events to
 * an optional ChatCallback. The remaining methods forward resend, session clearing, chat-id
 * lookup, conversation removal and listener registration straight to the SDK, with null listeners
 * dropped.
 */
package imip.com.csd.manager;

import android.content.Context;
import android.text.TextUtils;

import com.privinex.base.callback.CallBack;
import com.privinex.chat.ChatClient;
import com.privinex.chat.ChatManager;
import com.privinex.chat.ChatMessage;
import com.privinex.chat.CmdMessageBody;

import imip.com.csd.custom.ChatCallback;
import imip.com.csd.modle.ImipMessage;
import imip.com.csd.util.PreferencesUtil;

/**
 * @describe 消息发送管理器
 */
public class ImipChatManager {
    /**
     * Created eagerly when the class loads, so the lock in getInstance never guards construction
     * and every caller shares this one object.
     */
    private static ImipChatManager instance = new ImipChatManager();

    private ImipChatManager() {
    }

    public static synchronized ImipChatManager getInstance() {
        return instance;
    }

    /**
     * Only the fields that matter for message.type are read: a VOICE message uses filePath and
     * length, a LOCATION message uses latitude, longitude and address, and the sender is always
     * message.from.
     */
    public void sendMessage(ImipMessage message, Context context, String envId, boolean isTrans, String extra1,
                            String extra2, final ChatCallback callback, long waitQueueTimeout) {
        String from = message.from;
        ImipMessage.Type type = message.type;
        String key = message.attrKey;
        String value = message.attrValue;
        ChatMessage msg = null;
        switch (type) {
            case TXT:
                msg = ChatMessage.createTxtMessage(message.content, from);
                // The key/value attribute is attached only to TXT messages, and only when both
                // strings are non-empty; other types ignore attrKey and attrValue.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    msg.setAttribute(key, (Object) value);
                }
                break;
            case IMAGE:
                msg = ChatMessage.createImageMessage(message.filePath, message.sendOriginal, from);
                break;
            case FILE:
                msg = ChatMessage.createFileMessage(message.filePath, from);
                break;
            case VOICE:
                msg = ChatMessage.createVoiceMessage(message.filePath, message.length, from);
                break;
            case VIDEO:
                msg = ChatMessage.createVideoMessage(message.filePath, message.thumbPath, message.length, from);
                break;
            case LOCATION:
                msg = ChatMessage.createLocationMessage(message.latitude, message.longitude, message.address, from);
                break;
            case CMD:
                // CMD messages are built in steps: an empty outgoing CMD message, then its sender,
                // then a body carrying message.action.
                msg = ChatMessage.createSendMessage(ChatMessage.Type.CMD);
                msg.setFrom(from);
                CmdMessageBody cmdBody = new CmdMessageBody(message.action);
                msg.addBody(cmdBody);
                break;
            default:
                break;
        }
        // A type that reaches the default branch leaves msg null, so nothing is sent and the
        // callback is never invoked.
        if (msg == null) {
            return;
        }
        msg = PreferencesUtil.fillMessage(msg, context, envId, isTrans, extra2, extra1, waitQueueTimeout);
        // SDK progress is reported as ChatCallback.onStatus, success as onSuccess with the fixed
        // text "onSuccess", and errors pass through with their code and text; a null callback
        // silently drops all three.
        ChatManager.getInstance().sendMessage(msg, new CallBack() {
            @Override
            public void onProgress(int i, String s) {
                ChatCallback callback1 = callback;
                if (callback1 != null) {
                    callback1.onStatus(i, s);
                }
            }

            @Override
            public void onSuccess() {
                ChatCallback callback1 = callback;
                if (callback1 != null) {
                    callback1.onSuccess("onSuccess");
                }
            }

            @Override
            public void onError(int i, String s) {
                ChatCallback callback1 = callback;
                if (callback1 != null) {
                    callback1.onError(i, s);
                }
            }
        });
    }

    public void resendMessage(ChatMessage message) {
        ChatManager.getInstance().resendMessage(message);
    }

    public void addMessageListener(MessageListener listener) {
        if (listener != null) {
            ChatManager.getInstance().addMessageListener(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        if (listener != null) {
            ChatManager.getInstance().removeMessageListener(listener);
        }
    }

    public void clearSession() {
        ChatClient.getInstance().getChatManager().clearSession();
    }

    public String getCurrentChatId() {
        return ChatManager.getInstance().getCurrentChatId();
    }

    public void removeConversation(String username) {
        ChatClient.getInstance().getChatManager().removeConversation(username);
    }

    public interface MessageListener extends ChatManager.OnMessageListener {
    }
}

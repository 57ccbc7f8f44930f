package com.privinex.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一条聊天消息：类型、发送方、内容或文件、扩展属性
 */
public class ChatMessage {

    public enum Type {
        TXT, IMAGE, FILE, VOICE, VIDEO, LOCATION, CMD
    }

    final Type type;
    String from;
    String content;
    String filePath;
    String thumbPath;
    boolean sendOriginal;
    int length;
    double latitude;
    double longitude;
    String address;
    final Map<String, Object> attributes = new HashMap<>();
    final List<CmdMessageBody> bodies = new ArrayList<>();

    private ChatMessage(Type type) {
        this.type = type;
    }

    private static ChatMessage create(Type type, String from) {
        ChatMessage message = new ChatMessage(type);
        message.from = from;
        return message;
    }

    public static ChatMessage createSendMessage(Type type) {
        return new ChatMessage(type);
    }

    public static ChatMessage createTxtMessage(String content, String from) {
        ChatMessage message = create(Type.TXT, from);
        message.content = content;
        return message;
    }

    /**
     * 呼叫请求是一条文本消息，带呼叫标记
     */
    public static ChatMessage createCallMessage(String content, String from) {
        ChatMessage message = createTxtMessage(content, from);
        message.setAttribute("callRequest", true);
        return message;
    }

    public static ChatMessage createImageMessage(String filePath, boolean sendOriginal, String from) {
        ChatMessage message = create(Type.IMAGE, from);
        message.filePath = filePath;
        message.sendOriginal = sendOriginal;
        return message;
    }

    public static ChatMessage createFileMessage(String filePath, String from) {
        ChatMessage message = create(Type.FILE, from);
        message.filePath = filePath;
        return message;
    }

    public static ChatMessage createVoiceMessage(String filePath, int length, String from) {
        ChatMessage message = create(Type.VOICE, from);
        message.filePath = filePath;
        message.length = length;
        return message;
    }

    public static ChatMessage createVideoMessage(String filePath, String thumbPath, int length, String from) {
        ChatMessage message = create(Type.VIDEO, from);
        message.filePath = filePath;
        message.thumbPath = thumbPath;
        message.length = length;
        return message;
    }

    public static ChatMessage createLocationMessage(double latitude, double longitude, String address, String from) {
        ChatMessage message = create(Type.LOCATION, from);
        message.latitude = latitude;
        message.longitude = longitude;
        message.address = address;
        return message;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void addBody(CmdMessageBody body) {
        bodies.add(body);
    }

    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }
}

package com.privinex.chat;

import java.util.Map;

/**
 * 通话中收到的一条自定义消息，内容是服务器转成键值的扩展字段
 */
public class MessageData {
    private final Map<String, Object> extMap;

    public MessageData(Map<String, Object> extMap) {
        this.extMap = extMap;
    }

    public Map<String, Object> getExtMap() {
        return extMap;
    }
}

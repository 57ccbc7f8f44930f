package com.didi.sdk.watcher;

import java.util.Map;

/**
 * 事件接受对象
 */
public interface ActionListener {
    /**
     * 接受的一些事件
     * @param actionCode 事件的 code, Actions 中维护支持的事件
     * @param params 是 String 形式的参数信息
     */
    void onAction(String actionCode, Map<String, String> params);

}

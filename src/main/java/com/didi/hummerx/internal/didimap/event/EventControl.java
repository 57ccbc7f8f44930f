package com.didi.hummerx.internal.didimap.event;

import com.didi.hummer.core.engine.JSCallback;

/**
 * 事件控制类。
 */
public interface EventControl {

    /**
     * 添加事件。
     * @param name 事件名。
     * @param callback 事件回调。
     */
    void addEventListener(String name, JSCallback callback);

    /**
     * 移除事件（同时只能移除对应callback的事件）。
     * @param name 事件名。
     * @param callback 事件回调。
     */
    void removeEventListener(String name, JSCallback callback);

    /**
     * 清除事件（相同类型的所有事件）。
     * @param name 事件类型名。
     */
    void clearEventListeners(String name);
}

/*
 * Builder for one evidence event: module and event names plus a map of parameters. create starts
 * it, addParam calls chain, and track hands all three to BlameTracker.track.
 */
package com.didi.alvilix.driver.base.blame;

import java.util.HashMap;
import java.util.Map;

/**
 * 取证事件构造类
 */
public class BlameEvent {
    /**
     * 事件所属模块
     */
    public String module;
    /**
     * 事件类型
     */
    public String event;
    /**
     * 事件参数
     */
    public Map<String, Object> attributes = new HashMap<>();


    public static BlameEvent create(String module, String event) {
        BlameEvent blameEvent = new BlameEvent();
        blameEvent.module = module;
        blameEvent.event = event;
        return blameEvent;
    }

    /**
     * Returns this for chaining; a repeated key overwrites the earlier value in the HashMap.
     */
    public BlameEvent addParam(String key, Object val) {
        attributes.put(key, val);
        return this;
    }

    /**
     * 触发取证事件
     */
    public void track() {
        // Passes the live attributes map; BlameTracker copies it only when its runnable runs,
        // which may be later on the main thread.
        BlameTracker.track(module, event, attributes);
    }
}

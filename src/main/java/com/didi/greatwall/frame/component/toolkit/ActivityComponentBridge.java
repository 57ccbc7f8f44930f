/*
 * Process-wide registry that maps a component ID to its ComponentAndListener, so code running
 * elsewhere can store the pair, look it up later, or take it out. The single bridge comes from a
 * holder class, and the three accessor methods lock on that instance.
 */
package com.didi.greatwall.frame.component.toolkit;

import com.didi.greatwall.frame.component.protocol.ComponentAndListener;
import com.didi.greatwall.util.log.GLogger;

import java.util.HashMap;

/**
 * activity 和 component 关联
 */
public class ActivityComponentBridge {

    public GLogger logger = GLogger.createDefault();

    public static final class Instance {

        /**
         * The JVM runs the holder's class initialization once, on first use, so only one bridge is
         * ever built and no explicit locking is needed.
         */
        public static final ActivityComponentBridge INSTANCE = new ActivityComponentBridge();

        public static ActivityComponentBridge get() {
            return INSTANCE;
        }
    }

    public static ActivityComponentBridge getInstance() {
        return Instance.get();
    }

    public HashMap<String, ComponentAndListener> components = new HashMap<>();

    /**
     * 保存 component 与回调的映射
     *
     * @param componentID 唯一标识一个component
     * @param listener    回调监听器
     */
    public synchronized void addCallback(String componentID, ComponentAndListener listener) {
        logger.logInfo("addExecuteCallback componentID = " + componentID + ",listener = " + listener);
        // Adding a second time with the same ID replaces the earlier pair without any warning.
        components.put(componentID, listener);
    }

    public synchronized ComponentAndListener getCallback(String componentID) {
        return components.get(componentID);
    }

    /**
     * 删除并返回 component 与回调的映射
     */
    public synchronized ComponentAndListener removeCallback(String componentID) {
        // Returns null when the ID was never added or was already removed, so a second removal of
        // the same ID yields nothing.
        ComponentAndListener componentAndListener = components.remove(componentID);
        logger.logInfo("removeExecuteCallback componentID = " + componentID + ",listener = " + componentAndListener);
        return componentAndListener;
    }

    private ActivityComponentBridge() {

    }

}

package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;

import java.util.HashMap;

/**
 * 以单例形式记录各标识码对应的处理过程是否正在执行
 */
public class ProcessStatus {
    /**
     * Single shared instance; the map is a plain HashMap with no locking, so callers and the
     * delayed reset both touch it unsynchronized.
     */
    public static final ProcessStatus INSTANCE = new ProcessStatus();
    public HashMap<String, Boolean> statusMap = new HashMap<String, Boolean>();
    private final HashMap<String, Object> activeTokens = new HashMap<String, Object>();

    public static ProcessStatus getInstance() {
        return INSTANCE;
    }

    /**
     * 判断是否正在进行处理 Map为空或其中一个检测器正在处理，就是true
     * 
     * @return 是否正在处理
     */
    public boolean isAnyActive() {
        // Empty map counts as active, so before any mark every caller sees true; any failure while
        // iterating counts as inactive.
        try {
            // 当Map为空，没有任何值则直接返回true
            if (statusMap.isEmpty()) {
                return true;
            }
            // 当Map只要有一个Value为true说明存在正在处理的检测器
            for (String key : statusMap.keySet()) {
                // A null value stored for a key would throw on unboxing here and the method would
                // then return false.
                if (statusMap.get(key)) {
                    return true;
                }
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 判断是否正在进行处理
     * 
     * @param name 标识码
     * @return 是否正在处理
     */
    public boolean isActive(String name) {
        // Unlike isAnyActive, an empty map or unknown name means inactive.
        try {
            if (statusMap.isEmpty()) {
                return false;
            }
            if (statusMap.containsKey(name)) {
                return statusMap.get(name);
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 表示检测器正在运行
     * 
     * @param name 标识码
     */
    public void markActive(String name) {
        try {
            if (statusMap != null) {
                // 此处没有判断是否存在key，不管是否存在都将其值置为true
                activeTokens.put(name, new Object());
                statusMap.put(name, true);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 延迟1s将对应的value置为false
     *
     * @param name 标识码
     */
    public void markInactiveDelayed(final String name) {
        try {
            // The reset runs about one second later on the handler's thread; it is skipped if a
            // markActive for the same name happened in between.
            final Object token = activeTokens.get(name);
            DiSafetyThreadManager.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (statusMap != null && activeTokens.get(name) == token) {
                        statusMap.put(name, false);
                    }
                }
            }, 1000L);
        } catch (Throwable e) {
        }
    }

    /**
     * 清除key-value键值对
     * 
     * @param name 标识码
     */
    public void removeStatus(String name) {
        try {
            if (statusMap != null && statusMap.containsKey(name)) {
                statusMap.remove(name);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * The OneSDK's name for isAnyActive: whether one of its pages is in front.
     */
    public boolean isForeground() {
        return isAnyActive();
    }

    /**
     * The OneSDK's name for clearStatus, called when a session ends.
     */
    public void reset() {
        clearStatus();
    }

    /**
     * 清除所有的key-value键值对
     */
    public void clearStatus() {
        try {
            if (!statusMap.isEmpty()) {
                statusMap.clear();
            }
        } catch (Throwable e) {
        }
    }


}

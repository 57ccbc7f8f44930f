package com.didichuxing.diface.appeal;

import java.util.HashMap;

/**
 * Logging hook that takes an action id with optional detail maps.
 */
public interface ILogInterface {

    /**
     * 记录某个事件以及事件内容
     *
     * @param actionId  事件编号
     * @param info      事件内容，可以为空
     * @param erInfoMap 事件的耗时等信息，可以为空
     */
    void logEvent(String actionId, HashMap<String, Object> info,
            HashMap<String, Object> erInfoMap);
}
